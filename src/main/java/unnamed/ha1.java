package unnamed;

import com.google.android.gms.ads.internal.client.zzba;

/** The ads SDK's flags that StateThrottler reads, with their defaults. */
public final class ha1 {
    /** Changes of the mbs state are reported. */
    public static final zzba.Flag ze = new zzba.Flag("report_mbs_state", false);
    /** Milliseconds after which state 3 expires. */
    public static final zzba.Flag U6 = new zzba.Flag("state_3_expiry_ms", 60_000L);

    private ha1() {
    }
}
