/*
 * Tests multi-select on the Home grid. Long-pressing tiles starts an action mode whose title
 * counts the selected colours, and one of its actions opens the preview with them as a
 * vertical-strips pattern. The CopyingWallpaperManager shadow keeps a copy of every bitmap that is
 * set, so the wallpaper can still be read after the app recycles its own. tile idles and then
 * finds a tile by its exact text, and longPress long-clicks that tile.
 */
package com.li7.mf.colorwallpaper

import android.app.WallpaperManager
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CopyingWallpaperManager::class])
class SelectionTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tile(color: String): View {
        idle()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(R.id.hex_text).text == color }
    }

    private fun longPress(color: String) {
        tile(color).performLongClick()
        idle()
    }

    @Test
    fun selectedColorsBecomeAPatternWallpaper() {
        val colors = listOf("#9C27B0", "#F44336", "#673AB7")
        // Selection keeps the order of the long presses, which the pattern string below repeats.
        colors.forEach(::longPress)
        assertEquals("3 colors", activity.actionMode!!.title)
        assertEquals(View.VISIBLE, tile("#F44336").findViewById<View>(R.id.selected_mark).visibility)

        // Performs the action-mode item with id 2 directly; it opens the preview sheet with the
        // selection as a V-STRIPS pattern.
        activity.actionMode!!.menu.performIdentifierAction(2, 0)
        val sheet = previewSheet(activity)
        assertEquals("V-STRIPS:" + colors.joinToString(","), sheet.previewColor)
        assertEquals(activity.getString(R.string.preview_style_vertical_strips), sheet.binding.styleText.text.toString())
        // Opening the preview ends the action mode and clears the selected marks.
        assertNull(activity.actionMode)
        assertEquals(View.GONE, tile("#F44336").findViewById<View>(R.id.selected_mark).visibility)

        applyFromPreview(activity, sheet.previewColor)
        val wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        // Samples the middle row of the set wallpaper; every selected colour must appear in it,
        // while strip order and width are not checked.
        val row = (0 until wallpaper.width).map { wallpaper.getPixel(it, wallpaper.height / 2) }.toSet()
        assertTrue(colors.map(Color::parseColor).all { it in row })
    }

    @Test
    fun toggleSelectionAddsRemovesRefusesPatternsAndEndsWhenEmpty() {
        longPress("#F44336")
        // A pattern cannot be selected: the list below holds only the two plain colours.
        activity.toggleSelection("PLASMA:#FF0000,#00FF00")
        longPress("#E91E63")
        assertEquals(listOf("#F44336", "#E91E63"), activity.selectedColors.toList())
        // Matching ignores case, so the lower-case string deselects #F44336.
        activity.toggleSelection("#f44336")
        assertEquals("1 color", activity.actionMode!!.title)
        activity.toggleSelection("#E91E63")
        // Removing the last selected colour ends the action mode.
        assertNull(activity.actionMode)
        assertTrue(activity.selectedColors.isEmpty())

        longPress("#E91E63")
        // The first back press only ends the action mode; the second reaches the activity and
        // finishes it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertNull(activity.actionMode)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
