/*
 * Downgrades https requests to plain http for configured hosts, and tracks each downgraded call
 * and any failure message. applyValues rebuilds the host set from the https_host JSON array.
 * isHostWhitelisted matches against that set for MapInterceptor and for CarrotHttp2Https, which
 * skips upgrading these hosts. It returns false whenever the module is not allowed.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.NetUtil
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray

object CarrotHttps2Http : CarrotBaseModule() {

    private var displayName: String = "HttpHttps Down"

    override var apolloName: String = "wyc_https_to_http"

    override var apolloAlias: String = "tech_https_to_http_event"

    override fun defaultValues(): Map<String, Any> = mapOf("https_host" to "")

    override fun applyValues(values: Map<String, Any>) {
        // Cleared before parsing, so a disabled module or empty config leaves nothing to match.
        hostWhitelist.clear()
        if (allowed.get()) {
            val jsonStr = values["https_host"] as String
            if (jsonStr.isNotEmpty()) {
                val jsonArray = JSONArray(jsonStr)
                for (i in 0 until jsonArray.length()) {
                    val host = jsonArray.optString(i, "")
                    // Every asterisk is removed, so "*.example.com" is stored as ".example.com",
                    // which isHostWhitelisted treats as a suffix rule.
                    if (host.startsWith("*")) {
                        hostWhitelist.add(Regex("\\*").replace(host, ""))
                    } else {
                        hostWhitelist.add(host)
                    }
                }
            }
        }
        Logger.debug(getTag(), "Apollo解析完毕: allow=${allowed.get()},https_host size=${hostWhitelist.size}")
    }

    private val hostWhitelist: CopyOnWriteArraySet<String> = CopyOnWriteArraySet<String>()

    override fun getTag(): String {
        return displayName
    }

    fun isHostWhitelisted(host: String):Boolean{
        if (!allowed.get()) return false

        for (item in hostWhitelist) {
            // ".example.com" matches "a.example.com" but not "example.com". This suffix test is
            // case-sensitive, while the exact test below ignores case.
            if (item.startsWith(".") && host.endsWith(item)) {
                Logger.debug(getTag(), "命中白名单 ${host}")
                return true
            }
            if (item.equals(host, true)) {
                Logger.debug(getTag(), "命中白名单 ${host}")
                return true
            }
        }
        return false
    }

    /**
     * error_msg is added only when an exception is passed, so a success event carries just the
     * url.
     */
    fun reportEvent(url: String?, e: Exception?) {
        val map = HashMap<String, Any?>()
        map["url"] = NetUtil.hostAndPath(url)
        e?.let {
            map["error_msg"] = it.message
        }
        Omega.trackEvent(apolloAlias, "", map)
    }

    class MapInterceptor : Interceptor{
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url.toString()
            val host = request.url.host

            if (request.url.scheme.equals("https", true)) {
                // Requests already on http pass straight through.
                if (allowed.get() && isHostWhitelisted(host)) {
                    val newRequest = request.newBuilder()
                        .url(NetUtil.toHttp(url))
                        .build()
                    try {
                        Logger.debug(getTag(), "转换后的url:${newRequest.url}")
                        val response = chain.proceed(newRequest)
                        // Tracked on success as well, using the original https URL.
                        reportEvent(request.url.toString(), null)
                        return response
                    }catch (e: Exception){
                        Logger.error(getTag(), "请求失败,report Exception:${e.message}", e)
                        reportEvent(request.url.toString(), e)
                        // There is no fallback to https: the failure is tracked and the exception
                        // goes to the caller.
                        throw e
                    }
                }
            }
            return chain.proceed(request)
        }
    }

}
