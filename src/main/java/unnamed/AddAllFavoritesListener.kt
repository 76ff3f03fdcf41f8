/*
 * Adds every extracted colour to the activity's favourites, then saves and refreshes once for the
 * whole batch.
 */
package unnamed

import android.content.DialogInterface
import com.li7.mf.colorwallpaper.MainActivity
import java.util.Locale

/** "Add all to favorites" in the extracted-colours dialog. */
class AddAllFavoritesListener(private val activity: MainActivity, private val colors: List<*>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Keys are uppercased with the root locale to match the adapter's uppercase lookups. Every
        // element must be a String, or the cast throws.
        colors.forEach { activity.favorites.add((it as String).uppercase(Locale.ROOT)) }
        activity.saveData()
        activity.refreshFragments()
    }
}
