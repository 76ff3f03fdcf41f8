/* Stand-in for the Google Mobile Ads SDK (not served here; see README): no signals are generated. */
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.content.Context;
import android.os.Bundle;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class zzap {
    public final Context l;

    public zzap(Context context) {
        this.l = context;
    }

    /** A request for the signals of an ad format. */
    public zzap a1(Context context, Object request, String adFormat, Object extra, Object listener, Bundle extras) {
        return this;
    }

    /** The requested signals: here, always a failure. */
    public ListenableFuture<Object> zza() {
        ResolvableFuture<Object> signals = ResolvableFuture.create();
        signals.setException(new UnsupportedOperationException("No signals: the ads SDK is a stand-in."));
        return signals;
    }
}
