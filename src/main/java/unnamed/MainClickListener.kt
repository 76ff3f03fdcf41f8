/*
 * Sends a click to one MainActivity action, chosen by the kind given at construction. Any kind
 * other than 0 or 1 opens the add-colour dialog with an empty string.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.ump.UserMessagingPlatform
import com.li7.mf.colorwallpaper.MainActivity
import kotlinx.coroutines.launch

/**
 * Clicks on MainActivity's controls. 0: save the wallpaper image (below API 29 it asks for storage
 * first, unless granted), 1: privacy options, 2: add a colour.
 */
class MainClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // From Q onward the permission check is skipped entirely. Below Q, the request is made
            // only when the permission is not yet granted.
            0 -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                // Only the permission request is launched on this path; the save itself is not
                // started here.
                activity.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                // The task is adapted into a coroutine block launched in lifecycleScope, which
                // cancels it when the activity is destroyed.
                activity.lifecycleScope.launch(block = WallpaperActionTask(activity, null, null, 3).asScopeBlock())
            }
            // The outcome of the form comes back through an ActivityCallback bound to this
            // activity.
            1 -> UserMessagingPlatform.showPrivacyOptionsForm(activity, ActivityCallback(activity))
            else -> activity.showAddColorDialog("")
        }
    }
}
