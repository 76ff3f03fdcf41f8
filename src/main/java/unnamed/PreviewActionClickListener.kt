/*
 * Looks up the hosting MainActivity on each click, and that lookup is null when the sheet has
 * none. In that case apply and favourite do nothing, except that apply still dismisses the sheet.
 */
package unnamed

import android.app.WallpaperManager
import android.view.View
import com.li7.mf.colorwallpaper.MainActivity
import com.li7.mf.colorwallpaper.R

/**
 * The preview sheet's actions. 0: apply to the chosen screens, recording the wallpaper once it is
 * set; 1: toggle the favourite; 2: close.
 */
class PreviewActionClickListener(private val sheet: ColorPreviewBottomSheet, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = sheet.activity as? MainActivity
        when (kind) {
            0 -> {
                // The home button alone sets only the system wallpaper and the lock button alone
                // only the lock screen. No selection, or a missing binding, sets both.
                val flags = when (sheet.binding?.targetToggleGroup?.checkedButtonId) {
                    R.id.button_home -> WallpaperManager.FLAG_SYSTEM
                    R.id.button_lock -> WallpaperManager.FLAG_LOCK
                    else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                }
                val colorData = sheet.previewColor
                if (activity != null) {
                    // onDone records exactly the flags and colour that were applied, both captured
                    // before the sheet is dismissed.
                    MainActivity.applyWallpaper(activity, colorData, flags, onDone = { activity.recordAppliedWallpaper(flags, colorData) })
                }
                sheet.dismiss()
            }
            1 -> activity?.toggleFavorite(sheet.previewColor)
            else -> sheet.dismiss()
        }
    }
}
