/*
 * Once ad initialisation completes, logs under the MainActivity tag how many ad adapters reported
 * a status; it changes no state.
 */
package unnamed

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdsInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        Log.d("MainActivity", "Ads initialized: ${status.adapterStatusMap.size} adapters")
    }
}
