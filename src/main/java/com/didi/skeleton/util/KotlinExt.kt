/*
 * General extensions: null and boolean helpers, margin setters, visibility helpers, and dp-to-px
 * conversion from the system display metrics. It also has lenient color parsing with defaults and
 * a Glide request-manager lookup that turns away destroyed Activities. Several helpers treat the
 * literal string "null" like empty text.
 */
package com.didi.skeleton.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Returns the block's result only for a null receiver and otherwise null, so ifTrue{}.ifNull{}
 * acts as an else only when the ifTrue block returned non-null.
 */
inline fun <T, R> T?.ifNull(block: () -> R): R? = if (this == null) block() else null

/**
 * False and null both skip the block and give null.
 */
inline fun <R> Boolean?.ifTrue(block: () -> R): R? = if (this == true) block() else null

/**
 * Throws if layoutParams is not MarginLayoutParams; setting layoutParams again makes the view
 * request a new layout so the margin takes effect.
 */
fun View.setMarginBottom(bottom: Int) {
    (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
        bottomMargin = bottom
    }.run {
        this@setMarginBottom.layoutParams = this
    }
}

fun View.setMarginLeft(left: Int) {
    (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
        leftMargin = left
    }.run {
        this@setMarginLeft.layoutParams = this
    }
}

fun View.setMarginRight(right: Int) {
    (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
        rightMargin = right
    }.run {
        this@setMarginRight.layoutParams = this
    }
}

fun View.setMarginTop(top: Int) {
    (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
        topMargin = top
    }.run {
        this@setMarginTop.layoutParams = this
    }
}

fun TextView.setTextOrHide(content: String?) {
    // Empty text and the string "null" hide the view and leave its old text in place.
    if (content.isNotEmptyText()) {
        text = content
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun String?.orDefaultString(defaultValue: String): String = if (isNullOrEmpty() || this == "null") defaultValue else this

fun Context?.getRequestManager(): RequestManager? {
  if (this.isNull()) return null
  // Glide.with throws for a destroyed Activity, so such contexts give null; non-Activity contexts
  // go straight to Glide.
  if ((this as? Activity)?.let { ActivityCompatUtils.isActivityDestroyed(it) }.orFalse()) {
    return null
  }
  return Glide.with(this!!)
}

/**
 * Rounds half away from zero, and a nonzero dp never becomes 0 px: at density 1.0, 0.3 dp gives
 * 0.8, truncated to 0, so 1 is returned; -0.3 gives -1.
 */
fun dpToPx(value: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)
        .let { floatValue ->
            (if (floatValue >= 0) floatValue + 0.5f else floatValue - 0.5f).toInt()
        }
        .run {
            if (this != 0) this else (if (value == 0f) 0 else if (value > 0) 1 else -1)
        }
}

fun Int.isNonZero(): Boolean {
  return this != 0
}

inline fun Boolean?.orFalse(): Boolean {
  return this == true
}

inline fun String?.parseColorIfValid(defaultColor: Int): Int {
  // Empty text, "null" and unparseable strings all give defaultColor.
  return if(isNotEmptyText()){
    try {
      Color.parseColor(this)
    } catch (e: Exception) {
      defaultColor
    }
  }else{
    defaultColor
  }
}

inline fun Boolean?.booleanToInt(): Int {
  return if(this == true){
    1
  }else{
    0
  }
}

inline fun Int?.orZero(): Int{
  return this ?: 0
}

fun Boolean.boolToInt(): Int = if (this) 1 else 0

/**
 * Float.dp rounds through dpToPx, while Int.dpFloat keeps the fractional pixels.
 */
val Float.dp: Int get() = floatDpToPx(this)

val Int.dp: Int get() = intDpToPx(this)

fun floatDpToPx(value: Float): Int = dpToPx(value)

val Int.dpFloat: Float get() = intDpToPxFloat(this)

fun intDpToPxFloat(value: Int): Float = dpToPxFloat(value.toFloat())

fun intDpToPx(value: Int): Int = floatDpToPx(value.toFloat())

fun dpToPxFloat(value: Float): Float = value.run {
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
}

fun parseHexColor(colorStr: String?): Int {
  if (colorStr.isNullOrEmpty()) {
    return 0
  }
  // Spaces are removed before parsing, so "# FF0000" parses as "#FF0000"; strings without a
  // leading '#' or that fail to parse give 0.
  var str = colorStr.replace(" ", "")
  if (str.startsWith("#")) {
    try {
      return Color.parseColor(str)
    } catch (e: Exception) {
      return 0
    }
  }
  return 0
}

fun parseColorOrDefault(colorStr: String?, @ColorInt defaultColorInt: Int): Int {
  return try {
    Color.parseColor(colorStr)
  } catch (e: Exception) {
    defaultColorInt
  }
}

fun parseColorOrDefaultString(colorStr: String?, defaultColorStr: String): Int {
  return try {
    // Null, empty or "null" input uses the default string; defaultColorStr must parse, because the
    // catch parses it again without a guard.
    Color.parseColor(colorStr.orDefaultString(defaultColorStr))
  } catch (e: Exception) {
    Color.parseColor(defaultColorStr)
  }
}

fun List<String>?.validColorsOrDefault(defaultColor: String): List<String> {
  return if (this.isNullOrEmpty()) {
    // Two copies of the default are returned, so gradient builders still get two stops; the
    // default itself is never checked.
    listOf(defaultColor, defaultColor)
  } else {
    var allValid = true
    for (color in this) {
      try {
        Color.parseColor(color)
      } catch (e: Exception) {
        // One invalid entry replaces the whole list with the default pair.
        allValid = false
      }
    }
    if (allValid) {
      this
    } else {
      listOf(defaultColor, defaultColor)
    }
  }
}


inline fun <T> T?.orElse(defaultValue: T): T {
  return this ?: defaultValue
}

inline fun Any?.isNotNull(): Boolean {
  return (this != null)
}

inline fun CharSequence?.isNotEmptyText(): Boolean {
    return !this.isNullOrEmpty() && this != "null"
}

inline fun Collection<Any?>?.isNotEmptyCollection(): Boolean {
  return !this.isNullOrEmpty()
}

inline fun Any?.isNull(): Boolean {
  return (this == null)
}

inline fun runSafely(block: () -> Unit) {
  // Throwable is caught, so Errors are swallowed too.
  try {
    block()
  } catch (ignore: Throwable) {
  }
}

inline fun <T, R> T?.letNotNull(block: (T) -> R): R? {
  return if (this != null) block(this) else null
}

inline fun <T> List<T>?.ifNotEmptyList(block: List<T>.() -> Unit) {
    if (this?.size != null && this.size > 0) {
      block()
    }
}
