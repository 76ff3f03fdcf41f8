/*
 * Tests the favorites and history lists through the bottom-navigation tabs and checks that both
 * survive a restart from SharedPreferences. The tall h2000dp screen lets every tile of a list be
 * laid out, so the helpers can find any tile among the RecyclerView's children. tab switches
 * destination and returns the grid of the newly shown fragment, and press clicks a control inside
 * the tile whose text matches. The second test writes the preferences directly before each start
 * to check where the favorites are loaded from.
 */
package com.li7.mf.colorwallpaper

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class FavoritesHistoryTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun MainActivity.tab(id: Int): RecyclerView {
        binding.bottomNav.selectedItemId = id
        idle()
        // Every tab's fragment uses the same recycler_view id, so after the idle this lookup finds
        // the grid of the tab just selected.
        return findViewById(R.id.recycler_view)
    }

    private fun RecyclerView.tiles() = (0 until childCount).map { getChildAt(it) }
    private fun RecyclerView.shown() = tiles().map { it.findViewById<TextView>(R.id.hex_text).text.toString() }

    private fun RecyclerView.press(color: String, control: Int) {
        // first throws NoSuchElementException when no attached tile shows that text.
        tiles().first { it.findViewById<TextView>(R.id.hex_text).text.toString() == color }.findViewById<android.view.View>(control).performClick()
        idle()
    }

    @Test
    fun favoritesAndHistoryListTheirColorsAndSurviveARestart() {
        val activity = start()
        val home = activity.tab(R.id.navigation_home)
        home.press("#9C27B0", R.id.favorite_mark)
        home.press("#F44336", R.id.favorite_mark)
        home.press("#2196F3", R.id.favorite_mark)
        // A second press on the same mark removes #9C27B0, leaving the other two in the order they
        // were added.
        home.press("#9C27B0", R.id.favorite_mark)
        assertEquals(listOf("#F44336", "#2196F3"), activity.tab(R.id.navigation_favorites).shown())

        // Each applied colour is recorded in history, and a pattern string is listed exactly as it
        // was given.
        applyFromPreview(activity, "#112233")
        applyFromPreview(activity, "WAVES:#FF0000,#00FF00")
        val history = activity.tab(R.id.navigation_history)
        // Newest first: the pattern was applied after #112233.
        assertEquals(listOf("WAVES:#FF0000,#00FF00", "#112233"), history.shown())
        // Removes only that entry; the other one stays, and so does the removal after a restart.
        history.press("#112233", R.id.remove_button)
        assertEquals(listOf("WAVES:#FF0000,#00FF00"), history.shown())

        val restarted = start()
        assertEquals(listOf("#F44336", "#2196F3"), restarted.tab(R.id.navigation_favorites).shown())
        assertEquals(listOf("WAVES:#FF0000,#00FF00"), restarted.tab(R.id.navigation_history).shown())
    }

    @Test
    fun favoritesFallBackToTheStringSetWithoutUsableJson() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE)
        // Each value here is unusable as the ordered list: null (putString with null removes the
        // key), unparseable text, a blank string, and an array holding only a blank entry. Every
        // time, the string set is read instead and its entry comes out upper-cased.
        for (json in listOf(null, "not json", "  ", "[\" \"]")) {
            prefs.edit {
                putString("favorites_ordered_v1", json)
                putStringSet("favorites_set_v3", setOf("#abcdef"))
            }
            assertEquals(listOf("#ABCDEF"), start().favorites.toList())
        }
        // Once a valid JSON array is present it wins over the set, keeping its own order and
        // upper-casing each entry.
        prefs.edit { putString("favorites_ordered_v1", "[\"#00ff00\", \"#0000FF\"]") }
        assertEquals(listOf("#00FF00", "#0000FF"), start().favorites.toList())
    }
}
