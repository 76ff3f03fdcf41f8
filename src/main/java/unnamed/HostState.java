/*
 * volatile, so a stale mark set on one thread is seen by others.
 */
package unnamed;

/** A host, marked stale after a long inactivity. */
public class HostState {
    public volatile boolean stale;
}
