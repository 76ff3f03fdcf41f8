/*
 * Serves both as a tile's long-press action and as the callback of the selection's action mode,
 * tying the selection state on MainActivity to the life of that mode.
 */
package unnamed

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import com.li7.mf.colorwallpaper.MainActivity
import com.li7.mf.colorwallpaper.R

/**
 * A long press on a solid colour (kinds 6 and 7) starts or extends the selection; the selection's
 * action mode offers the patterns that turn the selected colours into one wallpaper.
 */
class ColorSelectionHandler(private val kind: Int, private val activity: MainActivity?, private val fragment: Fragment) :
    (String) -> Unit, ActionMode.Callback {
    override fun invoke(color: String) {
        val activity = activity ?: return
        // A mode starts only for a solid colour when none is running. The colour is toggled in
        // every case, so later presses extend or shrink the selection.
        if (activity.actionMode == null && !color.contains(":")) {
            activity.actionMode = activity.startSupportActionMode(this)
        }
        activity.toggleSelection(color)
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Each item's id and order are its index in PATTERNS, which onActionItemClicked uses to
        // find the pattern again.
        PATTERNS.forEachIndexed { index, (_, label) -> menu.add(Menu.NONE, index, index, label) }
        return true
    }

    /**
     * Returning false means the menu never changes after it is created.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

    /** The pattern's colour data is "<ID>:#RRGGBB,#RRGGBB,..." in selection order. */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val activity = activity ?: return false
        // PLASMA with #FF0000 and then #00FF00 selected gives "PLASMA:#FF0000,#00FF00". The string
        // is built before finish, because finishing runs onDestroyActionMode, which clears the
        // selection.
        activity.showWallpaperPreview(PATTERNS[item.itemId].first + ":" + activity.selectedColors.joinToString(","))
        mode.finish()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        val activity = activity ?: return
        activity.selectedColors.clear()
        // Clearing the reference lets the next long press start a new mode.
        activity.actionMode = null
        activity.refreshFragments()
    }

    companion object {
        private val PATTERNS = listOf(
            "PLASMA" to R.string.preview_style_plasma,
            "STRIPS" to R.string.preview_style_strips,
            "V-STRIPS" to R.string.preview_style_vertical_strips,
            "H-STRIPS" to R.string.preview_style_horizontal_strips,
            "GRADIENT" to R.string.preview_style_gradient,
            "WAVES" to R.string.preview_style_waves,
            "RADIAL" to R.string.preview_style_radial,
        )
    }
}
