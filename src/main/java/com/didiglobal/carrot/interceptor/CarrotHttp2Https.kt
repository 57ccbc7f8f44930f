/*
 * Upgrades plain http requests to https when the URL matches a configured prefix, and tracks http
 * usage and SSL failures as events. applyValues rebuilds the prefix set from the http_url JSON
 * array, and MapInterceptor reads that set on each request. Hosts that CarrotHttps2Http lists for
 * downgrade are left on http. Both sets are copy-on-write, so config updates and request threads
 * can use them at the same time.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.NetUtil
import java.util.concurrent.CopyOnWriteArraySet
import javax.net.ssl.SSLException
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray

object CarrotHttp2Https : CarrotBaseModule() {

    private var displayName = "HttpHttps Up"

    override var apolloName: String = "wyc_http_to_https"

    override var apolloAlias: String = "tech_http_to_https_event"

    override fun defaultValues(): Map<String, Any> = mapOf("http_url" to "")

    override fun applyValues(values: Map<String, Any>) {
        // Cleared first, so a disabled module or an empty array leaves no prefixes; new config
        // replaces the old set and is never merged with it.
        whitelist.clear()
        if (allowed.get()) {
            val jsonStr = values["http_url"] as String
            if (jsonStr.isNotEmpty()) {
                val jsonArray = JSONArray(jsonStr)
                for (i in 0 until jsonArray.length()) {
                    val host = jsonArray.optString(i, "")
                    whitelist.add(host)
                }
            }
        }
        Logger.debug(getTag(), "Apollo解析完毕: allow=${allowed.get()},http_url size=${whitelist.size}")
    }

    private val whitelist:CopyOnWriteArraySet<String> = CopyOnWriteArraySet<String>()
    private val reportedUrls:CopyOnWriteArraySet<String> = CopyOnWriteArraySet<String>()

    private fun isInWhitelist(url: String):Boolean{
        try {

            val path = url.replace("http://","")
            for (item in whitelist){
                if (path.startsWith(item)) {
                    Logger.debug(getTag(), "命中白名单 $item, url=$url")
                    return true
                }
            }
        }catch (e:Throwable){
            Logger.error(getTag(), "contains error:", e)
        }
        return false
    }

    override fun getTag(): String {
        return displayName
    }

    /**
     * is_down is 0 for an http request that was seen and 1 for an upgraded request that failed
     * with SSL.
     */
    fun reportEvent(url: String?,down: Int){
        val map = HashMap<String, Any?>()
        map["url"] = NetUtil.hostAndPath(url)
        map["is_down"] = down
        Omega.trackEvent(apolloAlias, "", map)
    }


    fun reportHttpRequest(url:String){
        Logger.debug(getTag(),"发生了http请求:$url")
        if (reportedUrls.contains(url)){
            Logger.debug(getTag(),"不再重复上报:$url")
            return
        }
        reportedUrls.add(url)

        reportEvent(url,0)
    }

    fun reportHttpFailure(url:String){
        Logger.debug(getTag(),"http请求在白名单中，且请求失败:$url")

        reportEvent(url,1)
    }

    class MapInterceptor : Interceptor{
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url.toString()
            val host = request.url.host
            if (request.url.scheme.equals("http", true)) {
                // Query and fragment are left out, so requests that differ only in parameters are
                // still deduplicated by reportHttpRequest.
                reportHttpRequest(request.url.scheme + "://" + request.url.host + request.url.encodedPath)

                // All three conditions must hold, so when both modules cover a host, the downgrade
                // list wins.
                if (allowed.get() && isInWhitelist(url) && !CarrotHttps2Http.isHostWhitelisted(host)){
                    val newRequest = request.newBuilder()
                        .url(NetUtil.toHttps(url))
                        .build()
                    try {
                        Logger.debug(getTag(), "转换后的url:${newRequest.url}")
                        return chain.proceed(newRequest)
                    }catch (e: Exception){
                        Logger.error(getTag(), "请求失败，report Exception:${e.message}", e)
                        // SSL failures are reported and fall back to the original request
                        var e1: Throwable? = e
                        // Walks the cause chain. If the chain ends without an SSLException, the
                        // original exception is rethrown, so a timeout or other failure propagates
                        // unchanged and is not retried over http.
                        do {
                            if (e1 == null) {
                                throw e
                            }
                            if (e1 is SSLException){
                                reportHttpFailure(request.url.toString())
                                break
                            }
                            e1 = e1.cause
                        } while (true)
                    }
                }
            }
            // Also reached after an SSL failure, when the unmodified http request is sent.
            return chain.proceed(request)
        }
    }

}
