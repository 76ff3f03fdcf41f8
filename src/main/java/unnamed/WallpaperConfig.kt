/*
 * Holds what wallpaper generation takes, together with the result type it reports and a holder for
 * a value that is assigned later.
 */
package unnamed

import com.li7.mf.colorwallpaper.MainActivity

/** What applyWallpaper generates: [colorData] at [dims], or at the wallpaper size when null. */
class WallpaperConfig(val activity: MainActivity, val colorData: String, val dims: IntArray?) {
    /**
     * Evaluated on every read, so without dims, getDesiredSize(4096) is called each time size is
     * read.
     */
    val size: IntArray get() = dims ?: activity.getDesiredSize(4096)
}

/** The outcome of setting a wallpaper: set at all, and the image cached for saving. */
data class WallpaperResult(val success: Boolean, val saved: Boolean)

/** A mutable reference, filled after the code that reads it is built. */
class ValueRef {
    @JvmField
    var value: Any? = null
}
