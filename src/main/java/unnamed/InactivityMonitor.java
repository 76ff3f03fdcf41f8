/*
 * Mutable counter of inactive milliseconds, tied to an Owner whose host field can be reassigned.
 */
package unnamed;

/** Counts the time its owner's host has been inactive. */
public class InactivityMonitor {
    public static class Owner {
        public Object host;
    }

    public final Owner owner;
    public long elapsedMs;

    public InactivityMonitor(Owner owner) {
        this.owner = owner;
    }
}
