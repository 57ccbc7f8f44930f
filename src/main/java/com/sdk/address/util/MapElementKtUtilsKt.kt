/*
 * Checks and parses hex color strings and applies them to drawables and text views, leaving the
 * target unchanged when the string is not usable. parseColor uses Int.MIN_VALUE to mean failure,
 * so each setter checks isValidColor again to tell failure apart from the valid #80000000.
 * runSafely swallows parsing exceptions.
 */
@file:JvmName("MapElementKtUtilsKt")

package com.sdk.address.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

fun isValidColor(color: String?): Boolean {
    return if (color == null) {
        false
    } else {
        // Only "#" followed by exactly 6 or 8 hex digits passes, e.g. "#FF8800" or "#80FF8800";
        // "#F80" and "red" fail.
        Regex("^#([0-9a-fA-F]{6})$").matches(color) || Regex(
            "^#([0-9a-fA-F]{8})$"
        ).matches(color)
    }
}

/**
 * Int.MIN_VALUE means no usable color, or the valid color #80000000, which has that value.
 */
fun parseColor(color: String?): Int {
    var result: Int = Int.MIN_VALUE
    runSafely {
        if (isValidColor(color)) {
            result = Color.parseColor(color)
        }
    }
    return result
}

inline fun <T : GradientDrawable> T.setColor(color: String?) {
    val c = parseColor(color)
    if (c != Int.MIN_VALUE || isValidColor(color)) {
        setColor(c)
    }
}

inline fun <T : GradientDrawable> T.setStrokeColor(width: Int, color: String?) {
    val c = parseColor(color)
    if (c != Int.MIN_VALUE || isValidColor(color)) {
        setStroke(width, c)
    }
}

inline fun <T : TextView> T.setTColor(color: String?) {
    val c = parseColor(color)
    if (c != Int.MIN_VALUE || isValidColor(color)) {
        setTextColor(c)
    }
}

/**
 * Only Exception is caught; Errors still propagate.
 */
fun runSafely(block: () -> Unit) = try {
    block()
} catch (e: Exception) {

}
