/*
 * Watches network changes from Teemo and long-connection state changes from PushClient, and
 * reports each change as an Omega event. ensureStarted calls doStart once, which registers both
 * listeners. Both listeners feed reportNetChange, which stores each before/after pair as a
 * two-element JSON array and adds proxy, VPN and signal level. pushConnected is shared by the two
 * listeners: network events report it unchanged, while push events report old against new and then
 * store the new value. isDuplicate drops a report whose resulting state matches the previous one.
 */
package com.didiglobal.carrot

import com.didi.sdk.push.PushClient
import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.teemo.Teemo
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray

/**
 * 网络监听：网络、代理、网络质量
 */
internal object CarrotNetMonitor {

    private val TAG = "CarrotNetMonitor"

    /**
     * 是否连接上PUSH
     */
    private var pushConnected:Int = 0

    /**
     * 初始化
     */
    fun doStart() {
        //注册Teemo网络监听
        pushConnected = if (PushClient.getClient().isConnected) 1 else 0
        // Push state is not changing here, so pushConnected is passed as both the before and after
        // value.
        Teemo.addListener(object : Teemo.NetListener {
            override fun onNetEvent(state: Teemo.NetEvent) {
                try {
                    reportNetChange(
                        1,
                        state.oldType,
                        state.newType,
                        pushConnected,
                        pushConnected,
                        state.oldCarrier,
                        state.newCarrier
                    )
                } catch (e: Throwable) {
                    Logger.error(TAG, "net onChange error", e)
                }
            }
        })
        //长链接状态监听
        PushClient.getClient().registerConnectionListener {
            try {
                // A retCode of 0 counts as connected (1); any other code counts as 0.
                val newState = if (0 == it.retCode) 1 else 0
                reportNetChange(
                    2,
                    Teemo.networkType,
                    Teemo.networkType,
                    pushConnected,
                    newState,
                    Teemo.carrier,
                    Teemo.carrier
                )
                // This is assigned after reporting so that the report's before value is the
                // previous state.
                pushConnected = newState
            } catch (e: Throwable) {
                Logger.error(TAG, "push onChange error", e)
            }
        }
    }

    /**
     * This holds the signature of the last report that passed isDuplicate; only that one signature
     * is kept.
     */
    private var lastSignature = ""

    private fun isDuplicate(
        netTypeTo: String,
        pushConnTo: Int,
        netCarrierTo: String,
        proxy: String,
        vpn: String
    ): Boolean {
        // For example, type "wifi", push 1, carrier "x" with empty proxy and VPN gives
        // "wifi,1,x,,".
        val signature = "$netTypeTo,$pushConnTo,$netCarrierTo,$proxy,$vpn"
        if (lastSignature == signature) {
            return true
        }
        // Only after-state fields count, while before values and signal level are ignored. So a
        // push event and a network event that lead to the same state are reported once.
        lastSignature = signature
        return false
    }


    private val started = AtomicBoolean(false)

    /**
     * compareAndSet lets only the first caller run doStart, even with concurrent calls, so
     * listeners are never registered twice through this path.
     */
    internal fun ensureStarted() {
        if (started.compareAndSet(false, true)) {
            CarrotNetMonitor.doStart()
        }
    }

    /**
     * 上报网络变化
     *
     * @param changeType    变化类型：1：网络变化，2：PUSH变化
     * @param netTypeFrom   网络类型变换前
     * @param netTypeTo     网络类型变换后
     * @param pushConnFrom  长链接状态变化前
     * @param pushConnTo    长链接状态变化后
     * @param netCarrierFrom 运营商变化前
     * @param netCarrierTo   运营商变化后
     */
    private fun reportNetChange(
        changeType: Int,
        netTypeFrom: String,
        netTypeTo: String,
        pushConnFrom: Int,
        pushConnTo: Int,
        netCarrierFrom: String,
        netCarrierTo: String
    ) {
        val map = HashMap<String, Any>()
        map["change_type"] = changeType
        map["net_type"] = toJsonPair(netTypeFrom, netTypeTo)
        map["push_conn"] = toJsonPair(pushConnFrom, pushConnTo)
        map["net_carrier"] = toJsonPair(netCarrierFrom, netCarrierTo)

        // Proxy and VPN go into the map only when non-empty, but they always feed the duplicate
        // signature.
        val proxy = Teemo.httpProxy
        if (proxy.isNotEmpty()) {
            map["net_proxy"] = proxy
        }
        val vpn = Teemo.vpn
        if (vpn.isNotEmpty()) {
            map["net_vpn"] = vpn
        }
        map["net_cellular_signal"] = Teemo.signalLevel
        //重复的不再上报
        if (isDuplicate(netTypeTo, pushConnTo, netCarrierTo, proxy, vpn)) {
            Logger.info(TAG, "重复上报被过滤 $map")
            return
        }
        Omega.trackEvent("tech_mobile_net_change_event", map)
        Logger.info(TAG, "网络状态变化 $map")
    }

    /**
     * For example, ("wifi", "4g") becomes ["wifi","4g"] and (0, 1) becomes [0,1].
     */
    private fun toJsonPair(left: Any?, right: Any?): String {
        val array = JSONArray()
        array.put(left)
        array.put(right)
        return array.toString()
    }

}
