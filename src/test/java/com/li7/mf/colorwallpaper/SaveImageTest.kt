package com.li7.mf.colorwallpaper

import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SaveImageTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The snackbar's Save action, offered once a wallpaper is set. */
    private fun pressSave(): String? {
        val toasts = ShadowToast.shownToastCount()
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idleUntil { ShadowToast.shownToastCount() > toasts }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun saveStoresTheWallpaperInPictures() {
        val png = ByteArrayOutputStream()
        val resolver = shadowOf(activity.contentResolver)
        resolver.registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), png)
        applyFromPreview(activity, "#3366CC")

        assertEquals(activity.getString(R.string.toast_saved_to_pics), pressSave())
        val values = resolver.insertStatements.single().contentValues
        assertEquals("Pictures/Color Wallpaper", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches(Regex("Color_\\d+\\.png")))
        val saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())
        assertEquals(Color.parseColor("#3366CC"), saved.getPixel(saved.width / 2, saved.height / 2))
    }

    @Test
    fun saveWithNothingCachedSaysSo() {
        applyFromPreview(activity, "#3366CC")
        assertTrue(File(activity.filesDir, "Color.png").delete())
        assertEquals(activity.getString(R.string.error_unable_to_save_image), pressSave())
    }
}
