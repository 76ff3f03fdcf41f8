/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an ad size as it crosses processes. */
package com.google.android.gms.ads.internal.client;

public final class zzr {
}
