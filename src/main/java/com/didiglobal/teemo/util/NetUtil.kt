package com.didiglobal.teemo.util

import android.content.Context
import android.net.ConnectivityManager

object NetUtil {

    /**
     * True when the active network is connected; a missing service or a failure counts as offline.
     */
    @JvmStatic
    fun isConnected(context: Context): Boolean = try {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        manager?.activeNetworkInfo?.isConnected == true
    } catch (e: Throwable) {
        false
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = isConnected(context)
}
