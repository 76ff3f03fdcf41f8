/*
 * Smoke tests of MainActivity under Robolectric. The first checks that the Home grid is filled
 * from the colors_array resource and that a single AdView sits in the ad container. It then
 * selects each bottom-navigation item and checks that the matching fragment becomes primary in the
 * NavHostFragment. The second draws the decor view into a bitmap and writes it out as a PNG file.
 */
package com.li7.mf.colorwallpaper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun startsOnTheColorGridAndSwitchesTheFourTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val colors = activity.resources.getStringArray(R.array.colors_array).toList()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter's itemCount counts every item, whereas the grid's childCount counts only the
        // views that are laid out.
        assertEquals(colors.size, grid.adapter!!.itemCount)
        assertEquals(colors[0], grid.getChildAt(0).findViewById<TextView>(R.id.hex_text).text.toString())
        assertEquals(1, activity.binding.adContainer.childCount)
        assertTrue(activity.binding.adContainer.getChildAt(0) is AdView)

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // mapOf keeps insertion order and Home comes last, so the loop also checks returning to
        // Home from another tab.
        val tabs = mapOf(
            R.id.navigation_favorites to FavoritesFragment::class.java,
            R.id.navigation_history to HistoryFragment::class.java,
            R.id.navigation_tools to ToolsFragment::class.java,
            R.id.navigation_home to HomeFragment::class.java,
        )
        for ((id, type) in tabs) {
            activity.binding.bottomNav.selectedItemId = id
            idle()
            // primaryNavigationFragment is the fragment that Navigation made current once the idle
            // has run the transaction.
            assertTrue(type.isInstance(host.childFragmentManager.primaryNavigationFragment))
        }
    }

    /** The README's start command: the main screen as a PNG under target/screenshots. */
    @Test
    fun screenshotOfTheMainScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val decor = activity.window.decorView
        // Width and height come from the layout done by setup; a zero size would make createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // A relative path, so it resolves against the test process's working directory.
        val out = File("target/screenshots/main.png")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // More than 1000 bytes shows that a real image was written rather than an empty file.
        assertTrue(out.length() > 1000)
    }
}
