/*
 * Draws the pages as a row of filled circles, with the current page in the selected color and
 * width. onMeasure recomputes the radii and the vertical center from the config. onDraw then
 * places the circles left to right using those values.
 */
package com.didi.skeleton.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

class SKCircleIndicator @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle:Int = 0) : SKBaseIndicator(context, attributeSet, defStyle) {

    /**
     * Integer halves, so an odd width of 9 gives a radius of 4.
     */
    private var normalRadius = baseConfig.normalWidth / 2

    private var selectedRadius = baseConfig.selectedWidth / 2

    private var centerY = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = baseConfig.indicatorSize
        if(size <= 1) {
            return
        }

        var left = 0f
        for (i in 0 until size) {
            // draw next circle
            if(baseConfig.currentPosition == i) {
                basePaint.color = baseConfig.selectedColor
            } else {
                basePaint.color = baseConfig.normalColor
            }
            val diameter = if(baseConfig.currentPosition == i) baseConfig.selectedWidth else baseConfig.normalWidth // diameter
            val radius = if(baseConfig.currentPosition == i) selectedRadius else normalRadius

            canvas.drawCircle(left+radius, centerY.toFloat(), radius.toFloat(), basePaint)

            // update parameters for next loop
            left += diameter + baseConfig.indicatorSpace
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = baseConfig.indicatorSize
        if(size <= 1) {
            return
        }

        normalRadius = baseConfig.normalWidth / 2
        selectedRadius = baseConfig.selectedWidth / 2
        // Centering on the larger radius keeps every circle inside the measured height, which is
        // the larger of the two widths.
        centerY = selectedRadius.coerceAtLeast(normalRadius)
        // Selected width plus the other pages at normal width plus the gaps. For example, 3 pages
        // with normal 10, selected 16 and space 6 give 16 + 20 + 12 = 48.
        setMeasuredDimension(baseConfig.selectedWidth + (size - 1) * baseConfig.normalWidth + (size - 1) * baseConfig.indicatorSpace, baseConfig.normalWidth.coerceAtLeast(baseConfig.selectedWidth))
    }
}
