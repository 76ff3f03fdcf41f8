package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.ump.UserMessagingPlatform
import com.li7.mf.colorwallpaper.MainActivity
import kotlinx.coroutines.launch

/** Clicks on MainActivity's controls. 0: save the wallpaper image, 1: privacy options, 2: add a colour. */
class MainClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.lifecycleScope.launch(block = WallpaperActionTask(activity, null, null, 3).asScopeBlock())
            1 -> UserMessagingPlatform.showPrivacyOptionsForm(activity, ActivityCallback(activity))
            else -> activity.showAddColorDialog("")
        }
    }
}
