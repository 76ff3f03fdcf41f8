/*
 * Renders AlphaSlider at half alpha in red across the width of a ComponentActivity, drives it with
 * raw MotionEvents on the main looper, and checks the values sent to the alpha callback.
 */
package com.li7.mf.colorpicker

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlphaSliderTest {
    private val reported = ArrayList<Float>()
    /**
     * Held in Compose state, so assigning a new lambda recomposes the slider, which must then use
     * the newest callback.
     */
    private val onAlphaChange = mutableStateOf<(Float) -> Unit>({ reported.add(it) })
    private lateinit var view: ComposeView

    @Before
    fun render() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        view = ComposeView(activity).apply {
            setContent { AlphaSlider(0.5f, Color.Red, onAlphaChange.value, Modifier.fillMaxWidth()) }
        }
        activity.setContentView(view)
        // Advances the paused main looper so that composition and layout finish and view.width is
        // nonzero before any touch.
        idle(100)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun touch(action: Int, x: Float, down: Long) {
        // y stays at 5 and metaState at 0; the shared down time ties the moves and the up to one
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 5f, 0))
        idle(20)
    }

    private fun tap(at: Float) {
        val t = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, view.width * at, t)
        touch(MotionEvent.ACTION_UP, view.width * at, t)
        // The 500 ms idle lets the gesture settle before the caller asserts.
        idle(500)
    }

    @Test
    fun tapReportsPositionOverWidthToTheLatestCallback() {
        tap(0.25f)
        // Rounded to two decimals, since position over width need not come out exact: a quarter of
        // the width reports 0.25.
        assertEquals(listOf(0.25f), reported.map { Math.round(it * 100) / 100f })

        val later = ArrayList<Float>()
        onAlphaChange.value = { later.add(it) }
        idle(100)
        tap(0.75f)
        // The first list still holds one entry, showing that the replaced lambda received nothing.
        assertEquals(1, reported.size)
        assertEquals(listOf(0.75f), later.map { Math.round(it * 100) / 100f })
    }

    @Test
    fun dragPastEitherEdgeClamps() {
        val t = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, view.width / 2f, t)
        // A move out to 1.5 widths, past the right edge, must report exactly 1.
        for (x in listOf(0.6f, 0.9f, 1.5f)) touch(MotionEvent.ACTION_MOVE, view.width * x, t)
        assertEquals(1f, reported.last())
        for (x in listOf(0.4f, -0.5f)) touch(MotionEvent.ACTION_MOVE, view.width * x, t)
        // Moving left of the view clamps to 0; the final up, outside the view, just ends the
        // gesture.
        assertEquals(0f, reported.last())
        touch(MotionEvent.ACTION_UP, -10f, t)
    }
}
