package com.didi.skeleton.util

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup

/**
 * Gives the view the layout params it is to be added with.
 */
fun applyLayoutParams(view: View, params: ViewGroup.LayoutParams) {
    view.layoutParams = params
}

/**
 * The paint the skeleton's views draw their shapes with.
 */
fun createPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG)

/**
 * Back to a plain anti-aliased fill, with no shadow layer, shader, stroke or colour left over
 * from the shape drawn last.
 */
fun Paint.resetPaint() {
    reset()
    flags = Paint.ANTI_ALIAS_FLAG
}

/**
 * Whether the side flag (or every flag of a combination) is set in these side flags.
 */
infix fun Int.hasSide(side: Int): Boolean = this and side == side

/**
 * Runs the block on the list only when it holds something.
 */
inline fun <T> List<T>?.runIfNotNullOrEmpty(block: List<T>.() -> Unit) {
    if (!this.isNullOrEmpty()) {
        block()
    }
}
