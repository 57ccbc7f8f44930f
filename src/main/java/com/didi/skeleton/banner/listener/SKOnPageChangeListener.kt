package com.didi.skeleton.banner.listener

/**
 * What a banner tells its indicator while its pages move: the scroll offset, the page selected and
 * the scroll state (the ViewPager's SCROLL_STATE_* values).
 */
interface SKOnPageChangeListener {

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)

    fun onPageScrollStateChanged(state: Int)
}
