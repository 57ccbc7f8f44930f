/*
 * Converts between dp, sp and px for Double, Float and Int inputs. Every conversion uses the
 * system-wide display metrics rather than a given Context's.
 */
package com.didi.hummer_map.util

import android.content.res.Resources
import android.util.TypedValue

// 将dp值转换为px值（Double输入）
fun dpToPx(dp: Double): Int {
    // applyDimension multiplies by density and toInt truncates; for example, 1.5 dp at density
    // 2.75 gives 4.125 and returns 4.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

// 将dp值转换为px值（Float输入）
fun floatDpToPx(dp: Float): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        Resources.getSystem().displayMetrics
    ).toInt()
}

// 将dp值转换为px值（Int输入）
fun intDpToPx(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

// 将px值转换为dp值（Double输入）
fun pxToDp(px: Double): Int {
    // Adding 0.5 before toInt rounds positive results to the nearest dp; a negative value such as
    // -1.2 becomes -0.7, which truncates to 0.
    return (px.toFloat() / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

// 将px值转换为dp值（Float输入）
fun floatPxToDp(px: Float): Int {
    return (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

// 将px值转换为dp值（Int输入）
fun intPxToDp(px: Int): Int {
    // Int division by the Float density is done in floating point, so fractional dp are kept until
    // the final truncation.
    return (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

// 将sp值转换为px值（Double输入）
fun spToPx(sp: Double): Int {
    // COMPLEX_UNIT_SP also applies the user's font scale, so the same input can give more pixels
    // than the dp version.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

// 将sp值转换为px值（Float输入）
fun floatSpToPx(sp: Float): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp,
        Resources.getSystem().displayMetrics
    ).toInt()
}

// 将sp值转换为px值（Int输入）
fun intSpToPx(sp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}
