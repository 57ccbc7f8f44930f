package com.didichuxing.unifybridge.core.utils

import android.app.Activity

object ScreenUtil {

    /** The top of the page the system bars or a display cutout cover, in px; 0 before the page is attached. */
    @JvmStatic
    fun getTopSafeInset(activity: Activity): Int {
        val insets = activity.window?.decorView?.rootWindowInsets ?: return 0
        return maxOf(insets.systemWindowInsetTop, insets.displayCutout?.safeInsetTop ?: 0)
    }
}
