/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the SDK's log calls go to the Android log. */
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class zzo {
    private static final String TAG = "Ads";

    private zzo() {
    }

    public static void zzd(String message) {
        Log.d(TAG, message);
    }

    public static void zzf(String message) {
        Log.e(TAG, message);
    }

    public static void zzh(String message) {
        Log.i(TAG, message);
    }

    public static void zzi(String message) {
        Log.w(TAG, message);
    }

    public static void zzl(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
