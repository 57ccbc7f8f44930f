/*
 * Shared base for the banner's indicators: a View holding one mutable config, a paint and the
 * latest scroll offset. Page callbacks write into that config and then ask for a redraw or a
 * relayout. Subclasses read the same config in onMeasure and onDraw to size and paint each item.
 */
package com.didi.skeleton.banner.indicator

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.didi.skeleton.banner.config.SKBannerIndicatorConfig
import com.didi.skeleton.util.applyLayoutParams

open class SKBaseIndicator @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle:Int = 0) : View(context, attributeSet, defStyle), ISKBannerIndicator {

    var baseConfig = SKBannerIndicatorConfig()

    var baseOffset = 0f

    var basePaint: Paint

    /**
     * The paint starts in the normal color; subclasses recolor it per item while drawing.
     */
    init {
        basePaint = Paint()
        basePaint.isAntiAlias = true
        basePaint.color = baseConfig.normalColor
    }

    override val indicatorConfig: SKBannerIndicatorConfig
        get() = baseConfig

    /**
     * Rebuilt on every read. When the config says to attach to the banner, the view gets
     * wrap-content FrameLayout params pinned to the bottom and aligned start, center or end by
     * gravity, plus the config margins. A gravity matching none of the three leaves the params'
     * gravity unset. The same view is returned either way.
     */
    override val indicatorView: View
        get() {
            if(baseConfig.isAttachToBanner) {
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                if(baseConfig.gravity == SKBannerIndicatorConfig.Direction.LEFT.value) {
                    params.gravity = Gravity.START or Gravity.BOTTOM
                } else if(baseConfig.gravity == SKBannerIndicatorConfig.Direction.CENTER.value) {
                    params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                } else if(baseConfig.gravity == SKBannerIndicatorConfig.Direction.RIGHT.value) {
                    params.gravity = Gravity.END or Gravity.BOTTOM
                }
                params.leftMargin = baseConfig.margins.left
                params.rightMargin = baseConfig.margins.right
                params.topMargin = baseConfig.margins.top
                params.bottomMargin = baseConfig.margins.bottom
                applyLayoutParams(this, params)
            }
            return this
        }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        baseOffset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        baseConfig.currentPosition = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * The page count changes the measured width, so this requests layout instead of only
     * invalidating as onPageSelected does.
     */
    override fun onPageChanged(count: Int, currentPosition: Int) {
        baseConfig.indicatorSize = count
        baseConfig.currentPosition = currentPosition
        requestLayout()
    }
}
