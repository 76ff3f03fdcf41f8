/*
 * Shows the static help layout; the activity has no state or logic beyond inflating that layout.
 */
package com.li7.mf.colorwallpaper

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** How to use the app's screens. */
class HelpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
    }
}
