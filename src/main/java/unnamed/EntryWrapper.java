/*
 * Immutable box around one RouteEntry, set at construction.
 */
package unnamed;

/** An entry as routed. */
public final class EntryWrapper {
    public final RouteEntry entry;

    public EntryWrapper(RouteEntry entry) {
        this.entry = entry;
    }
}
