/*
 * Links to a parent relay and holds an untyped dispatcher; both are fixed at construction.
 */
package unnamed;

/** Relays a media source's events to the dispatcher of its parent. */
public class SourceEventRelay {
    public final SourceEventRelay parent;
    public final Object dispatcher;

    public SourceEventRelay(SourceEventRelay parent, Object dispatcher) {
        this.parent = parent;
        this.dispatcher = dispatcher;
    }
}
