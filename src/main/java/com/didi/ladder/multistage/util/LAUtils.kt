package com.didi.ladder.multistage.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

private const val LOG_TAG = "LAStagePanel"

fun logInfo(text: String) {
    Log.i(LOG_TAG, text)
}

fun dpToPx(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

/**
 * Where current lies between min and max, from 0 at min to 1 at max, held to that range (an empty
 * range gives 1 at or past max, else 0).
 */
fun progressFraction(current: Int, min: Int, max: Int): Float {
    if (max <= min) {
        return if (current >= max) 1f else 0f
    }
    return ((current - min).toFloat() / (max - min)).coerceIn(0f, 1f)
}

/** The color of a "#RRGGBB"/"#AARRGGBB" text, or of the default when it isn't one. */
fun colorOrDefault(color: String?, default: String): Int =
    try {
        Color.parseColor(color)
    } catch (e: RuntimeException) {
        Color.parseColor(default)
    }

/** A gradient through the colors in order (one color fills evenly); bad colors take the default. */
fun createGradientDrawable(
    colors: List<String>,
    orientation: GradientDrawable.Orientation,
    default: String
): GradientDrawable {
    val values = colors.map { colorOrDefault(it, default) }
    val stops = if (values.size == 1) listOf(values[0], values[0]) else values
    return GradientDrawable(orientation, stops.toIntArray())
}

/** Adds the view with these params, taking it from the parent it still has first (none: nothing). */
fun ViewGroup.addViewWithParams(view: View?, params: ViewGroup.LayoutParams) {
    insertViewToContainer(view, params, -1)
}

/** Inserts the view at index (-1: last), taking it from the parent it still has first. */
fun ViewGroup.insertViewToContainer(view: View?, params: ViewGroup.LayoutParams, index: Int) {
    if (view == null) {
        return
    }
    (view.parent as? ViewGroup)?.removeView(view)
    addView(view, index, params)
}

fun isViewVisible(view: View): Boolean = view.visibility == View.VISIBLE

fun View.setViewEnabled(enabled: Boolean) {
    isEnabled = enabled
}

fun View.setViewHeight(height: Int) {
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}

@JvmName("setTopMarginOf")
fun setViewTopMargin(view: View, margin: Int) {
    view.setViewTopMargin(margin)
}

fun View.setViewTopMargin(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = margin
    layoutParams = params
}

/** Lifts the view by a bottom margin of this size above what lies below it. */
fun View.setViewOffset(offset: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = offset
    layoutParams = params
}
