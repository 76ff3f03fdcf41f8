/*
 * Click listener for one Home-tab chip, bound at creation to a single ColorFilterType.
 */
package unnamed

import android.view.View
import com.li7.mf.colorwallpaper.HomeFragment

/** Kind 0: a filter chip on the Home tab selects its filter and refreshes the grid. */
class FilterChipClickListener(private val kind: Int, private val fragment: HomeFragment, private val filterType: ColorFilterType) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The filter is set before updateColorList, so the refresh reads the new value.
        fragment.filter = filterType
        fragment.updateColorList()
    }
}
