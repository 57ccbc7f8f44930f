package com.didiglobal.lolly.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Decides whether an expired record may still be served. Records are kept per host only, so once
 * the device has moved to another kind of network (Wi-Fi, cellular, ...) than the one seen at
 * [init], an expired record is abandoned rather than served past its TTL.
 */
class TTLStrategy {

    private var connectivityManager: ConnectivityManager? = null
    private var initialTransport: Int? = null

    fun init(context: Context) {
        val manager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager = manager
        initialTransport = transport(manager)
    }

    fun shouldAbandon(): Boolean {
        val manager = connectivityManager ?: return false
        val now = transport(manager) ?: return false
        return initialTransport != null && now != initialTransport
    }

    private fun transport(manager: ConnectivityManager): Int? = try {
        val caps = manager.getNetworkCapabilities(manager.activeNetwork)
        listOf(
            NetworkCapabilities.TRANSPORT_WIFI,
            NetworkCapabilities.TRANSPORT_CELLULAR,
            NetworkCapabilities.TRANSPORT_ETHERNET
        ).firstOrNull { caps?.hasTransport(it) == true }
    } catch (e: Throwable) {
        null
    }
}
