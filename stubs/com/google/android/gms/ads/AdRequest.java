/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a request that is never sent. */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            // The extras are dropped; the SDK's request keeps them.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
