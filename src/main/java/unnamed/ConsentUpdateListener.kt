/*
 * The second step of the consent flow: after a successful consent-info update, it asks the
 * platform to load and show the form, passing the same dismissal listener on.
 */
package unnamed

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** With the consent information updated, the consent form is shown if it is required. */
class ConsentUpdateListener(private val activity: Activity, private val onConsentGathered: ConsentForm.OnConsentFormDismissedListener) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        // The listener ends the flow whether or not a form had to be shown.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, onConsentGathered)
    }
}
