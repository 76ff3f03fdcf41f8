/*
 * Tests MainActivity's options menu: About, Feedback, Help and Rate. choose clicks a menu item
 * through the activity's shadow and drains the main looper, so dialogs and started intents can be
 * read afterwards. about opens the About dialog and checks its version line before returning it.
 * The Feedback and Rate tests first read the intent the activity started, then turn on
 * Robolectric's activity check; with it on, the same item shows a toast instead.
 */
package com.li7.mf.colorwallpaper

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun choose(item: Int) {
        shadowOf(activity).clickMenuItem(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun about(): Dialog {
        choose(R.id.action_about)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Version 1.0", dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        return dialog
    }

    @Test
    fun aboutShowsTheVersionAndPrivacyOptionsOnlyWhenRequired() {
        // Before any change to the consent information, the privacy settings button is hidden.
        assertEquals(View.GONE, about().findViewById<View>(R.id.btn_privacy_settings).visibility)

        // Marking privacy options as required in the UMP consent information makes the next About
        // dialog show the button.
        UserMessagingPlatform.getConsentInformation(activity).setPrivacyOptionsRequirementStatus(PrivacyOptionsRequirementStatus.REQUIRED)
        val dialog = about()
        val privacy = dialog.findViewById<View>(R.id.btn_privacy_settings)
        assertEquals(View.VISIBLE, privacy.visibility)
        privacy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the button shows a new dialog, so the latest dialog is no longer the About one.
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun feedbackOpensAMailChooserOrSaysThereIsNoApp() {
        choose(R.id.action_feedback)
        // Feedback wraps the mail intent in a chooser; the mail intent itself travels in
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The getParcelableExtra overload that takes a Class exists from API 33.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("Color wallpaper", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, and the activity answers that with this toast.
        shadowOf(activity.application).checkActivities(true)
        choose(R.id.action_feedback)
        assertEquals(activity.getString(R.string.no_message_app), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun helpOpensHelpActivityAndRateTheStoreOrSaysThereIsNoApp() {
        choose(R.id.action_help_layout)
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(HelpActivity::class.java.name, help.component!!.className)
        // Launches HelpActivity from the captured intent to check that its text mentions
        // Favorites.
        val screen = Robolectric.buildActivity(HelpActivity::class.java, help).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.help_text).text.contains("Favorites"))

        choose(R.id.action_rate)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market", store.data!!.scheme)

        // Same check as for Feedback: with no store app to handle the market intent, Rate falls
        // back to a toast.
        shadowOf(activity.application).checkActivities(true)
        choose(R.id.action_rate)
        assertEquals(activity.getString(R.string.no_store_app), ShadowToast.getTextOfLatestToast())
    }
}
