/*
 * Renders a wallpaper bitmap off the main thread, hands it to a wallpaper action on the main
 * dispatcher, then reports the outcome through toasts, a snackbar, haptics and two optional
 * callbacks. The silent flag suppresses all UI feedback, the saving of activity data and the
 * interstitial, while onDone and the callbacks still run. The bitmap is owned here and recycled
 * once the action returns or throws.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.li7.mf.colorwallpaper.MainActivity
import com.li7.mf.colorwallpaper.R
import kotlinx.coroutines.withContext

// Save wallpaper flow
class SaveWallpaperCoroutine(
    val showProgress: Boolean,
    val silent: Boolean,
    val activity: MainActivity,
    val onDone: (() -> Unit)?,
    val successMessageRes: Int,
    val callback: ((refresh: Boolean, value: Int?) -> Unit)?,
    val callbackArg: Int?,
    val resultCallback: ((success: Boolean) -> Unit)?,
    val config: WallpaperConfig,
    val colorIndex: Int
) {
    suspend fun save() {
        val bitmap: Bitmap? = withContext(AppDispatchers.default) {
            WallpaperBitmapLoader(config.activity, config.colorData, config.size, null).invoke(this, null) as Bitmap?
        }

        // The indicator is hidden before the null check, so it clears on both the failure and the
        // success path.
        if (showProgress && !silent) {
            activity.binding.loadingIndicator.visibility = View.GONE
        }

        if (bitmap == null) {
            if (!silent) {
                Toast.makeText(activity, R.string.error_generating_wallpaper, Toast.LENGTH_SHORT)
                    .show()
            }
            // callback receives false plus callbackArg on every path; only resultCallback carries
            // the real outcome.
            callback?.invoke(false, callbackArg)
            resultCallback?.invoke(false)
            return
        }

        // The bitmap is released as soon as the wallpaper action has finished or failed
        val wallpaperResult = try {
            withContext(MainDispatchers.main) {
                WallpaperActionTask(colorIndex, null, bitmap, activity).invoke(this, null) as WallpaperResult
            }
        } finally {
            // The isRecycled guard avoids recycling twice if the action already released the
            // bitmap; if the action throws, the exception propagates after this and neither
            // callback runs.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }

        if (wallpaperResult.success) {
            onDone?.invoke()

            if (!silent) {
                // CONFIRM exists only from API 30 (R), so older releases pass 0 instead.
                val hapticFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else 0
                activity.binding.root.performHapticFeedback(hapticFlag)
                Toast.makeText(activity, successMessageRes, Toast.LENGTH_SHORT).show()

                // saved chooses between an indefinite snackbar with a save action and an error
                // toast; either one follows the success toast.
                if (wallpaperResult.saved) {
                    Snackbar.make(
                        activity.binding.root,
                        R.string.snackBar_set_color,
                        Snackbar.LENGTH_INDEFINITE
                    ).setAction(R.string.snackBar_save, MainClickListener(activity, 0))
                        .setActionTextColor(Color.RED).show()
                } else {
                    Toast.makeText(
                        activity,
                        R.string.error_unable_to_save_image,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                activity.saveData()
            }
            callback?.invoke(false, callbackArg)
            resultCallback?.invoke(true)
            if (!silent) {
                MainActivity.maybeShowInterstitial(activity)
            }
        } else {
            if (!silent) {
                Toast.makeText(activity, R.string.error_loading_wallpaper, Toast.LENGTH_SHORT).show()
            }
            callback?.invoke(false, callbackArg)
            resultCallback?.invoke(false)
        }
    }
}
