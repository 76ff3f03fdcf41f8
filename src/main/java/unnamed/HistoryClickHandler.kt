/*
 * Remove callback for History entries, applied through the activity's history list.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.li7.mf.colorwallpaper.MainActivity

/** Kind 22: the History tab's remove control takes the entry out of the history. */
class HistoryClickHandler(private val kind: Int, private val activity: MainActivity?, private val fragment: Fragment) : (String) -> Unit {
    override fun invoke(entry: String) {
        // Without an activity, the tap has no effect.
        val activity = activity ?: return
        activity.history.remove(entry)
        // The entry is removed first and then saved; the fragments refresh last, so they read the
        // updated list.
        activity.saveData()
        activity.refreshFragments()
    }
}
