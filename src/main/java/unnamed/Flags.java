package unnamed;

import com.google.android.gms.ads.internal.client.zzba;

/** The ads SDK's flags that the code reads, with their defaults. */
public final class Flags {
    /** A loaded native ad reports to its slot's listener. */
    public static final zzba.Flag forwardListener = new zzba.Flag("forward_native_listener", true);
    /** Request counts and times are kept. */
    public static final zzba.Flag trackRequestStats = new zzba.Flag("track_request_stats", true);

    private Flags() {
    }
}
