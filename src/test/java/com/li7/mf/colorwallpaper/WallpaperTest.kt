/*
 * Drives the wallpaper activity under Robolectric and checks what reaches the shadowed
 * WallpaperManager, the activity's history and its toasts. JUnit makes a new test instance for
 * each method, so every test gets a fresh activity from the field initialisers. Each test also
 * uses the same "Settings" preferences that the bitmap generator reads. The preview flow runs
 * through real clicks on the first list tile and the bottom sheet. The helpers applyWallpaper,
 * generateWallpaperBitmap, darkenColor and getDesiredSize are called directly, and work that
 * finishes later is awaited with idleUntil before its results are read.
 */
package com.li7.mf.colorwallpaper

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWallpaperManager
import org.robolectric.shadows.ShadowToast
import unnamed.ColorPreviewBottomSheet
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CopyingWallpaperManager::class])
class WallpaperTest {
    /**
     * setup() takes the activity through create, start and resume, so its views and list adapter
     * exist before any test touches them.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * The generator reads this same file, so an edit made here applies to the next
     * generateWallpaperBitmap call without restarting the activity.
     */
    private val settings = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE)

    @Test
    fun tileOpensThePreviewAndApplySetsTheWallpaper() {
        // Runs the pending main-looper work so the RecyclerView has laid out a tile before
        // getChildAt(0); without it the child would be null.
        shadowOf(Looper.getMainLooper()).idle()
        val tile = activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        val color = tile.findViewById<TextView>(R.id.hex_text).text.toString()
        tile.performClick()
        val sheet = previewSheet(activity)
        // Before any choice is made the sheet targets both screens. The click on firstTargetButton
        // below narrows it to the system screen, which is why the lock bitmap stays null.
        assertEquals(R.id.button_both, sheet.binding.targetToggleGroup.checkedButtonId)
        assertEquals(activity.getString(R.string.preview_kind_solid), sheet.binding.kindText.text.toString())
        assertEquals(color, sheet.binding.styleText.text.toString())
        idleUntil { sheet.previewReady }
        assertTrue(sheet.binding.primaryActionButton.isEnabled)
        sheet.binding.firstTargetButton.performClick()
        sheet.binding.primaryActionButton.performClick()
        // History only becomes non-empty once the apply has finished, so it signals that the
        // background work is done.
        idleUntil { activity.history.isNotEmpty() }

        val wallpapers = shadowOf(WallpaperManager.getInstance(activity))
        // A solid-colour wallpaper must match the tile's hex exactly at any pixel; for example,
        // "#FF0000" parses to 0xFFFF0000.
        assertEquals(Color.parseColor(color), wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.getPixel(3, 3))
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
        assertEquals(color, activity.history.first)
        assertEquals(activity.getString(R.string.toast_wallpaper_set_to_color), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.binding.loadingIndicator.visibility)

        val gradient = "GRADIENT:#FF0000,#0000FF"
        // The second apply targets the lock screen, which was still empty after the first apply.
        applyFromPreview(activity, gradient) { it.binding.secondTargetButton }
        val lock = wallpapers.getBitmap(WallpaperManager.FLAG_LOCK)!!
        // The gradient is dithered: its corners are near its colours.
        assertTrue(Color.red(lock.getPixel(0, 0)) > 240 && Color.blue(lock.getPixel(0, 0)) < 16)
        assertTrue(Color.blue(lock.getPixel(lock.width - 1, lock.height - 1)) > 240)
        // History is newest first, so the gradient applied second sits ahead of the solid colour.
        assertEquals(listOf(gradient, color), activity.history)
        assertEquals(activity.getString(R.string.toast_wallpaper_set_to_gradient), ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(shadows = [RefusingWallpaperManager::class])
    fun aSilentApplyThatFailsStillReportsIt() {
        // Stays null until the callback fires, so idleUntil can tell "not reported yet" apart from
        // a reported false.
        var saved: Boolean? = null
        // The test treats isCliche = true as a silent apply. RefusingWallpaperManager makes
        // setBitmap throw, and that failure must still reach onBackgroundSave as false.
        MainActivity.applyWallpaper(activity, "#FF0000", WallpaperManager.FLAG_SYSTEM, onBackgroundSave = { saved = it }, isCliche = true)
        idleUntil { saved != null }
        assertEquals(false, saved)
    }

    @Test
    fun everyPatternIdGivesABitmapOfTheSizeAndAnUnknownIdNone() {
        for (id in listOf("PLASMA", "STRIPS", "V-STRIPS", "H-STRIPS", "GRADIENT", "WAVES", "RADIAL")) {
            // The size array is width then height, so 40 and 60 must come back as a 40-wide,
            // 60-tall bitmap. The id also serves as the assertion message, naming the pattern that
            // failed.
            val bitmap = MainActivity.generateWallpaperBitmap(activity, "$id:#FF0000,#0000FF", intArrayOf(40, 60))!!
            assertEquals(id, listOf(40, 60), listOf(bitmap.width, bitmap.height))
        }
        // An unknown prefix yields null rather than a fallback image.
        assertNull(MainActivity.generateWallpaperBitmap(activity, "NOPE:#FF0000,#0000FF", intArrayOf(40, 60)))
    }

    @Test
    fun darkenColorScalesBrightnessAndKeepsAlpha() {
        // Each channel is scaled to roughly 70 percent: 0xFF (255) becomes 0xB3 (179).
        assertEquals("#B3B3B3", MainActivity.darkenColor("#FFFFFF"))
        // An eight-digit colour keeps its alpha byte 0x80, and only the red, green and blue
        // channels are darkened.
        assertEquals("#80B30000", MainActivity.darkenColor("#80FF0000"))
        // Text that does not parse as a colour comes back unchanged instead of throwing.
        assertEquals("not a color", MainActivity.darkenColor("not a color"))
    }

    /**
     * Generates a new 200x200 white bitmap on every call, so each call reflects the current
     * settings.
     */
    private fun whitePixel(x: Int, y: Int) = MainActivity.generateWallpaperBitmap(activity, "#FFFFFF", intArrayOf(200, 200))!!.getPixel(x, y)

    @Test
    fun overlayAndNightDarkeningFollowTheirSettings() {
        assertEquals(Color.WHITE, whitePixel(60, 60))
        settings.edit { putBoolean("patterns", true) }
        // The pattern overlay changes (60, 60) but leaves (30, 30) white, so it does not cover
        // every pixel.
        assertNotEquals(Color.WHITE, whitePixel(60, 60))
        assertEquals(Color.WHITE, whitePixel(30, 30))
        settings.edit { putBoolean("patterns", false) }

        // Night mode alone leaves white untouched. Adding dark_mode_sync darkens it to the same
        // #B3B3B3 that darkenColor gives for white.
        RuntimeEnvironment.setQualifiers("+night")
        assertEquals(Color.WHITE, whitePixel(30, 30))
        settings.edit { putBoolean("dark_mode_sync", true) }
        assertEquals(Color.parseColor("#B3B3B3"), whitePixel(30, 30))
    }

    @Test
    @Config(qualifiers = "w1440dp-h3200dp-mdpi")
    fun desiredSizeScalesDownToTheLimit() {
        // At mdpi one dp is one pixel, so the screen is 1440x3200. A limit of 4096 exceeds both
        // sides, and the size comes back unchanged.
        assertEquals(listOf(1440, 3200), activity.getDesiredSize(4096).toList())
        // The longer side, 3200, is scaled to 2048, a factor of 0.64. The width follows: 1440 *
        // 0.64 = 921.6, rounded to 922.
        assertEquals(listOf(922, 2048), activity.getDesiredSize(2048).toList())
    }
}

/** A WallpaperManager that cannot write the wallpaper. */
@Implements(WallpaperManager::class)
class RefusingWallpaperManager : ShadowWallpaperManager() {
    /**
     * Throws on every call, so any apply that writes through this shadow fails with an
     * IOException.
     */
    @Implementation
    override fun setBitmap(fullImage: Bitmap?, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int =
        throw IOException("no room")
}
