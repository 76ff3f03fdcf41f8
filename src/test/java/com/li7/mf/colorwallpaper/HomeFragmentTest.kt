/*
 * Tests the Home fragment's chip filters against a colour list that the test replaces directly.
 * home digs the current HomeFragment out of the NavHostFragment, shown reads the grid's tile
 * texts, and choose clicks the chip at a filter's ordinal. The controller is kept so that
 * restartWith can save the instance state, rewrite the saved filter, destroy the activity and
 * rebuild it from the bundle. The h2000dp qualifier keeps every tile laid out, so shown sees all
 * matches.
 */
package com.li7.mf.colorwallpaper

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.ColorFilterType

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HomeFragmentTest {
    /**
     * A var because restartWith replaces it; activity is a getter, so it always reads from the
     * current controller.
     */
    private var controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity get() = controller.get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun home() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as HomeFragment

    private fun shown(): List<String> {
        val grid = home().binding.recyclerView
        // When the grid is hidden the empty text is shown instead, so no tiles count as shown.
        if (grid.visibility != View.VISIBLE) return emptyList()
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.hex_text).text.toString() }
    }

    private fun choose(filter: ColorFilterType): List<String> {
        // Relies on the chips being added in enum order, which the first assertion of
        // chipsFilterTheGridByTheirRules confirms.
        home().binding.chipGroup.getChildAt(filter.ordinal).performClick()
        idle()
        return shown()
    }

    private fun showColors(vararg colors: String) {
        // Replaces the activity's list in place, then asks the fragment to refresh before idling.
        activity.colorList.clear()
        activity.colorList.addAll(colors)
        home().updateColorList()
        idle()
    }

    @Test
    fun chipsFilterTheGridByTheirRules() {
        val chips = home().binding.chipGroup
        // Chip labels must match the ColorFilterType entries one for one and in order; that is
        // what makes choose's ordinal lookup valid.
        assertEquals(ColorFilterType.entries.map { activity.getString(it.labelRes) }, (0 until chips.childCount).map { (chips.getChildAt(it) as Chip).text.toString() })

        val pattern = "PLASMA:#FF0000,#00FF00"
        showColors("#FF0000", "#0000FF", "#808080", "#F8BBD0", "#FFFFFF", "#4CAF50", "#8B4513", pattern)
        // A colour can pass several filters: #8B4513 is listed as both WARM and NATURE, and
        // #4CAF50 as both COOL and NATURE.
        assertEquals(listOf("#FF0000", "#F8BBD0", "#8B4513"), choose(ColorFilterType.WARM))
        // Clicking the chip that is already checked gives the same list, and the next line shows
        // it stays checked.
        assertEquals(listOf("#FF0000", "#F8BBD0", "#8B4513"), choose(ColorFilterType.WARM))
        assertEquals(ColorFilterType.WARM, chips.findViewById<Chip>(chips.checkedChipId)?.tag)
        assertEquals(listOf("#0000FF", "#4CAF50"), choose(ColorFilterType.COOL))
        assertEquals(ColorFilterType.COOL, chips.findViewById<Chip>(chips.checkedChipId)?.tag)
        assertEquals(listOf("#4CAF50", "#8B4513"), choose(ColorFilterType.NATURE))
        assertEquals(listOf("#808080", "#FFFFFF"), choose(ColorFilterType.NEUTRAL))
        assertEquals(listOf("#F8BBD0"), choose(ColorFilterType.PASTEL))
        assertEquals(listOf("#FFFFFF"), choose(ColorFilterType.LIGHT))
        // DARK takes #808080 but not #FFFFFF, while NEUTRAL above took both.
        assertEquals(listOf("#FF0000", "#0000FF", "#808080", "#8B4513"), choose(ColorFilterType.DARK))
        // Only ALL shows all eight; the pattern entry matched none of the other filters and comes
        // last.
        assertEquals(8, choose(ColorFilterType.ALL).size)
        assertEquals(pattern, shown().last())
    }

    @Test
    fun emptyTextsTellNoColorsFromNoMatch() {
        showColors("#FFFFFF")
        // #FFFFFF matches no DARK colour, so the empty text says the filter matched nothing; with
        // no colours at all it shows a different message.
        assertEquals(emptyList<String>(), choose(ColorFilterType.DARK))
        assertEquals(activity.getString(R.string.empty_filtered_colors), home().binding.emptyText.text.toString())
        choose(ColorFilterType.ALL)
        showColors()
        assertEquals(View.VISIBLE, home().binding.emptyText.visibility)
        assertEquals(activity.getString(R.string.empty_colors), home().binding.emptyText.text.toString())
    }

    private fun restartWith(filterName: String?): HomeFragment {
        val state = Bundle()
        // Saves the live activity's state before it is destroyed; the bundle is then handed to a
        // new controller as though the system restored it.
        controller.saveInstanceState(state)
        if (filterName != null) replaceFilter(state, filterName)
        controller.pause().stop().destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup(state)
        idle()
        return home()
    }

    /** Rewrites the saved filter name wherever the fragment state nests it. */
    private fun replaceFilter(bundle: Bundle, name: String) {
        for (key in bundle.keySet()) {
            if (key == "selected_filter") bundle.putString(key, name)
            (bundle.get(key) as? Bundle)?.let { replaceFilter(it, name) }
        }
    }

    @Test
    fun filterSurvivesRecreationAndAnUnknownNameFallsBackToAll() {
        choose(ColorFilterType.PASTEL)
        val restored = restartWith(null)
        // Without a rewrite the saved PASTEL filter comes back and is applied to the default
        // colours, two of which are pastel.
        assertEquals(ColorFilterType.PASTEL, restored.filter)
        assertEquals(listOf("#F8BBD0", "#B3E5FC"), shown())

        // A name that no filter has falls back to ALL, so every colour from the resource array is
        // shown.
        assertEquals(ColorFilterType.ALL, restartWith("NO_SUCH_FILTER").filter)
        assertEquals(activity.resources.getStringArray(R.array.colors_array).size, shown().size)
    }
}
