/* Stand-in for the Google Mobile Ads SDK (not served here; see README). */
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER
}
