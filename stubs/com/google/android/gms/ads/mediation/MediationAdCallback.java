/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a mediated ad's events. */
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void onAdClosed();

    void onAdOpened();

    void reportAdClicked();

    void reportAdImpression();
}
