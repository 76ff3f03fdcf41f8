/*
 * A marker type with no members for a source of signals.
 */
package unnamed;

public interface SignalSource {
}
