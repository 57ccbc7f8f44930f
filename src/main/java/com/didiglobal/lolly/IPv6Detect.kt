/*
 * Works out which IP stack the device's network offers and exposes the latest answer as a code
 * from 0 to 4. `start` waits for the Apollo cache to load via `Apollo.a`, then checks
 * `Apollo.o(toggleName).a()` and stops if it fails. Otherwise it sets `initialized`, registers a
 * default-network callback that reruns detection after connectivity comes back, and launches a
 * `DetectTask` right away. Every launch stops the previous task and replaces the volatile
 * `currentTask`. Readers of `getNetworkStackType` therefore always see the result of the most
 * recently started task.
 */
package com.didiglobal.lolly

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IToggle
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didiglobal.teemo.util.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal const val logTag = "IPv6Detect"

internal val sequence = AtomicInteger(0)

object IPv6Detect {
    // Set to true only after the toggle check in `start` passes; `isInitialized` reads it, and it
    // is never reset here.
    private val initialized = AtomicBoolean(false)

    internal const val toggleName = "network_ipv6_detect"

    // Replaced from the Apollo cache callback and from the network callback, so it is volatile to
    // let any thread calling `getNetworkStackType` see the newest task.
    @Volatile
    private var currentTask: DetectTask? = null

    /**
     * 获取当前的网络类型
     * 0 初始状态，表示未判断
     * 1 无网络
     * 2 仅 IPv4
     * 3 仅 IPv6
     * 4 双栈
     */
    fun getNetworkStackType(): Int {
        // Returns 0 until the first task has been created.
        return currentTask?.resultCode ?: 0
    }

    fun getNetworkStackName(): String {
        // Any code outside 0..3, including 4, is reported as "Dual".
        return when (getNetworkStackType()) {
            0 -> "Unknown"
            1 -> "None"
            2 -> "IPv4"
            3 -> "IPv6"
            else -> "Dual"
        }
    }

    fun hasNetworkTransport(context: Context): Boolean {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Returns true at the first network with a Wi-Fi, cellular or Ethernet transport; any
            // throwable, including a failed cast of the service, yields false.
            connectivityManager.allNetworks.forEach { network ->
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                    || capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                    || capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true) {
                    return true
                }
            }
        } catch (ignore: Throwable) {
        }

        return false
    }

    /**
     * 是否初始化过了
     */
    fun isInitialized(): Boolean {
        return initialized.get()
    }


    private fun readStringList(apollo: IToggle<*>, paramName: String): List<String> {
        val jsonStr = apollo.c().g(paramName, "")

        val res = mutableListOf<String>()
        // A blank parameter returns an empty list without invoking Gson.
        if (jsonStr.isEmpty()) return res

        try {
            return Gson().fromJson(
                jsonStr,
                object : TypeToken<List<String>>() {}.type
            )
        } catch (ignore: Throwable) {

        }

        return res
    }

    /**
     * 监听网络变化,当网络由不可用变为可用时触发本次变化
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun registerNetChangeListener(context: Context, onChange: () -> Unit) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // If the connectivity service is not a `ConnectivityManager`, nothing is registered and
        // `onChange` never fires.
        connectivityManager?.let { cm ->
            var netValid = false
            // 注册时已有网络，则忽略首次 onAvailable 回调
            var notFirst = hasNetworkTransport(context)

            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                // 可用
                override fun onAvailable(network: Network) {
                    try {
                        if (notFirst) {
                            notFirst = false
                            return
                        }
                        // Arms the flag so the following link-properties update, which carries the
                        // new addresses, triggers detection.
                        netValid = true
                        Logger.infoTagged(logTag, "NetChangeListener onAvailable network = $network")
                    } catch (t: Throwable) {
                        Logger.errorTaggedWithThrowable(logTag, "onAvailable error", t)
                    }
                }
                // 属性变化
                override fun onLinkPropertiesChanged(
                    network: Network,
                    linkProperties: LinkProperties
                ) {
                    try {
                        Logger.infoTagged(logTag, "NetChangeListener onLinkPropertiesChanged = $linkProperties")
                        // Clearing the flag before `onChange` makes each arming produce at most
                        // one detection run.
                        if (netValid) {
                            netValid = false
                            onChange()
                        }
                    } catch (t: Throwable) {
                        Logger.errorTaggedWithThrowable(logTag, "onLinkPropertiesChanged error", t)
                    }
                }

                // 不可用
                override fun onLost(network: Network) {
                    try {
                        // A loss arms the flag as well, so a link change on the replacement
                        // network also restarts detection.
                        netValid = true
                        Logger.infoTagged(logTag, "NetChangeListener onLost network = $network")
                    } catch (t: Throwable) {
                        Logger.errorTaggedWithThrowable(logTag, "onLost error", t)
                    }
                }
            })
        }
    }

    fun start(context: Context) {
        Apollo.a(object : OnCacheLoadedListener {
            override fun onCacheAlreadyLoaded() {
                if (!Apollo.o(toggleName).a()) return

                initialized.set(true)

                // Registration failures, such as on a platform below API 23, are swallowed so the
                // immediate detection below still runs.
                try {
                    registerNetChangeListener(context) {
                        startDetectTask()
                    }
                } catch (ignore: Throwable) {

                }

                startDetectTask()
            }
        })
    }

    private fun startDetectTask() {
        try {
            val toggle = Apollo.o(toggleName)
            // Rechecked on every run because later runs come from the network callback, long after
            // `start` checked it.
            if (!toggle.a()) return

            val host = readStringList(toggle, "host")
            val dnsTimeout = toggle.c().k("dns_timeout", 1000).toLong()
            val connTimeout = toggle.c().k("conn_timeout", 500)
            val compareNum = toggle.c().k("compare_num", 2)

            Logger.infoTagged(logTag, "startTask")
            
            // The old task is stopped before being replaced, so only one task is active and the
            // stack type reflects the newest run.
            currentTask?.stop()
            currentTask = DetectTask(host,
                dnsTimeout,
                connTimeout,
                compareNum)
            currentTask!!.start()
        } catch (ignore: Throwable) {

        }
    }
}
