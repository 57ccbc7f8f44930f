package com.didiglobal.lolly.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Watches the device's connectivity and tells the listeners when a network comes or goes; also
 * tells host names from IP literals.
 */
object NetUtils {

    interface Listener {
        fun onAvailable()
        fun onUnavailable()
    }

    private val listeners = CopyOnWriteArraySet<Listener>()
    private var connectivityManager: ConnectivityManager? = null

    private val ipv4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    fun init(context: Context) {
        if (connectivityManager != null) return
        val manager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager = manager
        try {
            manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = listeners.forEach { it.onAvailable() }
                override fun onLost(network: Network) = listeners.forEach { it.onUnavailable() }
            })
        } catch (e: Throwable) {
            Logger.error("NetUtils", "register network callback error", e)
        }
    }

    fun registerListener(listener: Listener) {
        listeners.add(listener)
    }

    /** Before [init] the state is unknown, and the network is taken as available. */
    @Suppress("DEPRECATION")
    fun isNetAvailable(): Boolean {
        val manager = connectivityManager ?: return true
        return try {
            manager.activeNetworkInfo?.isConnected == true
        } catch (e: Throwable) {
            true
        }
    }

    fun isIpv4(host: String): Boolean = ipv4.matches(host)

    /** A host with a colon can't be a name: it is an IPv6 literal, bracketed or not. */
    fun isLikeIpv6(host: String): Boolean = host.contains(':')
}
