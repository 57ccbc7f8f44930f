/*
 * Keeps the settings for racing two routes, a start delay and a list of excluded hosts, both fed
 * from a remote toggle, plus a helper that opens one socket on a given route. init registers
 * listeners that call reloadConfig whenever the toggle cache loads or the toggle changes, then
 * hands a FastConnectionImpl to NetEngine. reloadConfig changes nothing when the toggle is off,
 * and it swallows every error, so a bad config keeps the previous values. connect returns the
 * outcome as a Response rather than throwing for failures inside its try block.
 */
package com.didiglobal.carrot.fastconnect

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didiglobal.carrot.util.Logger
import didihttp.Route
import didihttp.internal.platform.Platform
import didinet.NetEngine
import java.net.Socket
import java.util.ArrayList
import java.util.Collections
import org.json.JSONArray

object FastConnectUtil {

    const val FAST_CONNECT_TOGGLE = "old_didihttp_is_use_fast_connection"

    /**
     * Milliseconds FastConnectionImpl waits before starting the fast route; reloadConfig
     * overwrites it with delay_time, which also defaults to 300.
     */
    var delayTime = 300L

    /**
     * Hosts that must never race. It is synchronized because listener callbacks write it while
     * connection threads read it.
     */
    var urls: MutableList<String> = Collections.synchronizedList(ArrayList<String>())

    /**
     * On failure the Throwable is stored in the result and the flag is false, but a socket may
     * already exist, so the caller is responsible for closing it.
     */
    internal fun connect(route: Route, connectTimeout: Int, readTimeout: Int, isFast: Boolean): Response {

        val host = route.a().k().q()
        Logger.debug(
            "thb_test", "进入子建联fast=" + isFast
                    + ", ：" + host + " " + route.d()
        )
        var e: Throwable? = null
        var socket: Socket? = null
        var isConnectSuccess: Boolean
        try {
            val address = route.a()
            val factory = address?.i()
            socket = factory?.createSocket()
            socket?.soTimeout = readTimeout
            val plat = Platform.h()
            plat.f(socket, route.d(), connectTimeout)
            // Set only when every call above returned without throwing.
            isConnectSuccess = true
        } catch (t: Throwable) {
            e = t
            Logger.debug(
                "thb_test", "fast=" + isFast + ", 建联异常了：" + host + " " + route.d() + "--" + e
            )
            isConnectSuccess = false
        }
        Logger.debug(
            "thb_test", "结束子建联fast=" + isFast
                    + ", ：" + host + " " + route.d()
        )

        return Response(socket, e, isConnectSuccess)
    }

    fun init() {
        Apollo.a(OnCacheLoadedListener {
            reloadConfig()
        })
        Apollo.b(OnToggleStateChangeListener {
            reloadConfig()
        })
        NetEngine.i().C(FastConnectionImpl())
    }

    private fun reloadConfig() {
        try {
            val toggle = Apollo.o(FAST_CONNECT_TOGGLE)
            if (toggle.a()) {
                delayTime = toggle.c().k("delay_time", 300).toLong()
                val blackHostUrls = toggle.c().g("black_host", "")
                Logger.debug(
                    "thb_test",
                    "阿波罗:delayTime=$delayTime, $blackHostUrls"
                )
                // A missing or empty black_host leaves the current list as it is.
                if (!blackHostUrls.isNullOrEmpty()) {
                    val list: MutableList<String> = ArrayList()
                    // For example, ["a.com","","b.com"] yields two hosts, because empty entries
                    // are skipped.
                    val jsonArray = JSONArray(blackHostUrls)
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        val url = jsonArray.optString(i)
                        if (url?.isNotEmpty() == true) {
                            list.add(url)
                        }
                    }
                    // The new list is built in full first, so a JSON error part-way through never
                    // touches urls.
                    urls.clear()
                    urls.addAll(list)
                }
            }
        } catch (e: Throwable) {
        }
    }
}
