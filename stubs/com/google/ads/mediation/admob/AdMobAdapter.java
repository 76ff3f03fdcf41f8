/* Stand-in for the Google Mobile Ads SDK (not served here; see README): names the extras of AdMob requests. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
