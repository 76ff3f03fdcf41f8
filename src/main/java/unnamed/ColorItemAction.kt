/*
 * The favourite toggle used inside the extracted-colours dialog.
 */
package unnamed

import com.li7.mf.colorwallpaper.MainActivity

/** Kind 4: a long press on an extracted colour toggles its favourite and refreshes the dialog's list. */
class ColorItemAction(private val activity: MainActivity, private val adapterRef: ValueRef, private val kind: Int, private val colors: List<*>) :
    (String) -> Unit {
    override fun invoke(color: String) {
        // Afterwards the same colours are resubmitted with the updated favourites and empty
        // selected and new sets, so the stars redraw. adapterRef must hold a ColorListAdapter, or
        // the cast throws.
        activity.toggleFavorite(color)
        (adapterRef.value as ColorListAdapter).submitItems(colors, activity.favorites, EmptySetHolder, EmptySetHolder)
    }
}
