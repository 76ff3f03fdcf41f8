/*
 * A marker type with no members, used as the entry in TransferCallback events.
 */
package unnamed;

public interface RouteEntry {
}
