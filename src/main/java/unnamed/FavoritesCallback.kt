/*
 * Click handler bound to the Favorites fragment that routes a colour to its hosting activity.
 */
package unnamed

import com.li7.mf.colorwallpaper.FavoritesFragment
import com.li7.mf.colorwallpaper.MainActivity

/** Kind 17: a tap on a favourite opens its preview. */
class FavoritesCallback(private val fragment: FavoritesFragment, private val kind: Int) : (String) -> Unit {
    override fun invoke(color: String) {
        (fragment.activity as? MainActivity)?.showWallpaperPreview(color)
    }
}
