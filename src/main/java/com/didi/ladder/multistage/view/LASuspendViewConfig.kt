package com.didi.ladder.multistage.view

import android.view.View

/**
 * A view floating beside the panel, with its margins; a bottom view goes to the full-width strip
 * under the two columns.
 */
class LASuspendViewConfig @JvmOverloads constructor(
    private val view: View,
    private val bottomMargin: Int = 0,
    private val leftMargin: Int = 0,
    private val rightMargin: Int = 0,
    private val topMargin: Int = 0,
    private val bottom: Boolean = false
) {
    /** The bottom margin. */
    fun a() = bottomMargin

    /** The left margin. */
    fun b() = leftMargin

    /** The right margin. */
    fun c() = rightMargin

    /** The top margin. */
    fun d() = topMargin

    /** The view. */
    fun e() = view

    /** Whether the view goes to the bottom strip. */
    fun f() = bottom
}
