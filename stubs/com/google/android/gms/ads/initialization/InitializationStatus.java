/* Stand-in for the Google Mobile Ads SDK (not served here; see README). */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    /** Mediation adapter name to its status. */
    Map getAdapterStatusMap();
}
