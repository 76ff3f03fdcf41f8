/*
 * Click callback for a colour list inside a dialog, which routes the chosen colour string
 * unchanged to MainActivity and then dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.li7.mf.colorwallpaper.MainActivity

/** Kind 27: a tap on an extracted colour opens its preview and closes the dialog. */
class DialogAction(private val kind: Int, private val activity: MainActivity, private val dialog: DialogInterface) : (String) -> Unit {
    override fun invoke(color: String) {
        activity.showWallpaperPreview(color)
        dialog.dismiss()
    }
}
