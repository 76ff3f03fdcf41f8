/*
 * One object serves as four of MainActivity's callbacks, all working on the same activity. It
 * saves the image or reports a refused storage permission, pads a view by the system-bar insets,
 * adds a colour returned by a fragment, and loads the banner once the consent form closes and ads
 * may be requested.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentResultListener
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.li7.mf.colorwallpaper.MainActivity
import com.li7.mf.colorwallpaper.R

/**
 * MainActivity's callbacks: the storage-permission result, the window insets, the colour-picker
 * result and the end of the consent flow.
 */
class ActivityCallback(private val activity: MainActivity) :
    ActivityResultCallback<Boolean>, OnApplyWindowInsetsListener, FragmentResultListener, ConsentForm.OnConsentFormDismissedListener {

    /** With the permission granted, the image is saved as the snackbar's Save action does. */
    override fun onActivityResult(result: Boolean) {
        if (result) {
            // The save runs straight away through the same listener, with the root view given as
            // its click target.
            MainClickListener(activity, 0).onClick(activity.binding.root)
        } else {
            // A refused permission only shows the error toast; no retry is made.
            Toast.makeText(activity, R.string.error_unable_to_save_image, Toast.LENGTH_SHORT).show()
        }
    }

    /** The content is drawn edge to edge and kept clear of the system bars. */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Padding equals each bar's inset, so a 24 px status bar gives 24 px of top padding. The
        // insets are returned unconsumed, so child views still receive them.
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    /** The colour picker hands its colour back under "color". */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // The request key is ignored, so any fragment result with a "color" string adds that
        // colour; a result without one changes nothing.
        result.getString("color")?.let { AddColorClickListener.addColor(activity, it) }
    }

    override fun onConsentFormDismissed(error: FormError?) {
        // The form's error is not checked: the banner loads whenever the consent information
        // allows ads, and otherwise no banner is shown.
        if (ConsentManager.getInstance(activity).consentInformation.canRequestAds()) {
            activity.loadBannerAd()
        }
    }
}
