/*
 * Tests standalone pieces of an ad SDK, most of them through AdManager. AdManager's constructors
 * take different arguments, and in the callback tests they also take an extra integer. The tests
 * cover a byte key schedule, ranged hashing over a ByteBuffer, a first-wins entry map, and a
 * preference switch that deletes stored ids. They also cover listener forwarding with a
 * main-thread check, replacement of loaded ads, count parsing, a three-state throttler, signal
 * collection from futures, and a preference change listener. The preference test clears both
 * singletons first so that no instance from another test is reused.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.internal.client.zze
import com.google.android.gms.ads.internal.zzt
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AdPiecesTest {
    @Test
    fun rc4KeyScheduleGivesTheKnownKeystream() {
        // Copies the state so the generation loop below does not change the array the instance
        // holds.
        val state = (AdManager("Key".toByteArray()).delegate as ByteArray).copyOf()
        var i = 0
        var j = 0
        // Runs the RC4 output loop by hand for ten bytes over the scheduled state; only the key
        // schedule comes from the code under test.
        val keystream = ByteArray(10) {
            i = (i + 1) and 255
            // Kotlin bytes are signed, so state[i] may be negative. Masking with 255 gives the
            // unsigned sum mod 256; for example, (0 + -1) and 255 = 255.
            j = (j + state[i]) and 255
            // Swaps the two slots: the old state[j] is read first, then also stores the old
            // state[i] into slot j.
            state[i] = state[j].also { state[j] = state[i] }
            state[(state[i] + state[j]) and 255]
        }
        assertArrayEquals(bytes(0xEB, 0x9F, 0x77, 0x81, 0xB7, 0x34, 0xCA, 0x72, 0xA7, 0x19), keystream)
    }

    private fun bytes(vararg values: Int) = values.map { it.toByte() }.toByteArray()

    @Test
    fun digestRangeFeedsEveryDigestTheSameSliceBytes() {
        // Holds 200 bytes valued 0 to 199, with the position moved to 50 before the source is
        // built.
        val buffer = ByteBuffer.wrap(ByteArray(200) { it.toByte() }).apply { position(50) }
        val source = AdManager(buffer)
        // Resetting the position afterwards changes nothing: size stays 150, so the source keeps
        // the window it saw at construction.
        buffer.position(0)
        assertEquals(150, source.size())
        val digests = arrayOf(MessageDigest.getInstance("SHA-256"), MessageDigest.getInstance("SHA-256"))
        // Offset 10 is relative to that window, so the 20 bytes from absolute index 60 (values 60
        // to 79) go into both digests.
        source.digestRange(digests, 10, 20)
        val expected = MessageDigest.getInstance("SHA-256").digest(ByteArray(20) { (60 + it).toByte() })
        digests.forEach { assertArrayEquals(expected, it.digest()) }
    }

    @Test
    fun addIfAbsentKeepsTheFirstEntryPerFirstTime() {
        val entries = AdManager()
        val first = TimedEntry(longArrayOf(5, 9))
        // Keyed by the first time in its array, so this entry lands under 5.
        entries.addIfAbsent(first)
        // Has the same first time, 5, so it is dropped and the earlier entry stays.
        entries.addIfAbsent(TimedEntry(longArrayOf(5)))
        // An empty array has no first time, so nothing is added.
        entries.addIfAbsent(TimedEntry(longArrayOf()))
        val later = TimedEntry(longArrayOf(2))
        entries.addIfAbsent(later)
        // The map keeps insertion order: 5, then 2.
        assertEquals(linkedMapOf(5L to first, 2L to later), entries.delegate)
    }

    @Test
    fun turningPaidV2OffRemovesTheStoredIds() {
        // Clears both singletons so getInstance builds them against this test's application.
        AdManager.instance = null
        SettingsStore.instance = null
        val context = RuntimeEnvironment.getApplication()
        // The package's default shared preferences file, where the option and the ids are stored.
        val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val ids = listOf("paidv2_creation_time", "paidv2_id", "vendor_scoped_gpid_v2_id", "vendor_scoped_gpid_v2_creation_time")
        prefs.edit().apply { (ids + "unrelated").forEach { putString(it, "x") } }.apply()
        val manager = AdManager.getInstance(context)
        assertSame(manager, AdManager.getInstance(context))
        manager.setPaidV2Option(true)
        assertTrue(prefs.getBoolean("paidv2_publisher_option", false))
        // Turning the option on leaves the stored ids in place.
        assertTrue(ids.all { prefs.contains(it) })
        manager.setPaidV2Option(false)
        assertFalse(prefs.getBoolean("paidv2_publisher_option", true))
        // Turning it off removes exactly the four id keys, while the unrelated key survives.
        assertTrue(ids.none { prefs.contains(it) })
        assertTrue(prefs.contains("unrelated"))
    }

    private class Listener(private val fails: Boolean) : MediationListener {
        val calls = mutableListOf<String>()
        private fun call(name: String) {
            // Records the call before throwing, so a failing listener still shows which method was
            // reached.
            calls += name
            if (fails) throw RemoteException("gone")
        }
        override fun onAdClosed() = call("closed")
        override fun onAdFailedToShow(error: zze) = call("failed ${error.code} ${error.message}")
        override fun onAdLeftApplication() = call("left")
        override fun onAdOpened() = call("opened")
        override fun onVideoEnd() = call("video end")
        override fun onVideoPause() = call("video pause")
        override fun onVideoPlay() = call("video play")
        override fun onAdClicked() = call("clicked")
        override fun onAdImpression() = call("impression")
    }

    @Test
    fun mediationCallbacksForwardOnTheMainThreadAndLogRemoteFailures() {
        val listener = Listener(fails = false)
        // Built with 1, the instance forwards SDK callbacks to the listener; for example,
        // reportAdImpression reaches onAdImpression and onVideoComplete reaches onVideoEnd.
        val callback = AdManager(listener, 1)
        callback.onAdOpened()
        callback.reportAdImpression()
        callback.reportAdClicked()
        // The AdError's code 3 and message arrive in the error the listener formats.
        callback.onAdFailedToShow(AdError(3, "no fill", "test"))
        callback.onVideoComplete()
        callback.onAdClosed()
        assertEquals(listOf("opened", "impression", "clicked", "failed 3 no fill", "video end", "closed"), listener.calls)

        // A RemoteException from the listener is caught and logged under the tag "Ads" instead of
        // reaching the caller.
        AdManager(Listener(fails = true), 1).onAdClosed()
        assertTrue(ShadowLog.getLogsForTag("Ads").any { it.msg == "#007 Could not call remote method." && it.throwable is RemoteException })

        var offMain: Throwable? = null
        // A call from a worker thread throws. runCatching keeps the exception, and join makes it
        // visible before the check.
        thread { offMain = runCatching { callback.onAdClosed() }.exceptionOrNull() }.join()
        assertEquals("#008 Must be called on the main UI thread.", offMain!!.message)
    }

    private class Ad(tracker: StateTracker?) : LoadedAdImpl(tracker, Handler(Looper.getMainLooper())) {
        var started = false
        override fun start() {
            started = true
        }
    }

    private class Interstitial(host: ListenerHost?) : LoadedInterstitial(host) {
        var started = false
        var destroyed = false
        override fun start() {
            started = true
        }
        override fun destroy() {
            destroyed = true
        }
    }

    private class NativeAd : LoadedNativeAd() {
        var started = false
        override fun start() {
            started = true
        }
    }

    @Test
    fun onLoadedReplacesTheCurrentAdOfEachKind() {
        val banners = AdLoaderState()
        val old = Ad(StateTracker().apply { restore("shown") })
        banners.current = old
        val banner = Ad(StateTracker())
        // onLoaded swaps in the new banner, carries the outgoing tracker's state "shown" over to
        // it, and starts it.
        AdManager(banners, 26).onLoaded(banner)
        assertSame(banner, banners.current)
        assertEquals("shown", banner.tracker.state.get())
        assertTrue(banner.started)
        // Work left on the main looper shows that onLoaded posted something through the ad's
        // handler.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle)

        val attached = mutableListOf<AdLoaderImpl>()
        val loader = AdLoaderImpl(Executors.newSingleThreadExecutor(), null)
        val previous = Interstitial(null)
        loader.current = previous
        val interstitial = Interstitial { attached += it }
        // The previous interstitial is destroyed and replaced, and the new ad's host receives the
        // loader.
        AdManager(loader, 27).onLoaded(interstitial)
        assertTrue(previous.destroyed)
        assertSame(interstitial, loader.current)
        assertEquals(listOf(loader), attached)
        assertTrue(interstitial.started)

        val slot = AdLoaderSlot("listener")
        val nativeAd = NativeAd()
        // The native ad takes the slot's listener into its state before it starts.
        AdManager(slot, 2).onLoaded(nativeAd)
        assertSame(nativeAd, slot.current)
        assertEquals("listener", nativeAd.state.listener)
        assertTrue(nativeAd.started)

        // reset clears the current ad for each kind of holder.
        AdManager(slot, 2).reset()
        AdManager(loader, 27).reset()
        AdManager(banners, 26).reset()
        assertNull(slot.current)
        assertNull(loader.current)
        assertNull(banners.current)
    }

    @Test
    fun requestStatsFailureTakesTheCountItNamesAndPassesOverOthers() {
        val tracker = RequestTracker()
        val callback = AdManager(tracker, 23)
        // The count is read from a message of the form "Request count: 7". A null message and an
        // unrelated one leave it at 7.
        callback.onFailure(Throwable("Request count: 7"))
        callback.onFailure(Throwable())
        callback.onFailure(Throwable("timeout"))
        assertEquals(7, tracker.stats.count)
    }

    @Test
    fun stateThrottlerMovesBetweenStatesAndExpiresStateThree() {
        val throttler = StateThrottler(DefaultClock(), null)
        // Reporting true moves the throttler to state 2.
        throttler.reportMbsState(true)
        assertEquals(2, throttler.state)
        // Moves state 1 to 3, but leaves state 2 as it is.
        throttler.transitionState(1, 3)
        assertEquals(2, throttler.state)
        throttler.reportMbsState(false)
        assertEquals(1, throttler.state)
        throttler.transitionState(1, 3)
        assertEquals(3, throttler.state)
        // State 3 was only just entered, so it is not yet stale.
        throttler.expireStateIfStale()
        assertEquals(3, throttler.state)
        // Backdating the last change by 60,001 ms puts it just past one minute; after that, the
        // next report lands on state 1.
        throttler.lastChangeTime = System.currentTimeMillis() - 60_001
        throttler.reportMbsState(false)
        assertEquals(1, throttler.state)
    }

    /**
     * A version of "7.1" and 100 ms timeouts, which bound how long the collector waits on each
     * future.
     */
    private val config = object : AppConfig {
        override fun getVersion() = "7.1"
        override fun getSignalTimeoutMillis() = 100L
        override fun getAdIdTimeoutMillis() = 100L
    }

    private fun signals(vararg futures: Pair<String, Any>): HashMap<*, *> {
        // All three factory methods return a fresh copy of the same futures map. In it, "gs"
        // carries an AdIdInfo and "ai" a plain id.
        val collector = SignalCollector(RuntimeEnvironment.getApplication(), config, object : SignalFactory {
            override fun createBaseSignals() = HashMap<Any, Any>(futures.toMap())
            override fun createContextSignals(context: Context, extra: Any?) = createBaseSignals()
            override fun createFallbackSignals() = createBaseSignals()
        })
        return collector.baseSignals
    }

    @Test
    fun signalsCarryVersionTraceAndTheAdIdOrE() {
        val id = object : AdIdInfo {
            override fun getId() = "ad-id"
        }
        val found = signals("gs" to CompletableFuture.completedFuture(id))
        // The collector adds the version under "v" and a Throwable under "t".
        assertEquals("7.1", found["v"])
        assertTrue(found["t"] is Throwable)
        assertEquals("ad-id", found["int"])
        assertEquals("ai-id", signals("ai" to CompletableFuture.completedFuture("ai-id"))["int"])
        // A "gs" future that never completes times out after 100 ms, and the id is taken from "ai"
        // instead.
        assertEquals("ai-id", signals("gs" to CompletableFuture<AdIdInfo>(), "ai" to CompletableFuture.completedFuture("ai-id"))["int"])
        // Without a usable id the value falls back to "E". Here that means an id of "x" with an
        // empty "ai" value, and below, no futures at all.
        assertEquals("E", signals("gs" to CompletableFuture.completedFuture(object : AdIdInfo {
            override fun getId() = "x"
        }), "ai" to CompletableFuture.completedFuture(""))["int"])
        assertEquals("E", signals()["int"])
        // With no factory, only the "t" entry is produced.
        assertEquals(setOf("t"), SignalCollector(RuntimeEnvironment.getApplication(), config, null).errorSignals.keys)
    }

    @Test
    fun prefsChangeListenerReactsOnlyToWatchedKeys() {
        val settings = zzt.zzh().g()
        settings.current = true
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ads", Context.MODE_PRIVATE)
        // Watches only the key "consent" in the file "ads".
        val listener = PrefsChangeListener(mapOf("ads" to setOf("consent")))
        // Neither an unwatched key in the watched file nor the watched key in another file changes
        // the setting.
        listener.zza(prefs, "ads", "other")
        listener.zza(prefs, "other", "consent")
        assertTrue(settings.current)
        // The watched key in the watched file sets current to false.
        listener.zza(prefs, "ads", "consent")
        assertFalse(settings.current)
    }
}
