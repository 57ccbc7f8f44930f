/*
 * Tracks the device's network state and reports changes to one caller-supplied callback as
 * NetEvent objects. start records the network type, VPN interface and HTTP proxy in shared
 * volatile fields, starts listening for signal strength, and registers a default-network callback.
 * Link-property changes and lost networks refresh the VPN and proxy fields and then call upload.
 * upload reads the current type again, builds an event that pairs the stored old values with the
 * new ones, and then saves the new values. start must run before any event can be produced,
 * because upload relies on the context, handler and callback it saves.
 */
package com.didiglobal.teemo

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import androidx.annotation.RequiresApi
import com.didiglobal.teemo.Teemo.NetEvent
import com.didiglobal.teemo.util.Logger
import java.net.NetworkInterface
import java.util.Collections
import java.util.Enumeration

@SuppressLint("StaticFieldLeak")
@RequiresApi(Build.VERSION_CODES.M)
object NetworkMonitor {
    const val TAG = "NetworkMonitor"

    /**
     * Saved by start; upload returns without doing anything while this is null.
     */
    private var appContext: Context? = null
    /**
     * Receives every NetEvent built by upload; the default does nothing until start replaces it.
     */
    private var callback: (NetEvent) -> Unit = {}
    /**
     * Bound to the main looper, so delayed uploads run on the main thread rather than on the
     * connectivity callback thread.
     */
    private var handler: Handler? = null

    /**
     * Last reported type, used as the old type in the next event; these fields are written from
     * callback threads and read elsewhere, hence volatile.
     */
    @Volatile
    var netType: String = "none"
        private set

    @Volatile
    var carrierName: String = ""
        private set

    /**
     * Stays at -100 until the first signal callback arrives; after that it holds the
     * SignalStrength level.
     */
    @Volatile
    var signalLevel: Int = -100
        private set

    @Volatile
    var vpn: String = ""
        private set

    @Volatile
    var httpProxy: String = ""
        private set

    /**
     * Steps run in order inside one try, so an exception at any step skips the remaining ones,
     * including callback registration, and is only logged.
     */
    fun start(context: Context, stateCallback: (NetEvent) -> Unit) {
        try {
            // Context, callback and handler are stored first because upload depends on all three.
            appContext = context
            callback = stateCallback
            handler = Handler(Looper.getMainLooper())
            netType = readNetType(context)
            carrierName = readCarrierName(context)
            listenSignal(context)
            vpn = readVpnInterface()
            httpProxy = readHttpProxy(context)
            Logger.infoTagged(
                TAG,
                "start netType=$netType, carrierName=$carrierName, vpn=$vpn, httpProxy=$httpProxy"
            )
            // With no usable active network at start, an event is sent at once instead of waiting
            // for a network callback.
            if (readNetType(context) == "UNKNOWN") {
                upload(false)
            }
            // If the service is missing, start returns here, so no network callback is registered.
            val connMgr =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    ?: return
            connMgr.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    try {
                        Logger.debugTagged(TAG, "onAvailable network = $network")
                    } catch (e: Throwable) {
                        Logger.errorTaggedWithThrowable(TAG, "onAvailable error", e)
                    }
                }

                override fun onLinkPropertiesChanged(
                    network: Network,
                    linkProperties: LinkProperties
                ) {
                    try {
                        // VPN is detected only when the default network itself uses a ppp0 or tun0
                        // interface; any other interface clears it.
                        val iface = linkProperties.interfaceName
                        vpn = when (iface) {
                            "ppp0", "tun0" -> iface
                            else -> ""
                        }
                        // An empty string means no proxy; otherwise the value is the proxy host
                        // and port joined by a colon.
                        httpProxy = linkProperties.httpProxy?.let { "${it.host}:${it.port}" } ?: ""
                        // Delayed, so a burst of property changes results in a single event.
                        upload()
                    } catch (e: Throwable) {
                        Logger.errorTaggedWithThrowable(TAG, "onLinkPropertiesChanged error", e)
                    }
                }

                // The network is gone, so the VPN and proxy values are cleared and the event is
                // sent at once, without the 500 ms coalescing.
                override fun onLost(network: Network) {
                    try {
                        Logger.debugTagged(TAG, "onLost network = $network")
                        vpn = ""
                        httpProxy = ""
                        upload(false)
                    } catch (e: Throwable) {
                        Logger.errorTaggedWithThrowable(TAG, "onLost error", e)
                    }
                }
            })
        } catch (e: Throwable) {
            Logger.errorTaggedWithThrowable(TAG, "register callback error", e)
        }
    }

    /**
     * delay=true debounces: each call cancels whatever is still queued on the handler and posts a
     * fresh run 500 ms later. delay=false runs immediately on the calling thread and does not
     * cancel a queued run.
     */
    private fun upload(delay: Boolean = true) {
        val context = appContext ?: return
        val upload: () -> Unit = {
            try {
                val newType = readNetType(context)
                val newCarrier = readCarrierName(context)
                // The old values are read from the fields before they are overwritten. For
                // example, stored WIFI and current 4G produce oldType WIFI and newType 4G, and
                // after that netType becomes 4G.
                val evt = NetEvent().apply {
                    oldType = netType
                    this.newType = newType

                    oldCarrier = carrierName
                    this.newCarrier = newCarrier

                    vpn = this@NetworkMonitor.vpn
                    httpProxy = this@NetworkMonitor.httpProxy
                    // Signal changes never trigger an upload themselves; the latest level is only
                    // carried along in the next event.
                    mobileSignalLevel = signalLevel
                }
                netType = newType
                carrierName = newCarrier
                Logger.infoTagged(TAG, "callback $evt")
                callback.invoke(evt)
            } catch (e: Throwable) {
                Logger.errorTaggedWithThrowable(TAG, "upload error", e)
            }
        }
        if (delay) {
            // Passing null clears every pending callback and message on this handler, so only the
            // newest upload remains queued.
            handler?.removeCallbacksAndMessages(null)
            handler?.postDelayed(upload, 500)
        } else {
            upload()
        }
    }

    @SuppressLint("MissingPermission")
    private fun readHttpProxy(c: Context): String {
        try {
            val cm = (c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)!!
            val activeNetwork = cm.activeNetwork
            // Returns empty when the active network has no capabilities, for example when there is
            // no active network.
            cm.getNetworkCapabilities(activeNetwork) ?: return ""
            // A null LinkProperties throws here; the catch below logs it, and the method then
            // returns an empty string.
            val lp = cm.getLinkProperties(activeNetwork)!!
            val proxyInfo = lp.httpProxy
            if (proxyInfo != null) {
                return "${proxyInfo.host}:${proxyInfo.port}"
            }
        } catch (e: Throwable) {
            Logger.errorTaggedWithThrowable(TAG, "checkHttpProxy error", e)
        }
        return ""
    }

    /**
     * Scans every interface rather than only the active network. It returns the full toString of
     * the first up tun0 or ppp0 interface that has at least one address, and an empty string
     * otherwise or on error.
     */
    private fun readVpnInterface(): String {
        try {
            val nifs: Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces()
            if (nifs != null) {
                for (nif in Collections.list(nifs)) {
                    // Interfaces that are down or have no addresses are ignored even when their
                    // name matches.
                    if (!nif.isUp || nif.interfaceAddresses.size == 0) continue
                    if (nif.name == "tun0" || nif.name == "ppp0") {
                        return nif.toString()
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.errorTaggedWithThrowable(TAG, "getVpn error", e)
        }
        return ""
    }

    @SuppressLint("MissingPermission")
    private fun readCarrierName(c: Context): String {
        return ""
    }

    /**
     * Wi-Fi that is connected or connecting wins over mobile. A network that is neither Wi-Fi nor
     * mobile, a missing or unavailable active network, and any exception all yield UNKNOWN.
     */
    private fun readNetType(c: Context): String {
        try {
            val manager = c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val ni = manager.activeNetworkInfo
            if (ni == null || !ni.isAvailable) {
                return "UNKNOWN"
            }

            // 先检查 WIFI
            val wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (wifiInfo != null && wifiInfo.state != null) {
                val state = wifiInfo.state
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return "WIFI"
                }
            }

            // 再检查移动网络
            val mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (mobileInfo != null && mobileInfo.state != null) {
                val state = mobileInfo.state
                // The subtype name comes from the active network, not from mobileInfo; it is
                // consulted only when the numeric subtype is not recognized.
                val rawType = ni.subtypeName
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    val subtype = mobileInfo.subtype
                    // NR is checked before the table below, so 5G takes precedence.
                    if (subtype == NETWORK_TYPE_NR) {
                        return "5G"
                    }
                    return when (subtype) {
                        NETWORK_TYPE_1xRTT, NETWORK_TYPE_CDMA, NETWORK_TYPE_EDGE, NETWORK_TYPE_GPRS, NETWORK_TYPE_IDEN -> "2G"
                        NETWORK_TYPE_UMTS, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_HSPAP, NETWORK_TYPE_HSUPA, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_EHRPD -> "3G"
                        NETWORK_TYPE_LTE -> "4G"
                        else ->
                            if ("TD-SCDMA".equals(rawType, ignoreCase = true)
                                || "WCDMA".equals(rawType, ignoreCase = true)
                                || "CDMA2000".equals(rawType, ignoreCase = true)
                            ) {
                                "CELLULAR"
                            } else {
                                "UNKNOWN"
                            }
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.errorTaggedWithThrowable(TAG, "getNetworkType error", e)
        }
        return "UNKNOWN"
    }

    /**
     * Registers a listener for signal strengths only. It updates signalLevel and logs a message
     * only when the level changes; a null SignalStrength counts as level 0.
     */
    private fun listenSignal(c: Context) {
        try {
            val manager = c.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            manager.listen(object : PhoneStateListener() {
                override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
                    try {
                        val level = signalStrength?.level ?: 0
                        val gsmSignalStrength = signalStrength?.gsmSignalStrength ?: 99
                        if (level != signalLevel) {
                            signalLevel = level
                            Logger.infoTagged(
                                TAG,
                                "Signal Level: $level, GSM Strength: $gsmSignalStrength"
                            )
                        }
                    } catch (e: Throwable) {
                        Logger.errorTaggedWithThrowable(TAG, "onSignalStrengthsChanged error", e)
                    }
                }
            }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        } catch (e: Throwable) {
            Logger.errorTaggedWithThrowable(TAG, "listenSignal error", e)
        }
    }
}
