package com.didi.sdk.util

import android.graphics.Paint

/**
 * True when every bit of flag is set in this value.
 */
fun Int.containsFlag(flag: Int): Boolean = this or flag == this

/**
 * The anti-aliased fill paint the custom views draw with.
 */
fun createPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

/**
 * Puts the paint back as createPaint made it, with no shadow layer, shader or stroke left over
 * from the last drawing.
 */
fun Paint.utilReset() {
    reset()
    isAntiAlias = true
    style = Paint.Style.FILL
}
