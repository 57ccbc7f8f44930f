/*
 * Returns animation progress unchanged, as a linear interpolator does, and calls the listener's
 * onShowNext once, when the scrolled share of scrollDistance first exceeds diffDistance.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.view.animation.LinearInterpolator

class BarrageInterpolator(var scrollDistance: Float, var diffDistance: Float, var barrageViewInterface: BarrageView.ShowBarrageViewListener) : LinearInterpolator() {

    private var isFirst: Boolean = false

    override fun getInterpolation(input: Float): Float {
        // Both sides are truncated to Int. With scrollDistance 500 and diffDistance 120, input
        // 0.24 gives 120, which does not fire, and input 0.25 gives 125, which fires.
        if (!isFirst && (scrollDistance * input).toInt() > diffDistance.toInt()) {
            isFirst = true
            barrageViewInterface.onShowNext()
        }
        return super.getInterpolation(input)
    }

}
