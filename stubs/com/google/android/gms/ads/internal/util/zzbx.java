/* Stand-in for the Google Mobile Ads SDK (not served here; see README): told of a changed shared preference. */
package com.google.android.gms.ads.internal.util;

import android.content.SharedPreferences;

public interface zzbx {
    void zza(SharedPreferences prefs, String file, String key);
}
