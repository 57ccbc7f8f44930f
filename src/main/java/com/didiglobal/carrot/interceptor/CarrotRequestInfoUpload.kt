/*
 * Samples outgoing requests and reports them as analytics events, under a remotely configured
 * switch. applyValues reads the enable flag, a sampling rate, a body size limit in KB and a JSON
 * array of blocked host-and-path strings. It then replaces the single registered RequestListener
 * with one that captures those values. Each request the listener receives goes through upload,
 * which drops it by random sampling, by a blacklist match on toHostAndPath, or by body size.
 * Otherwise upload sends the URL, merged headers and body with Omega.trackEvent under apolloAlias.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.rabbit.bridge.RequestListener
import com.didiglobal.rabbit.bridge.RequestListenerManager
import com.didiglobal.rabbit.bridge.RequestMsg
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

object CarrotRequestInfoUpload : CarrotBaseModule() {
    override var apolloName: String = "wyc_safeguard_network_sample_control"

    /**
     * Defaults keep the module off; rate is a fraction compared against Math.random(), and upload
     * multiplies maxSize by 1024 to get bytes.
     */
    override fun defaultValues(): Map<String, Any> = mapOf(
        "enable" to 0,
        "rate" to 0.01, // 上报比例，默认1%
        "maxSize" to 1024, //默认1024kb
        "blackUrls" to "" // 黑名单 string
    )

    override var apolloAlias: String = "tech_wyc_safeguard_network_http_bt"

    /**
     * Holds the one listener this module has registered with RequestListenerManager, so each
     * applyValues call can remove it before adding a replacement.
     */
    private var listener: RequestListener? = null

    override fun applyValues(values: Map<String, Any>) {
        // These locals are captured by the listener created below, and the set is fresh on every
        // call, so an earlier listener keeps its own blacklist.
        val blackUrlSet = HashSet<String>()
        var finalRate: Double = 0.0
        var finalMaxSize: Int = 0

        try {
            // 平台开启 && 引流开启
            if (allowed.get() && values["enable"] == 1
            ) {
                // A value of another type, such as an Int rate, makes the cast throw, which lands
                // in the catch below.
                finalRate = values["rate"] as Double
                finalMaxSize = values["maxSize"] as Int
                val blackUrls = values["blackUrls"] as String
                if (blackUrls.isNotEmpty()) {
                    // blackUrls must be a JSON array string whose entries use the toHostAndPath
                    // form, for example ["a.com/v1/x"].
                    val arr = JSONArray(blackUrls)
                    var len = arr.length()
                    for (i in 0 until len) {
                        val url = arr.optString(i, "")
                        blackUrlSet.add(url)
                    }

                }
            } else {
                // When the module is disabled, an existing listener is unregistered and the method
                // stops before a new one is added.
                if (listener != null) {
                    RequestListenerManager.removeListener(listener!!)
                    listener = null
                    return
                }
            }
        } catch (e: Exception) {
            Logger.error(getTag(), "request_upload: 初始化错误", e)
            if (listener != null) {
                RequestListenerManager.removeListener(listener!!)
                return
            }
        }

        // Removing the previous listener first keeps at most one listener from this module
        // registered.
        if (listener != null) {
            RequestListenerManager.removeListener(listener!!)
        }
        listener = object : RequestListener {
            override fun onRequest(msg: RequestMsg) {
                upload(msg, finalRate, finalMaxSize, blackUrlSet)
            }
        }
        RequestListenerManager.addListener(listener!!)

    }

    fun toHostAndPath(endPoint: String): String {
        try {
            val url = URL(endPoint)
            val builder = StringBuilder()
            builder.append(url.host)
            // URL.getPort returns -1 when no port is written, so default ports never appear in the
            // result.
            if (url.port != -1) {
                builder.append(":")
                builder.append(url.port)
            }
            builder.append(url.path)
            return builder.toString()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Runs the checks from cheapest to most costly: sampling, then blacklist, then body size. Any
     * exception, including one from trackEvent, is logged and the request goes unreported.
     */
    fun upload(
        msg: RequestMsg,
        finalRate: Double,
        finalMaxSize: Int,
        blackUrlSet: Set<String>
    ) {
        try {
            val url = msg.url.toString()
            // Math.random() lies in [0, 1), so a rate of 0.01 lets about one request in a hundred
            // through, and a rate of 1.0 or more lets all through.
            val rate = Math.random()
            if (rate > finalRate) {
                Logger.debug(getTag(), "概率未命中 url=${url}")
                return
            }
            val hostAndPath: String = toHostAndPath(url)
            if (blackUrlSet.contains(hostAndPath)) {
                Logger.debug(getTag(), "在黑名单中${url}")
                return
            }
            val body: String = msg.body
            // With maxSize 1024 the limit is 1,048,576 bytes of the UTF-8 body, and a body of
            // exactly that size is still reported.
            if (body.toByteArray().size > finalMaxSize.times(1024)) {
                Logger.debug(getTag(), "超过最大体积限制${url}")
                return
            }
            Logger.debug(getTag(), "开始上报${url}")
            val params = HashMap<String, Any?>()
            params["url"] = url
            val header = JSONObject(msg.headers.toHeaderMap())
            params["headers"] = header.toString()
            params["body"] = msg.body
            Omega.trackEvent(
                apolloAlias, params
            )

        } catch (e: Exception) {
            Logger.error(getTag(), "上报失败", e)
        }
    }

    /**
     * Lowercases each name and joins repeated names with commas in header order, so "Accept: a"
     * plus "accept: b" becomes accept -> "a,b".
     */
    fun Headers.toHeaderMap(): Map<String, String> {
        val result = HashMap<String, String>()
        for (i in 0 until this.size) {
            val key = this.name(i)
                .lowercase(Locale.US)
            result[key] = (if (result.containsKey(key)) result[key] + "," else "") +
                    this.value(i)
        }
        return result
    }
}
