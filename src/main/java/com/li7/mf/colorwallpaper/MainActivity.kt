/*
 * Hosts the app's single screen and produces every wallpaper it applies, from a solid color or a
 * "PATTERN:color,color,..." string. On startup it restores favorites, history, custom colors and
 * new-color marks from SharedPreferences, builds the color list and starts the consent check. Once
 * ads may be requested it loads a banner and preloads an interstitial. The companion's
 * applyWallpaper hands a WallpaperConfig to a coroutine, and generateWallpaperBitmap turns the
 * data string into a Bitmap through one of the pattern builders. Any method that changes the lists
 * calls saveData and then refreshFragments so the tabs redraw from the shared collections.
 */
package com.li7.mf.colorwallpaper

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.color.DynamicColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList
import java.util.Locale
import java.util.Random
import java.util.UUID

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

import org.json.JSONArray
import org.json.JSONException

import kotlinx.coroutines.launch

import unnamed.ActivityCallback
import unnamed.ActivityMainBinding
import unnamed.AddColorClickListener
import unnamed.AdsInitListener
import unnamed.BackPressCallback
import unnamed.ColorPreviewBottomSheet
import unnamed.ConsentFailureListener
import unnamed.ConsentManager
import unnamed.ConsentUpdateListener
import unnamed.HistoryEntryFilter
import unnamed.InterstitialLoadCallback
import unnamed.MainClickListener
import unnamed.SaveWallpaperCoroutine
import unnamed.WallpaperConfig

class MainActivity : AppCompatActivity() {
    /**
     * Set once in onCreate; the ad, consent and privacy-options code all read its
     * consentInformation, so none of it may run before onCreate.
     */
    private lateinit var consentManager: ConsentManager
    /**
     * Latches on the first loadBannerAd call, so the banner and the SDK initialization happen at
     * most once per activity instance.
     */
    private var adsInitialized = false
    /**
     * Kept so onDestroy, or a rebuilt banner, can destroy the previous AdView.
     */
    private var bannerAdView: AdView? = null
    /**
     * Holds only the night bits of uiMode, so other uiMode changes never count as a theme change.
     */
    private var lastUiMode = Configuration.UI_MODE_NIGHT_UNDEFINED

    var lastTimestamp = 0L
    private var lastSelected = -1
    /**
     * Favorite keys are uppercased in full, pattern strings included. Insertion order is kept and
     * written as a JSON array by saveData.
     */
    @JvmField val favorites = LinkedHashSet<String>()
    /**
     * Newest entry first. recordAppliedWallpaper caps the list at 100, and saveData writes it
     * under indexed keys.
     */
    @JvmField val history = LinkedList<String>()
    /**
     * Persistent set of custom colors added by the user, stored in uppercase.
     */
    val customColors = LinkedHashSet<String>()
    /**
     * Derived list for the home grid, rebuilt by rebuildColorList rather than edited directly.
     */
    @JvmField val colorList = ArrayList<String>()
    /**
     * Holds normalized entries that are marked as new; clearNewColors removes them once a
     * wallpaper using them is applied.
     */
    @JvmField val newColors = HashSet<String>()

    var currentColorData: String? = null
    /**
     * Uppercased solid colors only, since toggleSelection rejects pattern strings. An empty set
     * ends the action mode.
     */
    @JvmField val selectedColors = LinkedHashSet<String>()
    /**
     * Non-null only while multi-select is active; toggleSelection retitles it or finishes it.
     */
    var actionMode: ActionMode? = null

    /**
     * Assigned in onCreate before anything touches views, including applyWallpaper's loading
     * indicator.
     */
    lateinit var binding: ActivityMainBinding
    
    // Interstitial ad caching & pacing
    var interstitialAd: InterstitialAd? = null
    /**
     * While true, loadInterstitialAd returns without sending a second request, so requests never
     * overlap.
     */
    var interstitialLoading = false
    /**
     * Set when maybeShowInterstitial finds no cached ad, so the load callback knows to show the ad
     * as soon as it arrives.
     */
    var showAdOnLoad = false
    /**
     * Counts maybeShowInterstitial calls, which decide whether an ad is attempted.
     */
    private var adShowCount = 0

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityCallback(this))

    /**
     * Returns [width, height] for wallpaper bitmaps: the larger of the WallpaperManager's desired
     * minimum and the window bounds, scaled down proportionally so neither side exceeds
     * maxDimension and neither drops below 1. For example, 1440x3120 with maxDimension 2048 keeps
     * the width, then scales height 3120 to 2048 and width to 1440*2048/3120 ≈ 945, giving [945,
     * 2048].
     */
    fun getDesiredSize(maxDimension: Int): IntArray {
        val wm = android.app.WallpaperManager.getInstance(this)

        val bounds = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds
        } else {
            @Suppress("DEPRECATION") Rect(0, 0, resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
        }

        // The desired minimum can be 0 or smaller than the screen, so the larger value wins.
        val desiredWidth = maxOf(wm.desiredMinimumWidth, bounds.width())
        val desiredHeight = maxOf(wm.desiredMinimumHeight, bounds.height())

        // If both sources report 0, the display metrics are used instead.
        val fallbackWidth = desiredWidth.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        val fallbackHeight = desiredHeight.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels

        fun sanitize(value: Int): Int = max(value, 1)

        val sanitizedWidth = sanitize(fallbackWidth)
        val sanitizedHeight = sanitize(fallbackHeight)

        var width = sanitizedWidth
        var height = sanitizedHeight
        // Width is clamped first. The height check runs afterwards on the already-scaled height,
        // so after both checks each side is within maxDimension.
        if (width > maxDimension) {
            height = (height * (maxDimension.toFloat() / width)).roundToInt()
            width = maxDimension.toInt()
        }

        if (height > maxDimension) {
            width = (width * (maxDimension.toFloat() / height)).roundToInt()
            height = maxDimension.toInt()
        }

        // Rounding can drive a very thin side to 0, so it is clamped to 1 again because a bitmap
        // needs positive dimensions.
        val finalWidth = sanitize(width)
        val finalHeight = sanitize(height)

        return intArrayOf(finalWidth, finalHeight)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val prefs = getSharedPreferences("Settings", MODE_PRIVATE)
        val currentUiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK

        // The wallpaper is regenerated only when sync is on and the night bit actually changed;
        // other configuration changes are ignored. The last mode follows every change, sync or not.
        val nightChanged = currentUiMode != lastUiMode
        lastUiMode = currentUiMode
        // Uses the Settings file, not WallpaperPrefs, which holds the lists.
        if (prefs.getBoolean("dark_mode_sync", false) && nightChanged) {
            reapplyLastWallpaper()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dynamic colors and edge-to-edge are applied before super.onCreate so they take effect
        // before any views are inflated.
        DynamicColors.applyToActivityIfAvailable(this)
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        setSupportActionBar(binding.toolbar)
        // Seeds the night-mode baseline, so the first onConfigurationChanged compares against the
        // mode the activity started in.
        lastUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        // Initialize consent manager
        consentManager = ConsentManager.getInstance(this)
        // Shared by the consent update and failure listeners as the callback run once consent
        // gathering ends.
        val onConsentGathered = ActivityCallback(this)
        
        // Built with no test devices or geography, so it has no effect on the request beyond
        // passing default debug settings.
        val debugSettings = ConsentDebugSettings.Builder(this)
            .build()
        
        val params = ConsentRequestParameters.Builder()
            .setConsentDebugSettings(debugSettings)
            .build()
        
        // Always request consent info update to check if consent is actually needed
        consentManager.consentInformation.requestConsentInfoUpdate(
            this,
            params,
            ConsentUpdateListener(this, onConsentGathered),
            ConsentFailureListener(onConsentGathered, 3)
        )
        
        // If consent already collected, ads can be loaded immediately
        if (consentManager.consentInformation.canRequestAds()) {
            // loadBannerAd latches adsInitialized, so a later call after consent is gathered
            // returns early instead of loading a second banner.
            loadBannerAd()
        }

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        binding.bottomNav.setupWithNavController(navController)

        //Insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallback(this))

        supportFragmentManager.setFragmentResultListener("color_picker_request", this, ActivityCallback(this))

        binding.addColorButton.setOnClickListener(MainClickListener(this, 2))

        // Load persistent lists
        val prefs = getSharedPreferences("WallpaperPrefs", MODE_PRIVATE)
        
        // Each list is cleared before loading, so a recreated activity never appends duplicates to
        // what it already holds.
        favorites.clear()
        favorites.addAll(loadColorSet(prefs, "favorites_ordered_v1", "favorites_set_v3"))

        // History is stored under indexed keys
        history.clear()
        // Only indexes below the stored count are read, so any leftover higher-index keys from a
        // longer earlier history are ignored.
        val count = prefs.getInt("history_count_v5", 0)
        for (i in 0 until count) {
            prefs.getString("hist_v5_$i", null)?.let { history.add(it) }
        }

        customColors.clear()
        customColors.addAll(
            loadColorSet(prefs, "custom_colors_ordered_v1", "custom_colors_set_v3")
        )

        newColors.clear()
        // Blank entries normalize to null and are dropped; the others are stored trimmed, with
        // solid colors uppercased.
        prefs.getStringSet("new_colors_set_v1", emptySet())?.forEach { entry ->
            normalizeColorOrNull(entry)?.let { newColors.add(it) }
        }

        // Must come after customColors is loaded, because the list begins with the custom colors.
        rebuildColorList()

        onBackPressedDispatcher.addCallback(this, BackPressCallback(
            this,
            1
        ))
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_color_list, menu)
        return true
    }

    override fun onDestroy() {
        bannerAdView?.destroy()
        bannerAdView = null
        super.onDestroy()
    }

    /**
     * Builds an anchored adaptive banner as wide as the window in dp. For example, 1080 px at
     * density 2.75 gives 392 dp. The collapsible extras with a fresh UUID per request ask for a
     * collapsible bottom banner, and interstitial preloading starts at the same time.
     */
    fun loadBannerAd() {
        if (adsInitialized) return
        adsInitialized = true

        MobileAds.initialize(this, AdsInitListener())

        // Any earlier AdView is destroyed and the container emptied before the new view is added,
        // so only one banner is ever attached.
        bannerAdView?.destroy()
        binding.adContainer.removeAllViews()

        val adView = AdView(this)
        adView.adUnitId = getString(R.string.banner_ad_unit_id)

        val screenWidthDp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.currentWindowMetrics.bounds
            (bounds.width() / resources.displayMetrics.density).toInt()
        } else {
            (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toInt()
        }
        adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screenWidthDp)

        val extras = Bundle().apply {
            putString("collapsible", "bottom")
            putString("collapsible_request_id", UUID.randomUUID().toString())
        }

        bannerAdView = adView
        binding.adContainer.addView(adView)
        adView.loadAd(
            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        )

        // Also start interstitial preloading
        loadInterstitialAd()
    }

    /**
     * Preloads the interstitial; caching the ad and resetting the flags happen in the load
     * callback.
     */
    private fun loadInterstitialAd() {
        if (interstitialLoading) return
        interstitialLoading = true
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, InterstitialLoadCallback(this))
    }

    /**
     * Only fragments that are added and not being removed are refreshed, so a fragment
     * mid-transition never redraws against a detached view. Other fragment types are skipped.
     */
    fun refreshFragments() {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
        navHost?.childFragmentManager?.fragments
            ?.filter { it.isAdded && !it.isRemoving }
            ?.forEach { fragment ->
                when (fragment) {
                    is HomeFragment -> fragment.updateColorList()
                    is FavoritesFragment -> fragment.updateFavoritesView()
                    is HistoryFragment -> fragment.updateHistoryView()
                }
            }
    }

    /**
     * Rebuilds the last applied wallpaper, for example after a night-mode switch. It returns when
     * none was recorded, and defaults to both home and lock screen.
     */
    private fun reapplyLastWallpaper() {
        val prefs = getSharedPreferences("Settings", MODE_PRIVATE)
        val lastData = prefs.getString("last_wallpaper_data", null) ?: return
        val lastFlags = prefs.getInt("last_wallpaper_flags", WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
        // isCliche makes showLoading default to false, so this background reapply shows no loading
        // indicator.
        applyWallpaper(this, lastData, lastFlags, isCliche = true)
    }

    /**
     * Stores the data and flags that reapplyLastWallpaper reads back, clears the new marks of
     * every color used, moves the entry to the head of history, then persists and redraws.
     */
    fun recordAppliedWallpaper(flags: Int, colorData: String) {
        val prefs = getSharedPreferences("Settings", MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("last_wallpaper_data", colorData)
        editor.putInt("last_wallpaper_flags", flags)
        editor.apply()

        // Pattern strings stay as they are, so only solid colors are uppercased before they go
        // into history.
        val normalized = normalizeColor(colorData)
        clearNewColors(colorData)
        // Move the entry to the front of the history, keeping at most 100 entries
        history.removeAll(HistoryEntryFilter(this, colorData, 1))
        history.addFirst(normalized)
        while (history.size > 100) {
            history.removeLast()
        }
        saveData()
        refreshFragments()
    }

    /**
     * Compares each stored entry in normalized form against color as given, so callers must pass
     * an already normalized value. All matches are removed, not just the first.
     */
    fun removeNewColor(color: String): Boolean {
        val iterator = newColors.iterator()
        var removed = false
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (normalizeColorOrNull(entry) == color) {
                iterator.remove()
                removed = true
            }
        }
        return removed
    }

    /**
     * Favorites and custom colors are written twice: a JSON array that keeps order, read first by
     * loadColorSet, and a plain string set that serves as a fallback. apply() writes
     * asynchronously.
     */
    fun saveData() {
        val prefs = getSharedPreferences("WallpaperPrefs", MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("favorites_ordered_v1", favorites.toJsonArray())
        editor.putStringSet("favorites_set_v3", LinkedHashSet(favorites))
        editor.putInt("history_count_v5", history.size)
        // Entries are written under hist_v5_0 onward, matching the count loop in onCreate.
        history.forEachIndexed { i, entry ->
            editor.putString("hist_v5_$i", entry)
        }
        editor.putString("custom_colors_ordered_v1", customColors.toJsonArray())
        editor.putStringSet("custom_colors_set_v3", LinkedHashSet(customColors))
        editor.putStringSet("new_colors_set_v1", newColors)
        editor.apply()
    }

    fun showWallpaperPreview(colorData: String) {
        // Showing a DialogFragment after state is saved throws IllegalStateException, so the
        // request is dropped.
        if (supportFragmentManager.isStateSaved) return
        // Replace any preview sheet that is still showing
        val existing = supportFragmentManager.findFragmentByTag("wallpaper_preview_bottom_sheet") as? ColorPreviewBottomSheet
        // Dismissal allows state loss, so replacing a sheet never throws even during a transition.
        existing?.dismissAllowingStateLoss()
        val sheet = ColorPreviewBottomSheet()
        sheet.arguments = Bundle().apply {
            putString("arg_color_data", colorData)
        }
        sheet.show(supportFragmentManager, "wallpaper_preview_bottom_sheet")
    }

    fun showAddColorDialog(initialValue: String) {
        val input = EditText(this)
        // Padding is in raw pixels, not dp.
        input.setPadding(40, 20, 40, 20)
        input.setText(initialValue)
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.dialog_add_color_title)
            .setMessage(R.string.dialog_add_color_msg)
            .setView(input)
            .setPositiveButton(R.string.label_ok, AddColorClickListener(input, this))
            .setNegativeButton(R.string.label_cancel, null)
            .show()
    }

    /**
     * Uppercasing the whole string means the same color in any case maps to one favorite. Every
     * toggle saves and redraws immediately.
     */
    fun toggleFavorite(colorData: String) {
        val key = colorData.uppercase(Locale.ROOT)
        if (favorites.contains(key)) {
            favorites.remove(key)
        } else {
            favorites.add(key)
        }
        saveData()
        refreshFragments()
    }

    fun toggleSelection(color: String) {
        // Only solid colors can be selected
        if (color.contains(":")) return
        val key = color.uppercase(Locale.ROOT)
        if (selectedColors.contains(key)) {
            selectedColors.remove(key)
        } else {
            selectedColors.add(key)
        }
        // Deselecting the last color ends the action mode and returns before refreshing; finishing
        // the mode is left to handle the redraw.
        if (selectedColors.isEmpty()) {
            actionMode?.finish()
            return
        }
        actionMode?.title = resources.getQuantityString(R.plurals.plurals_colors, selectedColors.size, selectedColors.size)
        actionMode?.invalidate()
        refreshFragments()
    }

    fun rebuildColorList() {
        colorList.clear()
        // Custom colors in reverse order, then the built-in colors not already present
        colorList.addAll(customColors.toList().reversed())
        // Built-in colors are uppercased so they match custom keys; a built-in already added as
        // custom shows once, in its custom position.
        for (color in resources.getStringArray(R.array.colors_array)) {
            val key = color.uppercase(Locale.ROOT)
            if (!customColors.contains(key)) {
                colorList.add(key)
            }
        }
    }

    /**
     * Returns true if any new mark was removed. For "PLASMA:#ff0000,#00ff00" it first tries the
     * whole string, which stays unchanged because it contains a colon, then "#FF0000" and
     * "#00FF00" one by one.
     */
    fun clearNewColors(colorData: String): Boolean {
        val normalized = normalizeColorOrNull(colorData)
        var changed = if (normalized != null) removeNewColor(normalized) else false
        if (colorData.contains(":")) {
            // Also clear every color of a pattern
            val colorsPart = colorData.substringAfter(':', "")
            val colors = colorsPart.split(',').mapNotNull { normalizeColorOrNull(it) }
            for (color in colors) {
                if (removeNewColor(color)) {
                    changed = true
                }
            }
        }
        return changed
    }

    /**
     * Overwrites the single file Color.png in internal storage. The quality value is ignored for
     * lossless PNG. An IOException is logged and reported as false rather than thrown.
     */
    fun cacheWallpaperBitmap(bitmap: Bitmap): Boolean {
        return try {
            val file = File(filesDir, "Color.png")
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
            true
        } catch (e: IOException) {
            Log.e("MainActivity", "Error caching wallpaper bitmap", e)
            false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add_color -> {
                showAddColorDialog(initialValue = "")
                return true
            }
            R.id.action_feedback -> {
                // Any exception, not only a missing mail app, ends in the toast.
                try {
                    val intent = Intent(
                        Intent.ACTION_SENDTO,
                        "mailto:feedback@mail.example".toUri()
                    )
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Color wallpaper")
                    startActivity(Intent.createChooser(intent, "Send Feedback:"))
                } catch (ex: Exception) {
                    Toast.makeText(
                        this, R.string.no_message_app, Toast.LENGTH_SHORT
                    ).show()
                }
                return true
            }
            R.id.action_help_layout -> {
                startActivity(Intent(this, HelpActivity::class.java))
                return true
            }
            R.id.action_rate -> {
                val uri = "market://details?id=APP_ID_PLACEHOLDER".toUri()
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                try {
                    startActivity(goToMarket)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(this, R.string.no_store_app, Toast.LENGTH_SHORT).show()
                }
                return true
            }
            R.id.action_about -> {
                val view = layoutInflater.inflate(R.layout.dialog_about, null)
                var version: String? = "Unknown"
                try {
                    // versionName can be null, and lookup failure keeps "Unknown".
                    version = packageManager.getPackageInfo(packageName, 0).versionName
                } catch (_: Exception) {}
                view.findViewById<TextView>(R.id.tv_version).text = getString(R.string.label_version, version)
                
                // Show privacy settings button if required
                val btnPrivacy = view.findViewById<android.view.View>(R.id.btn_privacy_settings)
                val status = consentManager.consentInformation.privacyOptionsRequirementStatus
                // The privacy-options button is shown only when the consent SDK reports it as
                // required; otherwise it is removed from layout.
                btnPrivacy.visibility = if (status == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                    android.view.View.VISIBLE
                } else {
                    android.view.View.GONE
                }
                
                btnPrivacy.setOnClickListener(MainClickListener(this, 1))
                
                MaterialAlertDialogBuilder(this)
                    .setView(view)
                    .setPositiveButton(R.string.label_ok, null)
                    .show()
                
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val MODE_DEFAULT = Configuration.UI_MODE_NIGHT_UNDEFINED

        /**
         * Entry point for setting a wallpaper: it picks the success toast from the pattern id,
         * shows the loading indicator when asked, reports the delete commit before any work
         * starts, then runs SaveWallpaperCoroutine in the activity's lifecycleScope, which is
         * cancelled if the activity is destroyed.
         */
        @JvmStatic
        fun applyWallpaper(
            activity: MainActivity,
            colorData: String,
            flags: Int,
            onDone: (() -> Unit)? = null,
            originalIndex: Int? = null,
            onDeleteCommit: ((Boolean, Int?) -> Unit)? = null,
            onBackgroundSave: ((Boolean) -> Unit)? = null,
            isCliche: Boolean = false,
            showLoading: Boolean = !isCliche
        ) {
            val wallpaperConfig = WallpaperConfig(activity, colorData, null)
            val hasPattern = colorData.contains(":")
            val patternId = if (hasPattern) colorData.substringBefore(":") else ""
            // Solid colors and unknown pattern ids share the plain color toast.
            val successMessageRes = when {
                !hasPattern -> R.string.toast_wallpaper_set_to_color
                else -> when (patternId) {
                    "PLASMA" -> R.string.toast_wallpaper_set_to_plasma
                    "RADIAL" -> R.string.toast_wallpaper_set_to_radial
                    "STRIPS" -> R.string.toast_wallpaper_set_to_strips
                    "V-STRIPS" -> R.string.toast_wallpaper_set_to_vertical_strips
                    "H-STRIPS" -> R.string.toast_wallpaper_set_to_horizontal_strips
                    "WAVES" -> R.string.toast_wallpaper_set_to_waves
                    "GRADIENT" -> R.string.toast_wallpaper_set_to_gradient
                    else -> R.string.toast_wallpaper_set_to_color
                }
            }
            if (showLoading && !isCliche) activity.binding.loadingIndicator.visibility = View.VISIBLE
            // onDeleteCommit is always invoked here with true, before the save runs, so a pending
            // delete is committed whatever the outcome.
            onDeleteCommit?.invoke(true, originalIndex)
            activity.lifecycleScope.launch(
                block = { SaveWallpaperCoroutine(
                    showLoading,
                    isCliche,
                    activity,
                    onDone,
                    successMessageRes,
                    onDeleteCommit,
                    originalIndex,
                    onBackgroundSave,
                    wallpaperConfig,
                    flags
                ).save() }
            )
        }

        /**
         * Paces interstitials. The call that makes the count 1 always attempts, and after that
         * only calls whose previous count is a multiple of 3: calls 1, 4, 7 and so on. Each call
         * advances the count even when consent blocks the ad.
         */
        fun maybeShowInterstitial(activity: MainActivity) {
            val previousCount = activity.adShowCount++
            val count = activity.adShowCount
            val shouldAttempt = count > 0 && (count == 1 || (count > 1 && previousCount % 3 == 0))
            if (!shouldAttempt) return
            if (!activity.consentManager.consentInformation.canRequestAds()) return

            val cached = activity.interstitialAd
            if (cached != null) {
                activity.showAdOnLoad = false
                // A cached ad is shown at once and showAdOnLoad is cleared so the pending load
                // does not show a second one.
                cached.show(activity)
            } else {
                // Cold cache, start load and show when ready
                activity.showAdOnLoad = true
                activity.loadInterstitialAd()
            }
        }

        // Creates a diagonal gradient bitmap from a list of color strings
        @JvmStatic
        private fun createLinearGradientBitmap(colors: ArrayList<String>, dims: IntArray): Bitmap {
            // Colors are spread evenly from the top-left to the bottom-right corner because no
            // positions are passed. CLAMP keeps the end colors beyond the line.
            val bitmap = createBitmap(dims[0], dims[1])
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val shader = LinearGradient(
                0f, 0f, dims[0].toFloat(), dims[1].toFloat(),
                colors.map { it.toColorInt() }.toIntArray(), null, Shader.TileMode.CLAMP
            )
            paint.setShader(shader)
            paint.setDither(true)
            canvas.drawRect(0f, 0f, dims[0].toFloat(), dims[1].toFloat(), paint)
            return bitmap
        }

        /**
         * Renders plasma at 75% of the target size and scales it up, which cuts the per-pixel sine
         * work to about 56% of the full size. Colors come from a 256-entry palette sampled from a
         * gradient ramp.
         */
        private fun createPlasmaBitmap(colors: ArrayList<String>, dims: IntArray): Bitmap {
            val plasmaWidth = (dims[0] * 0.75).toInt()
            val plasmaHeight = (dims[1] * 0.75).toInt()
            
            // Create a standard gradient to build the palette
            val paletteSize = 256
            val paletteRampBitmap = createBitmap(paletteSize, 1)
            val palCanvas = Canvas(paletteRampBitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            
            // MIRROR tiling and even spacing make the 256-pixel ramp run through the colors in
            // order across its width.
            val shader = LinearGradient(
                0f, 0f, paletteSize.toFloat() - 1f, 0f,
                colors.map { it.toColorInt() }.toIntArray(),
                null, Shader.TileMode.MIRROR
            )
            paint.shader = shader
            paint.isDither = true
            palCanvas.drawRect(0f, 0f, paletteSize.toFloat(), 1f, paint)

            // The ramp bitmap is only needed to sample pixels, so it is recycled right after the
            // palette is read.
            val palette = IntArray(paletteSize) { paletteRampBitmap.getPixel(it, 0) }
            paletteRampBitmap.recycle()

            val pixels = IntArray(plasmaWidth * plasmaHeight)
            
            // Randomize parameters slightly for a unique look every time
            val rnd = Random()
            val scale = 8.168140899333462
            // Each period factor is drawn from 0.8 to 1.2, so every call gives a different layout.
            val dx1 = (rnd.nextFloat() * 0.4 + 0.8) * (plasmaWidth / scale)
            val dy1 = (rnd.nextFloat() * 0.4 + 0.8) * (plasmaHeight / scale)

            // The radial period scales with the diagonal rather than with one side.
            val d2 = sqrt((plasmaWidth * plasmaWidth + plasmaHeight * plasmaHeight).toDouble()) / scale
            val dx2 = (rnd.nextFloat() * 0.4 + 0.8) * d2

            for (y in 0 until plasmaHeight) {
                for (x in 0 until plasmaWidth) {
                    var value = 0.0
                    
                    // 1. Horizontal Sine Wave
                    value += sin(x / dx1) * 128.0 + 128.0
                    
                    // 2. Vertical Sine Wave
                    value += sin(y / dy1) * 128.0 + 128.0
                    
                    // 3. Diagonal Sine Wave
                    value += sin((x + y) / dx1) * 128.0 + 128.0

                    // 4. Radial wave (distance from the top-left corner)
                    // We use a different scale for the radial component
                    val distVal = sqrt((x * x + y * y).toDouble())
                    value += sin(distVal / dx2) * 128.0 + 128.0

                    // Average of the four terms, each in 0..256
                    val finalVal = (value / 4.0).toInt()
                    
                    // Each term lies in 0..256, so finalVal lies in 0..256. The index wraps 256 to
                    // 0, keeping it inside the palette. For example, all four sines at 1 give 1024
                    // / 4 = 256, which becomes palette[0].
                    pixels[y * plasmaWidth + x] = palette[abs(finalVal) % 256]
                }
            }

            val smallBitmap = createBitmap(plasmaWidth, plasmaHeight)
            smallBitmap.setPixels(pixels, 0, plasmaWidth, 0, 0, plasmaWidth, plasmaHeight)

            val finalBitmap = smallBitmap.scale(dims[0], dims[1])
            // scale can return the same bitmap when the size is unchanged, so the source is
            // recycled only if a new one was made.
            if (finalBitmap != smallBitmap) smallBitmap.recycle()

            return finalBitmap
        }

        /**
         * Scales HSV value by 0.7 and keeps alpha. Opaque input such as "#FF8000" goes from
         * brightness 1.0 to 0.7 and comes out as six hex digits. Translucent input keeps the
         * eight-digit ARGB form. Unparseable input is returned unchanged.
         */
        @JvmStatic
        fun darkenColor(colorStr: String): String {
            return try {
                val color = colorStr.toColorInt()
                val alpha = (color shr 24) and 0xFF
                val hsv = FloatArray(3)
                android.graphics.Color.colorToHSV(color, hsv)
                hsv[2] *= 0.7f // Get the darker version of each wallpaper color by multiplying the HSV brightness by 0.7
                val darkenedInt = android.graphics.Color.HSVToColor(alpha, hsv)
                if (alpha < 255) {
                    String.format("#%08X", darkenedInt)
                } else {
                    // If original was opaque, output opaque hex without alpha prefix
                    String.format("#%06X", darkenedInt and 0xFFFFFF)
                }
            } catch (_: Exception) {
                colorStr
            }
        }

        /**
         * Returns null when the pattern id is unknown, since the when has no else branch, or when
         * any builder throws, including OutOfMemoryError. With dark-mode sync on and night mode
         * active, every color is darkened first. The optional overlay is drawn onto the same
         * bitmap.
         */
        @JvmStatic
        fun generateWallpaperBitmap(activity: MainActivity, colorData: String, dims: IntArray): Bitmap? {
            val prefs = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE)
            val isSyncEnabled = prefs.getBoolean("dark_mode_sync", false)
            val currentUiMode = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

            val finalColorData = if (isSyncEnabled && currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                if (colorData.contains(":")) {
                    val parts = colorData.split(":")
                    // Only the part after the first colon is darkened; split drops anything after
                    // a second colon.
                    val darkenedPart = parts[1].split(",").map { darkenColor(it) }.joinToString(",")
                    "${parts[0]}:$darkenedPart"
                } else {
                    darkenColor(colorData)
                }
            } else {
                colorData
            }

            var outBmp: Bitmap? = null
            try {
                if (finalColorData.contains(":")) {
                    val parts = finalColorData.split(":")
                    val colorList = ArrayList(parts[1].split(","))
                    when (parts[0]) {
                        "PLASMA" -> {
                            outBmp = createPlasmaBitmap(colorList, dims)
                        }
                        "STRIPS" -> {
                            outBmp = createStripsBitmap(colorList, dims, -45f, 0.012f)  // -45 is the angle, 0.012f is the shadow size
                        }
                        "V-STRIPS" -> {
                            outBmp = createStripsBitmap(
                                colorList,
                                dims,
                                90f,
                                0.0045f
                            )  // Same as STRIPS, only rotated 90 for vertical
                        }
                        "GRADIENT" -> {
                            outBmp = createLinearGradientBitmap(colorList, dims)
                        }
                        "WAVES" -> {
                            outBmp = createWavesBitmap(colorList, dims)
                        }
                        "H-STRIPS" -> {
                            outBmp = createStripsBitmap(
                                colorList,
                                dims,
                                180f,
                                0.003f
                            ) // Same as STRIPS, only rotated 180 for horizontal
                        }
                        "RADIAL" -> {
                            outBmp = createRadialBitmap(colorList, dims)
                        }
                    }
                } else {
                    // A solid color that cannot be parsed falls back to white rather than failing.
                    val colorInt = try {
                        finalColorData.toColorInt()
                    } catch (_: Exception) {
                        Color.WHITE
                    }
                    outBmp = createBitmap(dims[0], dims[1])
                    val canvas = Canvas(outBmp)
                    canvas.drawColor(colorInt)
                }
            } catch (e: OutOfMemoryError) {
                Log.e("MainActivity", "OOM generating bitmap", e)
            } catch (e: Exception) {
                Log.e("MainActivity", "Error generating bitmap", e)
            }

            if (outBmp != null) {
                val patternsEnabled = prefs.getBoolean("patterns", false)
                if (patternsEnabled) {
                    // Overlay a light pattern of plus signs and dots
                    val baseColor = if (!finalColorData.contains(":") && finalColorData.length >= 7) {
                        try { finalColorData.toColorInt() } catch (_: Exception) { Color.WHITE }
                    } else {
                        outBmp.getPixel(outBmp.width / 2, outBmp.height / 2)
                    }
                    val patternCanvas = Canvas(outBmp)
                    // Luminance of 0.5 or less counts as dark, so the marks go white on dark
                    // backgrounds and black on light ones.
                    val isBgDark = try { ColorUtils.calculateLuminance(baseColor) } catch (_: Exception) { 0.5 } <= 0.5
                    val lineColor = if (isBgDark) Color.WHITE else Color.BLACK

                    // Paint for plus-shaped lines and tiny circles
                    val plusPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                        color = lineColor
                        strokeWidth = 1.2f
                        isDither = true
                    }

                    // Dynamically determine bounds for decorative pattern
                    val wallpaperWidth = dims[0]
                    val wallpaperHeight = dims[1]

                    // Fixed parameters for consistent pattern
                    val spacing = 120 // constant spacing
                    val plusSize = 8 // constant size
                    val dotRadius = 2f // constant size
                    val opacity = 30 // constant opacity

                    // Draw decorative lines and dots
                    for (x in 0..wallpaperWidth step spacing) {
                        for (y in 0..wallpaperHeight step spacing) {
                            // Plus (+) at the grid point
                            plusPaint.alpha = opacity
                            patternCanvas.drawLine(
                                (x - plusSize).toFloat(), y.toFloat(),
                                (x + plusSize).toFloat(), y.toFloat(),
                                plusPaint
                            )
                            patternCanvas.drawLine(
                                x.toFloat(), (y - plusSize).toFloat(),
                                x.toFloat(), (y + plusSize).toFloat(),
                                plusPaint
                            )

                            // Dot between the plus signs
                            plusPaint.style = android.graphics.Paint.Style.FILL
                            plusPaint.alpha = opacity / 2
                            val dotOffsetX = (spacing / 2).toFloat()
                            val dotOffsetY = (spacing / 2).toFloat()
                            patternCanvas.drawCircle(
                                x + dotOffsetX, y + dotOffsetY, dotRadius, plusPaint
                            )
                            // The style is switched back after each dot so the next iteration
                            // starts from the same paint state.
                            plusPaint.style = android.graphics.Paint.Style.STROKE
                        }
                    }

                }
            }
            return outBmp
        }

        /**
         * Colors run evenly from the center out to half the longer side. CLAMP fills everything
         * beyond that radius, including the corners, with the last color.
         */
        private fun createRadialBitmap(colors: ArrayList<String>, dims: IntArray): Bitmap {
            val b = createBitmap(dims[0], dims[1])
            val c = Canvas(b)
            val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = android.graphics.RadialGradient(
                    dims[0] / 2f, dims[1] / 2f, max(dims[0], dims[1]) / 2f,
                    colors.map { it.toColorInt() }.toIntArray(), null, android.graphics.Shader.TileMode.CLAMP
                )
                isDither = true
            }
            c.drawRect(0f, 0f, dims[0].toFloat(), dims[1].toFloat(), p)
            return b
        }

        /**
         * Draws stripes on an oversized square, rotates the canvas, then crops the center. For
         * 1080x2400: diag 3600, inset 2545, offsetY 527. Four colors give boundary 636.25 and
         * stripe edges at y 1163, 1799, 2435, with the last stripe reaching 3600. The crop starts
         * at (1260, 600).
         */
        private fun createStripsBitmap(
            colors: ArrayList<String>,
            dims: IntArray,
            angle: Float,
            shadowFactor: Float
        ): Bitmap {
            // Overdraw so the rotation leaves no uncovered corners
            val overdrawFactor = 1.5 // draw a large square to cover all corners during rotation

            val diag = (maxOf(dims[0], dims[1]) * overdrawFactor).toInt()
            val inset = (diag / sqrt(2.0)).toInt() // inner square aligned to final target size
            val maxDim = inset // size of the center square where all boundaries must be
            val offsetY = (diag - maxDim) / 2
            val boundary = maxDim.toFloat() / colors.size
            val shadowRadius = maxDim * shadowFactor

            val canvasBmp = Bitmap.createBitmap(diag, diag, Bitmap.Config.ARGB_8888)
            val c = Canvas(canvasBmp)
            val saveCount = c.save()
            try {
                // Rotate around the center of the overdraw square
                val cx = diag / 2f
                val cy = diag / 2f
                c.rotate(angle, cx, cy)

                // Drawn last-to-first. Each rect spans from the top down to its own edge, so
                // lower-index stripes paint over the upper part of earlier ones, and their shadows
                // fall onto the stripe drawn before them.
                for (i in colors.indices.reversed()) {
                    // Compute a boundary that is guaranteed to reach beyond the rotated inner square
                    val y = if (i == colors.size - 1) diag else ((i + 1) * boundary).toInt() + offsetY

                    // The last stripe fills the whole square without a shadow; the others cast one onto the stripes below
                    val isTop = (i == colors.size - 1)
                    // A radius of 0 removes the shadow layer. Other stripes get at least 1.5 px of
                    // shadow.
                    val radius = if (isTop) 0f else maxOf(1.5f, shadowRadius.toFloat())

                    val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = colors[i].toColorInt()
                        isDither = true
                        setShadowLayer(
                            radius,
                            0f,
                            2f * 1f,
                            0x90000000.toInt()
                        )
                    }
                    // Fill the full width of the rotated square
                    c.drawRect(0f, 0f, diag.toFloat(), y.toFloat(), p)
                }
            } finally {
                // The canvas is restored even if drawing throws, before the bitmap is cropped.
                c.restoreToCount(saveCount)
            }

            // Crop back to the wallpaper size
            val cropX = (diag - dims[0]) / 2
            val cropY = (diag - dims[1]) / 2
            val cropped = Bitmap.createBitmap(canvasBmp, cropX, cropY, dims[0], dims[1])
            // The crop is a new bitmap because its size differs from the source, so the oversized
            // square can be recycled.
            canvasBmp.recycle()
            return cropped
        }

        /**
         * Each color's band starts at i * step with a sine edge of amplitude 60 px, sampled every
         * 5 px, and is filled down to the bottom. Later colors paint over the lower part of
         * earlier ones. For example, with a height of 2400 and four colors, the bands start at 0,
         * 600, 1200 and 1800.
         */
        private fun createWavesBitmap(colors: ArrayList<String>, dims: IntArray): Bitmap {
            val b = createBitmap(dims[0], dims[1])
            val c = Canvas(b)
            val step = dims[1].toFloat() / colors.size
            colors.forEachIndexed { i, col ->
                val p = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = col.toColorInt(); isDither = true }
                val path = android.graphics.Path()
                path.moveTo(0f, i * step)
                var x = 0
                // The last sample may fall short of the right edge when the width is not a
                // multiple of 5. The next lineTo to the bottom-right corner closes that gap.
                while (x <= dims[0]) {
                    path.lineTo(x.toFloat(), (i * step + sin(x * 0.01) * 60).toFloat())
                    x += 5
                }
                path.lineTo(dims[0].toFloat(), dims[1].toFloat())
                path.lineTo(0f, dims[1].toFloat())
                path.close()
                c.drawPath(path, p)
            }
            return b
        }

        /**
         * Reads the ordered JSON array first and falls back to the unordered string set only when
         * the array is missing, blank, malformed or yields nothing. Values are uppercased either
         * way, and blank array items are skipped.
         */
        private fun loadColorSet(prefs: SharedPreferences, orderedKey: String, setKey: String): LinkedHashSet<String> {
            val result = LinkedHashSet<String>()
            val orderedJson = prefs.getString(orderedKey, null)
            if (!orderedJson.isNullOrBlank()) {
                try {
                    val array = JSONArray(orderedJson)
                    for (i in 0 until array.length()) {
                        val value = array.optString(i)
                        if (!value.isNullOrBlank()) {
                            result.add(value.uppercase(Locale.ROOT))
                        }
                    }
                } catch (e: JSONException) {
                    Log.w("MainActivity", "Failed to decode ordered set for $orderedKey", e)
                }
            }
            if (result.isEmpty()) {
                prefs.getStringSet(setKey, emptySet())?.forEach { result.add(it.uppercase(Locale.ROOT)) }
            }
            return result
        }

        /**
         * Unlike normalizeColorOrNull it does not trim, so the two can disagree on values with
         * surrounding spaces.
         */
        fun normalizeColor(value: String): String {
            return if (value.contains(":")) {
                value
            } else {
                value.uppercase(Locale.ROOT)
            }
        }

        // Trims the value; returns null when empty, uppercases solid colors
        fun normalizeColorOrNull(value: String): String? {
            val trimmed = value.trim()
            if (trimmed.isEmpty()) return null
            return if (trimmed.contains(":")) {
                trimmed
            } else {
                trimmed.uppercase(Locale.ROOT)
            }
        }

        /**
         * Serializes in the set's iteration order, which loadColorSet restores.
         */
        private fun LinkedHashSet<String>.toJsonArray(): String {
            return JSONArray().apply {
                forEach { put(it) }
            }.toString()
        }
    }
}
