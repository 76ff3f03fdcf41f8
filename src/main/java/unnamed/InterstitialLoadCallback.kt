/*
 * Load callback that stores the outcome of an interstitial request on MainActivity and clears its
 * loading flag either way.
 */
package unnamed

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.li7.mf.colorwallpaper.MainActivity

/** Caches the loaded interstitial, showing it at once when an apply asked for one while none was ready. */
class InterstitialLoadCallback(private val activity: MainActivity) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        activity.interstitialAd = ad
        activity.interstitialLoading = false
        if (activity.showAdOnLoad) {
            // Cleared before show, so a later load does not show an ad again on its own.
            activity.showAdOnLoad = false
            ad.show(activity)
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // A failed load drops any earlier ad reference, and the error itself is not kept.
        activity.interstitialAd = null
        activity.interstitialLoading = false
    }
}
