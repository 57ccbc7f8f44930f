package com.didi.tools.ultron.loader.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Follows the default network and tells its listeners whether it is connected and validated.
 */
internal class NetworkStateTracker(context: Context) {

    data class NetworkState(val isConnected: Boolean, val isValidated: Boolean)

    interface StateListener<T> {
        fun onStateChanged(state: T?)
    }

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<StateListener<NetworkState>>()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = notifyListeners()
        override fun onLost(network: Network) = notifyListeners()
    }

    fun addStateListener(listener: StateListener<NetworkState>) {
        if (listeners.isEmpty()) {
            connectivityManager.registerDefaultNetworkCallback(callback)
        }
        listeners.add(listener)
        listener.onStateChanged(getState())
    }

    fun getState(): NetworkState {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val connected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val validated = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        return NetworkState(connected, validated)
    }

    private fun notifyListeners() {
        val state = getState()
        listeners.forEach { it.onStateChanged(state) }
    }
}
