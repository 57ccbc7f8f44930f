/*
 * Small extensions: dp-to-pixel conversion that uses the system display metrics, and a text check
 * that also treats the literal text null as empty.
 */
package com.didi.beatles.im.utils

import android.content.res.Resources
import android.util.TypedValue

/**
 * Truncates toward zero, so 10 dp at density 2.75 gives 27.5, returned as 27.
 */
fun Int.dp2px(): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()
}

fun Float.dp2px(): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
}

fun CharSequence?.isNotNullOrEmpty(): Boolean {
    return !(this == null || this.isEmpty() || this == "null")
}
