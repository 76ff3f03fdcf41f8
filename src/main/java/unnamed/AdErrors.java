/*
 * Builds ad errors that all carry the ads library's package name as their domain, with an optional
 * cause.
 */
package unnamed;

import com.google.android.gms.ads.AdError;

public final class AdErrors {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private AdErrors() {
    }

    public static AdError create(int code, String message, AdError cause) {
        return new AdError(code, message, DOMAIN, cause);
    }
}
