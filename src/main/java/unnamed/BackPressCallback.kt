/*
 * Intercepts back presses for as long as it is enabled.
 */
package unnamed

import androidx.activity.OnBackPressedCallback
import com.li7.mf.colorwallpaper.MainActivity

/** Back on MainActivity (kind 1): ends the colour selection first, then leaves as usual. */
class BackPressCallback(private val activity: MainActivity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val mode = activity.actionMode
        if (mode != null) {
            mode.finish()
            return
        }
        // Disabling itself before dispatching makes the dispatcher skip this callback and reach
        // the next one or the default. It is then enabled again for the next press.
        isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
        isEnabled = true
    }
}
