/*
 * Draws an alpha slider: taps and drags on the track turn the pointer's x position into an alpha
 * fraction for the caller, and the drawing helper paints a checkerboard, a transparent-to-color
 * gradient and a ring thumb. The slider keeps no alpha state, so the caller must pass the reported
 * value back in for the thumb to move.
 */
package com.li7.mf.colorpicker

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

@Composable
fun AlphaSlider(
    alpha: Float,
    color: Color,
    onAlphaChange: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    // Rebuilt only when color changes; it runs from fully transparent at alpha 0 on the left to
    // the given color at alpha 1 on the right.
    val brush = remember(color) {
        Brush.horizontalGradient(colors = listOf(Color.Transparent, color))
    }
    // The gesture handlers live across recompositions, so they call the latest callback.
    val currentOnAlphaChange by rememberUpdatedState(onAlphaChange)

    Box(
        modifier = modifier
            .height(16.dp)
            .clip(RoundedCornerShape(8.dp))
            .pointerInput(Unit) {
                // On a 200 px wide track a tap at x = 50 reports 0.25; dragging past either edge
                // clamps to 0 or 1.
                detectTapGestures(onTap = { offset ->
                    currentOnAlphaChange((offset.x / size.width).coerceIn(0f, 1f))
                })
            }
            .pointerInput(Unit) {
                detectDragGestures { change, _ ->
                    currentOnAlphaChange((change.position.x / size.width).coerceIn(0f, 1f))
                }
            }
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawAlphaTrack(brush, alpha, this)
        }
    }
}

private fun drawAlphaTrack(brush: Brush, alpha: Float, scope: DrawScope) {
    val tileSize = scope.run { 8.dp.toPx() }
    // The extra row and column cover a partial tile at the far edge; a 16 dp track gives 16 / 8 +
    // 1 = 3 rows.
    val rows = (scope.size.height / tileSize).toInt() + 1
    val cols = (scope.size.width / tileSize).toInt() + 1

    // Checkerboard behind the gradient so transparency is visible
    for (row in 0 until rows) {
        for (col in 0 until cols) {
            // Only tiles with an even row plus column sum are filled, which alternates them.
            if ((row + col) % 2 == 0) {
                scope.drawRect(
                    color = Color.LightGray,
                    topLeft = Offset(col * tileSize, row * tileSize),
                    size = Size(tileSize, tileSize)
                )
            }
        }
    }

    scope.drawRect(brush = brush)

    // This inverts the gesture math: alpha 0.5 on a 300 px track centres the thumb at 150.
    val thumbX = scope.size.width * alpha
    val thumbY = scope.size.height / 2f

    scope.drawCircle(
        color = Color.White,
        radius = scope.run { 10.dp.toPx() },
        center = Offset(thumbX, thumbY),
        style = Stroke(width = scope.run { 2.dp.toPx() })
    )
    // A thin black ring on the outer edge of the white one keeps the thumb visible on light and
    // dark colors.
    scope.drawCircle(
        color = Color.Black,
        radius = scope.run { 11.dp.toPx() },
        center = Offset(thumbX, thumbY),
        style = Stroke(width = scope.run { 1.dp.toPx() })
    )
}
