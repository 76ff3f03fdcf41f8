/*
 * Tests the Save action that the snackbar offers after a wallpaper is applied. Each test first
 * applies a solid colour through applyFromPreview, then presses the snackbar action. It waits with
 * idleUntil for a new toast, since the save runs off the main thread. The first test routes the
 * MediaStore write into an in-memory stream, and the second deletes the cached Color.png first.
 * The third forces SDK_INT to 28 so the save goes through the storage permission request.
 */
package com.li7.mf.colorwallpaper

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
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
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SaveImageTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The snackbar's Save action, offered once a wallpaper is set. */
    private fun pressSave(): String? {
        // Counted before the click, so only a toast shown after the press, not the one from
        // applying, ends the wait.
        val toasts = ShadowToast.shownToastCount()
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idleUntil { ShadowToast.shownToastCount() > toasts }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun saveStoresTheWallpaperInPictures() {
        val png = ByteArrayOutputStream()
        val resolver = shadowOf(activity.contentResolver)
        // Output opened for this uri goes into png instead of a file, so the saved bytes can be
        // decoded below.
        resolver.registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), png)
        applyFromPreview(activity, "#3366CC")

        assertEquals(activity.getString(R.string.toast_saved_to_pics), pressSave())
        // single also asserts that exactly one MediaStore insert happened.
        val values = resolver.insertStatements.single().contentValues
        assertEquals("Pictures/Color Wallpaper", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches(Regex("Color_\\d+\\.png")))
        // Decodes what the save wrote; its centre pixel must equal the applied colour.
        val saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())
        assertEquals(Color.parseColor("#3366CC"), saved.getPixel(saved.width / 2, saved.height / 2))
    }

    @Test
    fun saveWithNothingCachedSaysSo() {
        applyFromPreview(activity, "#3366CC")
        // Applying left Color.png in filesDir, so the delete succeeds; with the file gone, Save
        // reports that it cannot save.
        assertTrue(File(activity.filesDir, "Color.png").delete())
        assertEquals(activity.getString(R.string.error_unable_to_save_image), pressSave())
    }

    @Test
    fun saveOnAndroid9AsksForStorageFirst() {
        applyFromPreview(activity, "#3366CC")
        val save = activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        /** Taps Save, checks that storage is asked for and nothing is saved yet, then gives [answer] as the system does. */
        fun saveAnswering(answer: Int): String? {
            val toasts = ShadowToast.shownToastCount()
            save.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The request must ask for WRITE_EXTERNAL_STORAGE alone, and no toast may appear
            // before the answer arrives.
            val permissions = shadowOf(activity).lastRequestedPermission.requestedPermissions
            assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissions.toList())
            assertEquals(toasts, ShadowToast.shownToastCount())
            // The grant is also made in the shadow, so a later permission check agrees with the
            // answer sent in the result.
            if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(activity).grantPermissions(*permissions)
            // Answers the launched permission request, putting the names and results in the extras
            // that the system's permission result uses.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(answer)))
            idleUntil { ShadowToast.shownToastCount() > toasts }
            return ShadowToast.getTextOfLatestToast()
        }
        // Denial ends in the cannot-save toast, and a second press that is granted saves.
        assertEquals(activity.getString(R.string.error_unable_to_save_image), saveAnswering(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.toast_saved_to_pics), saveAnswering(PackageManager.PERMISSION_GRANTED))
        // On this path the file goes straight into the public Pictures directory under Color
        // Wallpaper; single shows that only the granted attempt wrote a file.
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Color Wallpaper")
        assertTrue(folder.listFiles()!!.single().name.matches(Regex("Color_\\d+\\.png")))
    }
}
