/*
 * Blocks requests from non-main processes unless their host contains a configured or built-in
 * allowed host, and tracks each blocked URL as an event. applyValues rebuilds configuredHosts from
 * the hosts JSON array, and NetHostInterceptor reads it on each request. While that set is empty
 * nothing is blocked, so the built-in hosts only matter once config lists at least one host.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.Carrot
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray

object CarrotNetHostInterceptor : CarrotBaseModule() {

    override var apolloName: String = "isHostIntercepted"

    override var apolloAlias: String = "tech_net_sdk_host_interceptor"

    override fun defaultValues(): Map<String, Any> = mapOf("hosts" to "")

    override fun applyValues(values: Map<String, Any>) {
        // An empty hosts string returns here with the set left empty, which turns blocking off.
        configuredHosts.clear()
        if (allowed.get()) {
            val hosts = values["hosts"] as String
            if(hosts.isEmpty()){
                return
            }
            val hostList = ArrayList<String>()
            val jsonArray = JSONArray(hosts)
            for(i in 0 until jsonArray.length()) {
                val host = jsonArray.optString(i)
                // Blank entries are dropped because every host contains the empty string, so a
                // single blank entry would allow everything.
                if (host.isNotEmpty()) {
                    hostList.add(host)
                }
            }
            configuredHosts.addAll(hostList)
        }
    }

    private val configuredHosts = CopyOnWriteArraySet<String>()

    /**
     * Always allowed, but checked only after the configured hosts have missed.
     */
    private val safeHosts = arrayOf("as.service-one.example", "upload.service-one.example",
        "passport.service-two.example", "conf.service-two.example")

    class NetHostInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val requestUrl = chain.request().url.toString()
            val requestHost = chain.request().url.host
            val hosts = configuredHosts
            if(!Carrot.isMainProcess && requestUrl.isNotEmpty() && hosts.isNotEmpty()) {
                var hostIntercept = true
                for(host in hosts) {
                    // This is a substring test, so "example.com" allows "api.example.com".
                    if(requestHost.contains(host)){
                        hostIntercept = false
                        break
                    }
                }
                if(hostIntercept) {
                    for(host in safeHosts) {
                        if(requestHost.contains(host)) {
                            hostIntercept = false
                            break
                        }
                    }
                }
                if(hostIntercept) {
                    val map = HashMap<String, Any?>()
                    map["net_host"] = requestUrl
                    Omega.trackEvent(apolloAlias, null, map)
                    // Throwing IOException fails the call through OkHttp's usual error path before
                    // any network access takes place.
                    throw IOException("安全合规需求：域名必须加白名单才可访问，具体请看：https://docs.service-three.example/knowledge/share/page/host-whitelist")
                }
            }
            return chain.proceed(chain.request())
        }
    }

}
