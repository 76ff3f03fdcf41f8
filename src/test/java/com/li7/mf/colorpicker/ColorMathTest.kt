/*
 * Robolectric supplies android.graphics.Color for these checks of ColorMath: conversion between
 * HSV, colour ints and hex text, and the rules for valid hex.
 */
package com.li7.mf.colorpicker

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorMathTest {
    @Test
    fun hsvToColorReappliesAlphaBelowOne() {
        assertEquals(Color.RED, ColorMath.hsvToColor(0f, 1f, 1f))
        // An alpha of 0.5 gives 127 rather than 128, so 0.5 × 255 = 127.5 is cut down, not rounded
        // up.
        assertEquals(Color.argb(127, 255, 0, 0), ColorMath.hsvToColor(0f, 1f, 1f, 0.5f))
    }

    @Test
    fun hexWithAndWithoutAlpha() {
        val color = Color.argb(0x80, 0x12, 0xAB, 0xEF)
        assertEquals("#8012ABEF", ColorMath.colorToHex(color, true))
        // Without alpha, the 80 byte is dropped and six upper-case digits remain.
        assertEquals("#12ABEF", ColorMath.colorToHex(color, false))
    }

    @Test
    fun parsingAcceptsBothFormsAndRejectsBadText() {
        assertEquals(Color.parseColor("#FF8800"), ColorMath.hexToColor("#FF8800"))
        // The leading # is optional, and text that cannot be parsed gives null rather than an
        // exception.
        assertEquals(Color.parseColor("#FF8800"), ColorMath.hexToColor("FF8800"))
        assertNull(ColorMath.hexToColor("not a colour"))
    }

    @Test
    fun isValidHexRules() {
        assertTrue(ColorMath.isValidHex("#a1B2c3", false))
        assertTrue(ColorMath.isValidHex("a1b2c3", true))
        assertTrue(ColorMath.isValidHex("#80a1b2c3", true))
        // The second argument allows eight digits with alpha. Six digits pass either way, while a
        // g or an empty string fails.
        assertFalse(ColorMath.isValidHex("#80a1b2c3", false))
        assertFalse(ColorMath.isValidHex("#g1b2c3", false))
        assertFalse(ColorMath.isValidHex("", true))
    }
}
