/*
 * Shared helpers for the Robolectric tests. idleUntil polls a condition while draining the main
 * looper, and applyFromPreview drives the preview bottom sheet to set a wallpaper and waits for
 * the result toast. previewSheet finds that sheet by its fragment tag, and CopyingWallpaperManager
 * shadows WallpaperManager so tests can read back the bitmap that was set.
 */
package com.li7.mf.colorwallpaper

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.View
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWallpaperManager
import unnamed.ColorPreviewBottomSheet

/** Waits for work on other threads, running the main looper meanwhile. */
fun idleUntil(condition: () -> Boolean) {
    // Up to 1000 rounds with a 5 ms sleep each, so roughly five seconds plus looper time before
    // the test fails.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The sleep gives background work time to post its result to the main looper before the
        // next idle.
        Thread.sleep(5)
    }
    fail("timed out")
}

/** Opens the preview of [colorData], waits for its image, then applies it to [target] and waits for the outcome's toast. */
fun applyFromPreview(activity: MainActivity, colorData: String, target: (ColorPreviewBottomSheet) -> View = { it.binding.thirdTargetButton }) {
    activity.showWallpaperPreview(colorData)
    val sheet = previewSheet(activity)
    idleUntil { sheet.previewReady }
    // target picks where the wallpaper goes, by default the third target button; this click only
    // chooses it.
    target(sheet).performClick()
    // Counted after the target click, so only the toast from the primary action ends the wait.
    val toasts = ShadowToast.shownToastCount()
    sheet.binding.primaryActionButton.performClick()
    idleUntil { ShadowToast.shownToastCount() > toasts }
}

fun previewSheet(activity: MainActivity): ColorPreviewBottomSheet {
    shadowOf(Looper.getMainLooper()).idle()
    // The cast throws if no sheet with that tag has been added.
    return activity.supportFragmentManager.findFragmentByTag("wallpaper_preview_bottom_sheet") as ColorPreviewBottomSheet
}

/**
 * Keeps a copy of each wallpaper set, as a device's WallpaperManager does: the app recycles its
 * bitmap once the wallpaper is set.
 */
@Implements(WallpaperManager::class)
class CopyingWallpaperManager : ShadowWallpaperManager() {
    @Implementation
    override fun setBitmap(fullImage: Bitmap?, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int =
        super.setBitmap(fullImage?.copy(Bitmap.Config.ARGB_8888, false), visibleCropHint, allowBackup, which)
}
