@file:JvmName("KtPoiUtilsKt")

package com.sdk.address.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

/**
 * Accepts only #RRGGBB or #AARRGGBB. Null, short forms and color names are rejected.
 */
fun isValidColor(color: String?): Boolean {
    return if (color == null) {
        false
    } else {
        Regex("^#([0-9a-fA-F]{6})$").matches(color) || Regex(
            "^#([0-9a-fA-F]{8})$"
        ).matches(color)
    }
}

fun parseColor(color: String?): Int {
    // Int.MIN_VALUE is returned when the string is invalid or parsing throws, and for the valid
    // #80000000, which has that value.
    var result: Int = Int.MIN_VALUE
    runSafely {
        if (isValidColor(color)) {
            result = Color.parseColor(color)
        }
    }
    return result
}

/**
 * Returns defaultColor for invalid input instead of a sentinel.
 */
fun parseColorOrDefault(color: String?, defaultColor: Int): Int {
    var result = defaultColor
    runSafely {
        if (isValidColor(color)) {
            result = Color.parseColor(color)
        }
    }
    return result
}

/**
 * The string's color, or defaultColor when it is not #RRGGBB or #AARRGGBB.
 */
fun String?.colorOrDefault(defaultColor: Int): Int = parseColorOrDefault(this, defaultColor)

/**
 * The string's color; an invalid one is transparent.
 */
fun String?.toColorInt(): Int = parseColorOrDefault(this, Color.TRANSPARENT)

/**
 * An invalid color leaves the drawable unchanged.
 */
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
 * Swallows any Exception. Errors still propagate.
 */
fun runSafely(block: () -> Unit) = try {
    block()
} catch (e: Exception) {

}
