/* Stand-in for the Google Mobile Ads SDK (not served here; see README). */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The width is ignored, unlike in the SDK.
        return new AdSize();
    }
}
