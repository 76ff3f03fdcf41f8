/*
 * Holds only the EventDispatcher given at construction, which never changes.
 */
package unnamed;

/** A player, whose events go out through its dispatcher. */
public class PlayerCore {
    public final EventDispatcher events;

    public PlayerCore(EventDispatcher events) {
        this.events = events;
    }
}
