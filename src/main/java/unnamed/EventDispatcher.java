/*
 * Base for dispatchers that stamp each event with currentTime and hand it to send. Subclasses
 * supply both the clock and the delivery, while the queue is shared and fixed at construction.
 */
package unnamed;

/** Sends a player's and its media sources' events, stamped with a time, to the listeners in queue. */
public abstract class EventDispatcher {
    /** The listeners' pending events. */
    public interface EventQueue {
        /**
         * Delivers everything queued so far.
         */
        void flush();
    }

    public final EventQueue queue;

    protected EventDispatcher(EventQueue queue) {
        this.queue = queue;
    }

    public abstract long currentTime();

    public abstract void send(long time, int eventCode, Object event);

    /**
     * dispatchStart and dispatchComplete bracket one load, identified by window index and period.
     */
    public abstract void dispatchStart(int windowIndex, PeriodId periodId, LoadInfo info, LoadData data);

    public abstract void dispatchComplete(int windowIndex, PeriodId periodId, LoadInfo info, LoadData data);
}
