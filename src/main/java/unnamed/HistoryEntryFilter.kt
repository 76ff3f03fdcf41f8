/*
 * Predicate that compares a stored history entry with the normalized form of one colour.
 */
package unnamed

import com.li7.mf.colorwallpaper.MainActivity

/** Kind 1: matches the history entries that stand for [colorData], as recordAppliedWallpaper stores it. */
class HistoryEntryFilter(private val activity: MainActivity, private val colorData: String, private val kind: Int) : (String) -> Boolean {
    /**
     * colorData is normalized on every call, while the entry is compared as stored.
     */
    override fun invoke(entry: String) = entry == MainActivity.normalizeColor(colorData)
}
