/*
 * Converts colors between packed ARGB ints, HSV arrays and hex strings through the platform's
 * android.graphics.Color helpers; the functions are independent and keep no state.
 */
package com.li7.mf.colorpicker

import androidx.annotation.ColorInt
import java.util.Locale

object ColorMath {

    fun hsvToColor(h: Float, s: Float, v: Float, a: Float = 1f): Int {
        val rgb = android.graphics.Color.HSVToColor(floatArrayOf(h, s, v))
        // HSVToColor returns an opaque color, so alpha is rebuilt only below 1; a = 0.5 gives 127
        // after truncation.
        return if (a < 1f) {
            android.graphics.Color.argb(
                (a * 255).toInt(),
                android.graphics.Color.red(rgb),
                android.graphics.Color.green(rgb),
                android.graphics.Color.blue(rgb)
            )
        } else rgb
    }

    fun colorToHsv(@ColorInt color: Int): FloatArray {
        val hsv = FloatArray(3)
        android.graphics.Color.colorToHSV(color, hsv)
        return hsv
    }

    fun colorToHex(@ColorInt color: Int, alphaEnabled: Boolean): String {
        return if (alphaEnabled) {
            String.format(Locale.ROOT, "#%08X", color)
        } else {
            // The mask drops the alpha byte so six digits print; opaque red gives #FF0000.
            String.format(Locale.ROOT, "#%06X", 0xFFFFFF and color)
        }
    }

    fun hexToColor(hex: String): Int? {
        return try {
            // A # is added when missing, and any input parseColor rejects yields null instead of
            // an exception.
            val param = if (hex.startsWith("#")) hex else "#$hex"
            android.graphics.Color.parseColor(param)
        } catch (e: Exception) {
            null
        }
    }

    fun isValidHex(input: String, alphaEnabled: Boolean): Boolean {
        val cleanInput = input.removePrefix("#")
        return when {
            // An empty string passes this check but fails both length tests, so it returns false.
            !cleanInput.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' } -> false
            cleanInput.length == 6 -> true
            alphaEnabled && cleanInput.length == 8 -> true
            else -> false
        }
    }

    fun clamp(value: Float, min: Float, max: Float): Float {
        return value.coerceIn(min, max)
    }
}
