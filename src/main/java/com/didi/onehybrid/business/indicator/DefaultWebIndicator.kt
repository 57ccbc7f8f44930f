package com.didi.onehybrid.business.indicator

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.didi.onehybrid.api.IWebIndicator
import com.didi.onehybrid.util.pool.FusionPool

/**
 * The page's loading bar: a thin horizontal progress bar over the top of the web view, in the
 * page's progress colour. A page that closes hands its bar back to [pool] for the next page.
 */
class DefaultWebIndicator(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ProgressBar(context, attrs, defStyleAttr), IWebIndicator {

    override val view: View
        get() = this

    override val viewLayoutParam: ViewGroup.LayoutParams
        get() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (BAR_HEIGHT_DP * resources.displayMetrics.density).toInt())

    override fun setProgress(newProgress: Int) {
        super.setProgress(newProgress)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun reset() {
        progress = 0
    }

    fun setProgressColor(color: Int) {
        progressTintList = ColorStateList.valueOf(color)
    }

    companion object {
        private const val BAR_HEIGHT_DP = 3

        /** Bars of closed pages, ready for the next page. */
        @JvmField
        val pool = FusionPool<DefaultWebIndicator>(2)
    }
}
