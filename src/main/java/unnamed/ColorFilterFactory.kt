/*
 * Turns a grid tile's colour into an action on MainActivity, chosen by kind.
 */
package unnamed

import com.li7.mf.colorwallpaper.MainActivity

/** Tile actions of the Home and History grids. 0 and 1: open the preview, 2: toggle the favourite. */
class ColorFilterFactory(private val activity: MainActivity?, private val kind: Int) : (String) -> Unit {
    override fun invoke(color: String) {
        // A null activity makes every kind do nothing, and any unknown kind opens the preview.
        when (kind) {
            2 -> activity?.toggleFavorite(color)
            else -> activity?.showWallpaperPreview(color)
        }
    }
}
