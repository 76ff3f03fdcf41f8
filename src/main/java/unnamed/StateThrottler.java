package unnamed;

import com.google.android.gms.ads.internal.client.zzba;

/**
 * States are 1, 2 and 3. reportMbsState only moves between 1 and 2, and state 3 expires back to 1.
 */
public final class StateThrottler {
    public final ub clock;

    public final b72 config;

    public final Object lock = new Object();
    public volatile int state = 1;
    public volatile long lastChangeTime = 0;

    public StateThrottler(ub clock, b72 config) {
        this.clock = clock;
        this.config = config;
    }

    /**
     * The event is reported only when the ze flag is on. The state moves only if it currently
     * holds the expected previous value.
     */
    public final void reportMbsState(boolean isEnabled) {
        if(((Boolean)zzba.zzc().a(ha1.ze)).booleanValue()){
            ca3 event = config.a();
            event.o("action", "mbs_state");
            event.o("mbs_state", true != isEnabled ? "0" : "1");
            event.p();
        }
        if (isEnabled) {
            transitionState(1, 2);
            return;
        }

        transitionState(2, 1);
    }


    /**
     * State 3 reverts to 1 once U6 milliseconds have passed since it was entered. For example,
     * entered at 1000 with U6 = 5000, it expires when now reaches 6000.
     */
    public final void expireStateIfStale() {
        ((ei) clock).getClass();
        long now = System.currentTimeMillis();

        synchronized (lock) {
            if (state == 3) {
                if (lastChangeTime + (Long) zzba.zzc()
                        .a(ha1.U6)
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

        ((ei) clock).getClass();
        long now = System.currentTimeMillis();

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
