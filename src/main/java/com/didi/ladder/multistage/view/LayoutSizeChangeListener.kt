/*
 * Callback type that receives a view's new width and height after it resizes.
 */
package com.didi.ladder.multistage.view

fun interface LayoutSizeChangeListener {
    fun onSizeChanged(width: Int, height: Int)
}
