/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the flag store answers each flag's default. */
package com.google.android.gms.ads.internal.client;

public final class zzba {
    /** A flag: its name and the value it has by default. */
    public static final class Flag {
        public final String name;
        public final Object defaultValue;

        public Flag(String name, Object defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }

    private static final zzba FLAGS = new zzba();

    private zzba() {
    }

    /** The flag store. */
    public static zzba zzc() {
        return FLAGS;
    }

    /** The value of flag: its default, here. */
    public Object a(Flag flag) {
        return flag.defaultValue;
    }
}
