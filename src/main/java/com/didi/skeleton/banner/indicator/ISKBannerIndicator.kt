/*
 * Contract for banner page indicators: supplies the view and config, and receives page-scroll
 * events plus page count changes.
 */
package com.didi.skeleton.banner.indicator

import android.view.View
import com.didi.skeleton.banner.config.SKBannerIndicatorConfig
import com.didi.skeleton.banner.listener.SKOnPageChangeListener

interface ISKBannerIndicator : SKOnPageChangeListener {

    val indicatorView:View?

    val indicatorConfig: SKBannerIndicatorConfig

    fun onPageChanged(count:Int, currentPosition:Int)

}
