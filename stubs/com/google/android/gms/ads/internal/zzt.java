/*
 * Stand-in for the Google Mobile Ads SDK (not served here; see README): the SDK's singletons, of
 * which only the settings are used; the stand-in keeps what it is told of them.
 */
package com.google.android.gms.ads.internal;

public final class zzt {
    /** The SDK's cached settings; zzy tells whether they still hold. */
    public static final class Settings {
        public volatile boolean current = true;

        public void zzy(boolean current) {
            this.current = current;
        }
    }

    private static final zzt SDK = new zzt();

    private final Settings settings = new Settings();

    private zzt() {
    }

    public static zzt zzh() {
        return SDK;
    }

    public Settings g() {
        return settings;
    }
}
