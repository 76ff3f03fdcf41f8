/*
 * Runs one action on target, chosen by kind: posting a player event, delivering a pending message,
 * notifying a consent listener, marking an inactive host stale, or counting down a pending
 * counter. Each kind expects its own target type.
 */
package unnamed;

import com.google.android.ump.ConsentInformation;

public final class DispatchTask implements Runnable {
    public final Object target;
    public final int kind;

    /**
     * The int argument is ignored, and kind 0 is always used.
     */
    public DispatchTask(PlayerCore player, int i) {
        this.kind = 0;
        this.target = player;
    }

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerCore player = (PlayerCore) this.target;
                EventDispatcher dispatcher = player.events;
                dispatcher.send(dispatcher.currentTime(), 1034, new EventAction(24, (byte) 0));
                return;
            case 1:
                PendingMessage message = (PendingMessage) this.target;
                try {
                    // The empty block acquires and releases the message's monitor, so delivery
                    // waits until no other thread holds it.
                    synchronized (message) {
                    }
                    try {
                        message.target.handleMessage(message.what, message.payload);
                    } finally {
                        // The message is marked processed even when its handler throws.
                        message.markProcessed(true);
                    }
                } catch (PlaybackFailure e) {
                    LogUtil.warn("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    ErrorHandler.handle(e);
                }
                return;
            case 2:
                EventDispatcher eventDispatcher = (EventDispatcher) this.target;
                eventDispatcher.send(eventDispatcher.currentTime(), 1028, new SimpleEventAction(16));
                eventDispatcher.queue.flush();
                return;
            case 3:
                ((ConsentInformation.OnConsentInfoUpdateSuccessListener) this.target).onConsentInfoUpdateSuccess();
                return;
            case 4:
                InactivityMonitor monitor = (InactivityMonitor) this.target;
                // After at least 300000 ms (five minutes) of counted inactivity, the host is
                // marked stale and the count restarts from 0; below that, nothing changes.
                if (monitor.elapsedMs >= 300000) {
                    ((HostState) monitor.owner.host).stale = true;
                    monitor.elapsedMs = 0L;
                    return;
                }
                return;
            default:
                PendingCounter counter = (PendingCounter) this.target;
                synchronized (counter.lock) {
                    // A finished counter is left untouched. Otherwise one is taken off remaining:
                    // reaching 0 completes the counter, and going below 0 records an
                    // IllegalStateException instead. For example, 1 becomes 0 and completes, while
                    // 0 becomes -1 and records the error. The inner lock on the same object is
                    // reentrant.
                    if (!counter.finished) {
                        long remaining = counter.remaining - 1;
                        counter.remaining = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                synchronized (counter.lock) {
                                    counter.error = new IllegalStateException();
                                }
                                return;
                            }
                            counter.complete();
                            return;
                        }
                        return;
                    }
                    return;
                }
        }
    }
}
