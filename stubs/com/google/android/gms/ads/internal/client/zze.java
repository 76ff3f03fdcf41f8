/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an ad error as it crosses processes. */
package com.google.android.gms.ads.internal.client;

public final class zze {
    public final int code;
    public final String message;
    public final String domain;

    public zze(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
