/*
 * Builds a fresh ColorSelectionHandler on every call, passing on this handler's kind and the
 * fragment.
 */
package unnamed

import com.li7.mf.colorwallpaper.FavoritesFragment
import com.li7.mf.colorwallpaper.MainActivity

/** A long press on a favourite selects it, as on the other tabs. */
class FavoritesSelectionHandler(private val fragment: FavoritesFragment, private val kind: Int) : (String) -> Unit {
    /**
     * The activity passed on is null when the fragment is detached or its host is not
     * MainActivity.
     */
    override fun invoke(color: String) = ColorSelectionHandler(kind, fragment.activity as? MainActivity, fragment).invoke(color)
}
