/*
 * Callback that receives the ads SDK's AdError for a failure.
 */
package unnamed;

import com.google.android.gms.ads.AdError;

public interface FailureListener {
    void notifyError(AdError error);
}
