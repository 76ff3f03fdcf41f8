/*
 * Adapts the consent-info update failure callback to the form-dismissed listener, so one
 * completion handler receives the FormError on either path.
 */
package unnamed

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/** A failed consent update (kind 3) ends the consent flow as a dismissed form does. */
class ConsentFailureListener(private val onConsentGathered: ConsentForm.OnConsentFormDismissedListener, private val kind: Int) :
    ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        onConsentGathered.onConsentFormDismissed(error)
    }
}
