/*
 * A marker type with no members, naming the key in TransferCallback events.
 */
package unnamed;

public interface RouteKey {
}
