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

/**
 * Puts the view into this group with those params, taking it out of the group it stood in
 * before; a null view adds nothing.
 */
fun ViewGroup.addChildView(view: View?, params: ViewGroup.LayoutParams) {
    if (view == null) {
        return
    }
    (view.parent as? ViewGroup)?.removeView(view)
    addView(view, params)
}

/**
 * Lets touches up to that many px around the view reach it, through its parent's touch delegate,
 * once the view is laid out.
 */
fun View.expandTouchArea(px: Int) {
    val parentView = parent as? View ?: return
    parentView.post {
        val area = android.graphics.Rect()
        getHitRect(area)
        area.inset(-px, -px)
        parentView.touchDelegate = android.view.TouchDelegate(area, this)
    }
}

/**
 * A click listener that drops a second tap on the view within a second, so an action doesn't run
 * twice.
 */
fun View.setOnSafeClickListener(block: (View) -> Unit) {
    var lastClick = -1L
    setOnClickListener { view ->
        val now = android.os.SystemClock.elapsedRealtime()
        if (lastClick < 0 || now - lastClick >= 1000) {
            lastClick = now
            block(view)
        }
    }
}

/** The same padding, in px, on all four sides. */
fun View.setPaddingDp(padding: Int) {
    setPadding(padding, padding, padding, padding)
}
