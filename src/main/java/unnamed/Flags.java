/*
 * Groups named flags, each with a key string and a default. The boolean flags default to on,
 * except the mbs report, and the expiry defaults to 60,000 ms, which is one minute. The class
 * holds only constants, and its private constructor prevents instances.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzba;

/** The ads SDK's flags that the code reads, with their defaults. */
public final class Flags {
    /** A loaded native ad reports to its slot's listener. */
    public static final zzba.Flag forwardListener = new zzba.Flag("forward_native_listener", true);
    /** Request counts and times are kept. */
    public static final zzba.Flag trackRequestStats = new zzba.Flag("track_request_stats", true);
    /** Changes of the mbs state are reported. */
    public static final zzba.Flag reportMbsState = new zzba.Flag("report_mbs_state", false);
    /** Milliseconds after which state 3 expires. */
    public static final zzba.Flag state3ExpiryMs = new zzba.Flag("state_3_expiry_ms", 60_000L);

    private Flags() {
    }
}
