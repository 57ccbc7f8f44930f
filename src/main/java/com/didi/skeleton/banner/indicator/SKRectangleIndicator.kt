/*
 * Draws the pages as a row of rounded bars, the current one in the selected width and color. All
 * bars are as tall as the config height.
 */
package com.didi.skeleton.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet

class SKRectangleIndicator @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle:Int = 0) : SKBaseIndicator(context, attributeSet, defStyle) {

    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        if(canvas == null) {
            return
        }
        super.onDraw(canvas)
        val size = baseConfig.indicatorSize
        if(size <= 1) {
            return
        }
        var left = 0f
        for (i in 0 until size) {
            if(baseConfig.currentPosition == i) {
                basePaint.color = baseConfig.selectedColor
            } else {
                basePaint.color = baseConfig.normalColor
            }
            val w = if(baseConfig.currentPosition == i) baseConfig.selectedWidth else baseConfig.normalWidth
            // Bars sit on the top edge. The cursor moves on by this bar's width plus the gap
            // before drawing, which is fine because rect already holds this bar's bounds.
            rect.set(left, 0f, left + w, baseConfig.height.toFloat())
            // update parameters for next loop
            left += w + baseConfig.indicatorSpace

            canvas.drawRoundRect(rect, baseConfig.radius.toFloat(), baseConfig.radius.toFloat(), basePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = baseConfig.indicatorSize
        // With one page or none, the size from super.onMeasure stands.
        if(size <= 1) {
            return
        }
        val w = baseConfig.indicatorSpace
        // For example, 4 pages with normal 8, selected 20 and space 4 give 20 + 24 + 12 = 56 wide,
        // and the config height tall.
        setMeasuredDimension(baseConfig.selectedWidth + (size - 1) * baseConfig.normalWidth + (size - 1) * w, baseConfig.height)
    }
}
