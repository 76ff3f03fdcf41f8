package unnamed;

import com.google.android.gms.ads.internal.client.zzba;

/**
 * States are 1, 2 and 3. reportMbsState only moves between 1 and 2, and state 3 expires back to 1.
 */
public final class StateThrottler {
    public final Clock clock;

    public final AdEventFactory eventFactory;

    public final Object lock = new Object();
    public volatile int state = 1;
    public volatile long lastChangeTime = 0;

    public StateThrottler(Clock clock, AdEventFactory eventFactory) {
        this.clock = clock;
        this.eventFactory = eventFactory;
    }

    /**
     * The event is reported only when the reportMbsState flag is on. The state moves only if it
     * currently holds the expected previous value.
     */
    public final void reportMbsState(boolean isEnabled) {
        if(((Boolean)zzba.zzc().a(Flags.reportMbsState)).booleanValue()){
            AdEvent event = eventFactory.newEvent();
            event.put("action", "mbs_state");
            event.put("mbs_state", isEnabled ? "1" : "0");
            event.send();
        }
        if (isEnabled) {
            transitionState(1, 2);
            return;
        }

        transitionState(2, 1);
    }


    /**
     * State 3 reverts to 1 once state3ExpiryMs milliseconds have passed since it was entered. For
     * example, entered at 1000 with state3ExpiryMs = 5000, it expires when now reaches 6000.
     */
    public final void expireStateIfStale() {
        long now = clock.currentTimeMillis();

        synchronized (lock) {
            if (state == 3) {
                if (lastChangeTime + (Long) zzba.zzc()
                        .a(Flags.state3ExpiryMs)
                        <= now) {
                    state = 1;
                }
            }
        }
    }

    /**
     * Compare-and-set under the lock: any state other than fromState is left unchanged. Staleness
     * is checked first, so an expired 3 counts as 1. lastChangeTime is recorded only on entering
     * 3.
     */
    public final void transitionState(int fromState, int toState) {
        expireStateIfStale();

        long now = clock.currentTimeMillis();

        synchronized (lock) {
            if (state == fromState) {
                state = toState;
                if (state == 3) {
                    lastChangeTime = now;
                }
            }
        }
    }
}
