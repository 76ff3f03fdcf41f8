/*
 * Tests the Tools tab: extracting colours from a picked image, and the two switches that shape
 * later wallpapers. The init block moves to the Tools destination and keeps the fragment's
 * binding. The controller is kept so the night-mode step can deliver a configuration change.
 * pickImage clicks the extract button and answers the GET_CONTENT request with a uri. It then
 * waits until the button is enabled again, which marks the end of extraction.
 */
package com.li7.mf.colorwallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.FragmentToolsBinding
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CopyingWallpaperManager::class])
class ToolsTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * Assigned once in init after navigating; the !! requires the fragment's view to exist by
     * then.
     */
    private val tools: FragmentToolsBinding

    init {
        activity.binding.bottomNav.selectedItemId = R.id.navigation_tools
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        tools = (host.childFragmentManager.primaryNavigationFragment as ToolsFragment).binding!!
    }

    private fun pickImage(uri: Uri) {
        tools.extractButton.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The button stays disabled while extraction runs, so being enabled again ends the wait.
        idleUntil { tools.extractButton.isEnabled }
    }

    @Test
    fun colorsOfAnImageAreListedAndCanAllBecomeFavorites() {
        val bands = listOf(Color.RED, Color.GREEN, Color.BLUE)
        val image = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)
        // Three horizontal bands of 10 rows each: rows 0 to 9 red, 10 to 19 green, 20 to 29 blue.
        for (y in 0 until 30) for (x in 0 until 30) image.setPixel(x, y, bands[y / 10])
        val file = File(activity.cacheDir, "bands.png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }

        pickImage(Uri.fromFile(file))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.hex_text).text.toString() }
        // Compared as sets, so the order in which the dialog lists the colours does not matter.
        assertEquals(setOf("#FF0000", "#00FF00", "#0000FF"), shown.toSet())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button adds every listed colour to favorites.
        assertEquals(setOf("#FF0000", "#00FF00", "#0000FF"), activity.favorites)

        // A uri no provider can open makes extraction fail with a toast, and the button is still
        // re-enabled, since pickImage returned.
        pickImage(Uri.parse("content://no.such.provider/image"))
        assertEquals(activity.getString(R.string.error_extracting_colors), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun switchesWriteTheSettingsThatTheNextWallpaperFollows() {
        val settings = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        // Each click flips a switch and writes its key to the Settings preferences at once.
        tools.switchPatterns.performClick()
        tools.switchDarkModeSync.performClick()
        assertTrue(settings.getBoolean("patterns", false))
        assertTrue(settings.getBoolean("dark_mode_sync", false))

        applyFromPreview(activity, "#FFFFFF")
        val wallpapers = shadowOf(WallpaperManager.getInstance(activity))
        val day = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(Color.WHITE, day.getPixel(30, 30))
        // With patterns on, a white wallpaper is still white at (30, 30) but differs at (60, 60),
        // so it is no longer a plain fill.
        assertFalse(day.getPixel(60, 60) == Color.WHITE)

        RuntimeEnvironment.setQualifiers("+night")
        controller.configurationChange()
        // With dark mode sync on, switching to night mode makes the app set the wallpaper again;
        // the wait ends when the pixel at (30, 30) turns to the grey #B3B3B3.
        idleUntil { wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.getPixel(30, 30) == Color.parseColor("#B3B3B3") }
    }
}
