/*
 * Drives MainActivity under Robolectric to check where colours added by the user end up in the
 * Home grid. It covers colours typed into the add dialog, opened from either the button or the
 * menu item, and colours sent back as a colour-picker fragment result. The helpers start the
 * activity and drain the main looper, type into the newest AlertDialog, and read text and new-mark
 * state from the grid's attached tiles. The second start in the first test reads back what the
 * first activity stored, so the order of steps matters.
 */
package com.li7.mf.colorwallpaper

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddColorTest {
    /**
     * Runs every queued main-looper task so dialogs, fragment results and grid layout have settled
     * before anything is read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null if there is
     * none; the dialog's input field is reached this way without knowing its id.
     */
    private fun View.editText(): EditText? = this as? EditText ?: (this as? ViewGroup)?.let { group ->
        (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).editText() }
    }

    /**
     * Must be called right after the action that opens the dialog: the first idle lets the dialog
     * show before getLatestDialog reads it, and the last lets the added colour reach the grid.
     */
    private fun typeAndConfirm(text: String) {
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.window!!.decorView.editText()!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The first tiles of the Home grid: their text and whether they are marked new. */
    private fun MainActivity.firstTiles(count: Int): List<Pair<String, Boolean>> {
        val grid = findViewById<RecyclerView>(R.id.recycler_view)
        // Reads only attached children at positions 0 until count, so count must not exceed the
        // number of rows that are laid out.
        return (0 until count).map { grid.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.hex_text).text.toString() to (it.findViewById<View>(R.id.new_mark).visibility == View.VISIBLE)
        }
    }

    @Test
    fun addedColorsComeFirstMarkedNewUntilApplied() {
        val activity = start()
        // Captured before anything is added so it can be found two places lower afterwards.
        val builtIn = activity.firstTiles(1)
        activity.binding.addColorButton.performClick()
        typeAndConfirm("#12ab34")
        shadowOf(activity).clickMenuItem(R.id.action_add_color)
        typeAndConfirm("  #0000ff ")
        activity.binding.addColorButton.performClick()
        // Whitespace-only input; the expected list below holds just two added entries, so this
        // adds nothing.
        typeAndConfirm("   ")
        // Newest first: "#0000ff" was added second, so it leads, and both entries come out trimmed
        // and upper-cased.
        val added = listOf("#0000FF" to true, "#12AB34" to true)
        assertEquals(added, activity.firstTiles(2))
        // The old first tile is now third, so the built-in colours moved down by exactly two.
        assertEquals(builtIn, activity.firstTiles(3).drop(2))
        // The colour picker's result is added the same way.
        activity.supportFragmentManager.setFragmentResult("color_picker_request", bundleOf("color" to "#fedcba"))
        idle()
        assertEquals("#FEDCBA" to true, activity.firstTiles(1).single())

        val restarted = start()
        // A fresh activity shows all three added colours in order, still marked new, so both the
        // order and the marks were stored.
        assertEquals(listOf("#FEDCBA" to true) + added, restarted.firstTiles(3))
        // Applying a colour clears its new mark while it stays in place as the third tile.
        applyFromPreview(restarted, "#12AB34")
        assertEquals("#12AB34" to false, restarted.firstTiles(3).last())
    }

    @Test
    fun clearNewColorsTakesASolidColorOrEachColorOfAPattern() {
        val activity = start()
        // Seeds the new-colour set directly, bypassing the UI.
        activity.newColors.addAll(listOf("#111111", "#222222", "#333333"))
        // Returns true only when something was removed, so the second call with the same colour
        // gives false.
        assertTrue(activity.clearNewColors("#111111"))
        assertFalse(activity.clearNewColors("#111111"))
        // A pattern clears each of its colours that is new: #222222 goes, and #444444, which was
        // never new, is simply skipped.
        assertTrue(activity.clearNewColors("STRIPS:#222222,#444444"))
        assertEquals(setOf("#333333"), activity.newColors)
    }
}
