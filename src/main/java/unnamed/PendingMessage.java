/*
 * Carries a what code and a payload for one target; processed and delivered both start false.
 */
package unnamed;

/** A message for a target, to be delivered once and then marked processed. */
public class PendingMessage {
    public interface Target {
        void handleMessage(int what, Object payload) throws PlaybackFailure;
    }

    public final Target target;
    public final int what;
    public final Object payload;
    public boolean processed;
    public boolean delivered;

    public PendingMessage(Target target, int what, Object payload) {
        this.target = target;
        this.what = what;
        this.payload = payload;
    }

    /** Wakes whoever waits for the message. */
    public final synchronized void markProcessed(boolean delivered) {
        // OR-ing keeps delivered true once any call has reported delivery, so a later false cannot
        // clear it.
        this.delivered |= delivered;
        processed = true;
        // processed is set before notifyAll, so any waiter that wakes sees it as true.
        notifyAll();
    }
}
