/* Stand-in for the Google Mobile Ads SDK (not served here; see README): no interstitial is ever fetched. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /** Error code 3, no fill: the stand-in has no ads to give. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError(3, "No fill: the ads SDK is a stand-in.", "stand-in"));
    }

    public abstract void show(Activity activity);
}
