/*
 * Keeps DNS64.lastResult current by re-evaluating link properties from default-network callbacks
 * and from a fixed-interval timer. currentNetwork remembers the network last evaluated by a
 * callback, so onLost resets the result only when that network goes away.
 */
package com.didiglobal.teemo.ipstack

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.os.Build
import androidx.annotation.RequiresApi
import com.didiglobal.teemo.util.Logger
import java.util.Timer
import java.util.TimerTask

@RequiresApi(Build.VERSION_CODES.M)
internal object DNS64NetworkMonitor {

    var currentNetwork: Network? = null

    fun start(context: Context) {
        try {
            val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                            ?: return

            connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {

                override fun onAvailable(network: Network) {
                    Logger.debug("network = $network")
                    // Below API 26 the newly available network is evaluated here; from 26 on,
                    // evaluation is left to onLinkPropertiesChanged.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        currentNetwork = network
                        DNS64Utils.updateFromLinkProperties(connectivityManager.getLinkProperties(network))
                    }
                }

                override fun onLinkPropertiesChanged(
                        network: Network,
                        linkProperties: LinkProperties
                ) {
                    Logger.debug("network = $network, linkProperties = $linkProperties")
                    currentNetwork = network
                    DNS64Utils.updateFromLinkProperties(linkProperties)
                }

                override fun onLost(network: Network) {
                    Logger.debug("network = $network")
                    if (network == currentNetwork) {
                        DNS64.resetLastResult()
                    }
                }
            })

            // Runs at once and then every pollIntervalMillis on the Timer's own thread, using
            // whatever network is active at that moment, which may be null.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    DNS64Utils.updateFromLinkProperties(
                            connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
                    )
                }
            }, 0, Config.pollIntervalMillis)

        } catch (throwable: Throwable) {
            // A start failure is written into the current lastResult, which the next evaluation
            // replaces.
            DNS64.lastResult.appendMessage(throwable.message ?: "NetworkMonitor start fail")
        }
    }
}
