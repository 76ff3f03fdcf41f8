/* Stand-in for the Google Mobile Ads SDK (not served here; see README). */
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback extends MediationAdCallback {
    void onAdLeftApplication();
}
