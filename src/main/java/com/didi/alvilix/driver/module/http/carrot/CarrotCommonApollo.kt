/*
 * Checks request URLs against three sets of prefixes and a few flags, all read from the config
 * that reloadConfig gets with Apollo.o("dj_carrot_common_config"). refreshConfig runs
 * reloadConfig, which parses JSON lists into new sets and then copies them into the live sets. The
 * live set objects are never replaced, so readers on other threads keep working during a reload.
 * The atomic and volatile fields let those readers check the flags without locks.
 */
package com.didi.alvilix.driver.module.http.carrot

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IExperiment
import com.didichuxing.apollo.sdk.IToggle
import com.didiglobal.carrot.Carrot
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.HttpUrl
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

object CarrotCommonApollo {

    /**
     * Live prefix sets used by the is…Url checks; swapUrls changes only their contents.
     */
    val businessInfoApis = CopyOnWriteArraySet<String>()
    val logBodyApis = CopyOnWriteArraySet<String>()
    val callIdApis = CopyOnWriteArraySet<String>()
    private val uploadBodyEnabled = AtomicBoolean(false)
    private val netMonitorStarted = AtomicBoolean(false)
    private val weakNetStarted = AtomicBoolean(false)
    private val enabled = AtomicBoolean(false)
    /**
     * Set from the int parameter configVer, default 0, when a reload passes the dcommonConfig.a()
     * check; an early return keeps the previous value.
     */
    @Volatile
    var configVersion = 0
        private set
    fun refreshConfig() {
        reloadConfig()


    }
    fun addApolloListener() {
        Apollo.a {
            CarrotCommonApollo.refreshConfig()
        }
    }
    /**
     * Uses a plain prefix test on host plus encoded path, with no scheme, port or query: host h
     * and path /a/b give h/a/b, which entry h/a matches. Until a reload passes the a() check,
     * enabled is false and every URL matches.
     */
    fun isBusinessInfoUrl(url: HttpUrl): Boolean {
        if (!enabled.get()) return true
        val hostPath = url.host + url.encodedPath
        for (s in businessInfoApis.iterator()) {
            if (hostPath.startsWith(s)) return true
        }
        return false
    }
    fun isCallIdUrl(url: HttpUrl): Boolean {
        val hostPath = url.host + url.encodedPath
        for (s in callIdApis) {
            if (hostPath.startsWith(s)) return true
        }
        return false
    }
    fun isLogBodyUrl(url: HttpUrl): Boolean {
        val hostPath = url.host + url.encodedPath
        for (s in logBodyApis) {
            if (hostPath.startsWith(s)) return true
        }
        return false
    }
    fun isUploadBodyEnabled(): Boolean {
        return uploadBodyEnabled.get()
    }
    private fun reloadConfig() {
        // Lists are rebuilt aside and then swapped in, so a disabled toggle leaves them empty;
        // enabled is never reset to false.
        val newLogBodyApis = CopyOnWriteArraySet<String>()
        val newCallIdApis = CopyOnWriteArraySet<String>()
        val newBusinessInfoApis = CopyOnWriteArraySet<String>()
        // Cleared first so that the early return below leaves body upload off.
        uploadBodyEnabled.set(false)
        val dcommonConfig = Apollo.o("dj_carrot_common_config")
        // Only this path skips configVersion, weak_net and net_monitor, so those keep what an
        // earlier reload set.
        if (!dcommonConfig.a()) {
            swapUrls(logBodyApis, newLogBodyApis)
            swapUrls(callIdApis, newCallIdApis)
            swapUrls(businessInfoApis, newBusinessInfoApis)
            return
        }
        enabled.set(true)
        configVersion = dcommonConfig.c().k("configVer", 0)
        val weakNet = dcommonConfig.c().g("weak_net", "")
        // compareAndSet makes Carrot.reportWeakNet run at most once per process, even if config reloads later.
        if (weakNet.isNotEmpty() && weakNetStarted.compareAndSet(false, true)) {
            Carrot.reportWeakNet(weakNet)
        }
        parseUrlList(dcommonConfig, "business_info_api", newBusinessInfoApis)
        // Only the value 1 turns body upload on; a missing parameter reads as 0.
        uploadBodyEnabled.set(dcommonConfig.c().k("upload_body_code", 0) == 1)
        parseUrlList(dcommonConfig, "log_body_api", newLogBodyApis)
        parseUrlList(dcommonConfig, "call_id_api", newCallIdApis)
        swapUrls(businessInfoApis, newBusinessInfoApis)
        swapUrls(logBodyApis, newLogBodyApis)
        swapUrls(callIdApis, newCallIdApis)
        val netMonitor = dcommonConfig.c().k("net_monitor", 0) == 1
        if (netMonitor && netMonitorStarted.compareAndSet(false, true)) {
            Carrot.initMonitor()
        }
    }
    /**
     * Makes target equal to source in place. Target {a,b} with source {b,c} becomes {b} after
     * retainAll and {b,c} after addAll, so a reader between the two calls sees only the shared
     * entries.
     */
    private fun swapUrls(target: CopyOnWriteArraySet<String>, source: Set<String>) {
        target.retainAll(source)
        target.addAll(source)
    }
    /**
     * Expects the parameter to hold a JSON array of strings. fromJson finishes before anything is
     * added, so a parse that throws leaves list unchanged; null or empty elements are skipped.
     */
    private fun parseUrlList(apollo: IToggle<IExperiment>, param: String, list: CopyOnWriteArraySet<String>) {
        val urlStr = apollo.c().g(param, "")
        if (urlStr.isEmpty()) return
        try {
            val gson = GsonBuilder().registerTypeAdapterFactory(GsonTypeAdapterFactory()).create()
            val type = object : TypeToken<ArrayList<String>>() {}.type
            val urls = gson.fromJson<ArrayList<String>>(urlStr, type)
            if (urls != null) {
                for (url in urls) {
                    if (url == null || url.isEmpty()) continue
                    list.add(url)
                }
            }
        } catch (e: Throwable) {
            // 解析失败时忽略该配置
        }
    }
}
