/*
 * Inflates the Tools screen through data binding and connects its controls. The extract button
 * opens the system content picker for any image, and a chosen image starts a background task in
 * the fragment's lifecycle scope. The two switches mirror boolean flags kept in the private
 * "Settings" preferences. The binding lives from onCreateView to onDestroyView, and every use of
 * it goes through a null check, so callbacks that arrive after the view is gone do nothing.
 */
package com.li7.mf.colorwallpaper

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.FragmentToolsBinding
import unnamed.WallpaperActionTask
import unnamed.asScopeBlock

/** The Tools tab: colours taken from an image, and the wallpaper settings. */
class ToolsFragment : Fragment() {
    /**
     * Null outside the view's lifetime, so it can be dropped in onDestroyView.
     */
    var binding: FragmentToolsBinding? = null

    /**
     * Registered as a property initializer, so registration happens while the fragment is created
     * and before it starts, as the Activity Result API requires. A null uri means the picker was
     * cancelled, and then nothing happens.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The button is disabled before the task is launched, so it can't start another pick;
            // the ?. skips this when the view is already gone.
            binding?.extractButton?.isEnabled = false
            // The task runs in the fragment's lifecycle scope, so it is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch(block = WallpaperActionTask(this, uri, null, 4).asScopeBlock())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentToolsBinding>(inflater, R.layout.fragment_tools, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val prefs = requireContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)
        binding.extractButton.setOnClickListener { pickImage.launch("image/*") }
        // Each switch is set from the stored value before its listener is attached, so that first
        // setting isn't written back; both flags read false when never saved.
        binding.switchDarkModeSync.isChecked = prefs.getBoolean("dark_mode_sync", false)
        // The core-ktx edit applies the change asynchronously by default.
        binding.switchDarkModeSync.setOnCheckedChangeListener { _, checked -> prefs.edit { putBoolean("dark_mode_sync", checked) } }
        binding.switchPatterns.isChecked = prefs.getBoolean("patterns", false)
        binding.switchPatterns.setOnCheckedChangeListener { _, checked -> prefs.edit { putBoolean("patterns", checked) } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the views be collected while the fragment instance itself
        // may live on.
        binding = null
    }
}
