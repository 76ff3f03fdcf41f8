/*
 * Wraps the User Messaging Platform's ConsentInformation so callers reach consent status through
 * one accessor.
 */
package unnamed

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** The app's consent state, held by the User Messaging Platform (one per application). */
class ConsentManager private constructor(val consentInformation: ConsentInformation) {
    companion object {
        /**
         * Each call builds a new wrapper around the ConsentInformation that the platform returns
         * for the given context.
         */
        @JvmStatic
        fun getInstance(context: Context) = ConsentManager(UserMessagingPlatform.getConsentInformation(context))
    }
}
