/*
 * A marker type with no members, passed to signal loaders and services.
 */
package unnamed;

public interface SignalRequest {
}
