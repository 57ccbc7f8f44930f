/*
 * Converts lists of color strings into color int arrays and builds rounded, left-to-right linear
 * gradient drawables from them, falling back to a second list when the first cannot be used.
 */
package com.didi.skeleton.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils

fun List<String>?.parseColorList(): IntArray? {
  // Null or empty input gives null, and one unparseable entry makes the whole result null rather
  // than a partial array.
  if (this.isNullOrEmpty()) return null
  return try {
    val colors = IntArray(this.size)
    forEachIndexed { index, color ->
      colors[index] = Color.parseColor(color)
    }
    colors
  } catch (e: Throwable) {
    null
  }
}

fun List<String>?.parseColorListWithAlpha(alpha: Int = -1): IntArray? {
  if (this.isNullOrEmpty()) return null
  return try {
    val colors = IntArray(this.size)
    forEachIndexed { index, color ->
      colors[index] = Color.parseColor(color)
        .let { if (alpha in 0..255) ColorUtils.setAlphaComponent(it, alpha) else it }
    }
    colors
  } catch (e: Throwable) {
    null
  }
}

fun List<String>?.createGradientDrawable(radius: Float): GradientDrawable? {
  return this.createGradientDrawableWithDefault(radius, -1, null)
}

fun List<String>?.createGradientDrawableWithDefault(radius: Float, alpha: Int = -1, defaultList: List<String>?): GradientDrawable? {
  if (this.isNullOrEmpty() && defaultList.isNullOrEmpty()) return null
  // The default list is used when the primary list is null, empty or has any unparseable entry.
  val colors = this.parseColorListWithAlpha(alpha) ?: defaultList.parseColorListWithAlpha(alpha)
  return try {
    GradientDrawable().apply {
      orientation = GradientDrawable.Orientation.LEFT_RIGHT
      gradientType = GradientDrawable.LINEAR_GRADIENT
      cornerRadius = radius
      when {
        // A single color becomes a solid fill; if both lists fail, colors is null and the drawable
        // carries only the corner radius.
        colors != null && colors.size == 1 -> {
          setColor(colors[0])
        }
        colors != null && colors.size > 1 -> {
          setColors(colors)
        }
      }
    }
  } catch (e: Throwable) {
    null
  }
}
