/*
 * Decides whether to show an address guide from three stored values: a click flag, a count and the
 * start time of a window. shouldShowGuide returns false once markClicked has run or when the
 * configured number of days is 0. Otherwise it resets the count when the window has passed and
 * compares the count with the configured limit; incrementCount adds one per call.
 */
package com.sdk.address.util

import android.content.Context
import com.didi.sdk.util.SPUtils

/**
 * 地址引导工具类
 */
object PoiGuideUtil {

    private const val KEY_TIME = "preference_share_poi_guide_time"
    private const val KEY_COUNT = "preference_share_poi_guide_count"
    private const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L

    private const val KEY_HAS_CLICK = "preference_share_poi_guide_has_click"

    fun incrementCount(context: Context) {
        val count = SPUtils.get(context, KEY_COUNT, 0) as Int
        SPUtils.put(context, KEY_COUNT, count + 1)
    }

    private fun isTimeExpired(context: Context): Boolean {
        val startTime = SPUtils.get(context, KEY_TIME, 0L) as Long
        val days = PoiSelectApollo.getRecShareToastDays()
        // For example, 3 days gives start + 259,200,000 ms. With the default start of 0, the first
        // check normally finds the window expired.
        val expired = startTime + days * ONE_DAY_MILLIS

        return if (System.currentTimeMillis() > expired) {
            // Expiry also restarts the window at the current time, so this check has a side
            // effect.
            SPUtils.put(context, KEY_TIME, System.currentTimeMillis())
            true
        } else {
            false
        }

    }

    fun shouldShowGuide(context: Context): Boolean {
        val hasClicked = SPUtils.get(context, KEY_HAS_CLICK, false) as Boolean
        if (hasClicked) return false

        val days = PoiSelectApollo.getRecShareToastDays()
        // This runs before isTimeExpired, so a zero-day setting never restarts the window.
        if (days == 0) return false

        var count = SPUtils.get(context, KEY_COUNT, 0) as Int
        if (isTimeExpired(context)) {
            count = 0
            SPUtils.put(context, KEY_COUNT, count)
        }
        return count < PoiSelectApollo.getRecShareToastCount()
    }

    fun markClicked(context: Context) {
        SPUtils.put(context, KEY_HAS_CLICK, true)
    }

}
