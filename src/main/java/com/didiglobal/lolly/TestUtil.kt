/*
 * Debug helpers that exercise the resolver: a fixed list of test host names, a background loop
 * that logs the cache every five seconds, and a routine that queues buffered queries for a run of
 * test hosts. Work is launched on GlobalScope, and each step is handed to submitTask. Cache
 * logging is gated by debugEnabled, which starts false.
 */
package com.didiglobal.lolly

import com.didiglobal.lolly.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TestUtil {
    val instance get() = this

    const val TAG = "TestUtil"

    var debugEnabled = false

    fun getTestHosts(): List<String> = arrayOf(
        "api.ride-app.example",
        "api.car-app.example",
        "ucenter.ride-app.example",
        "common.ride-app.example",
        "conf.ride-app.example",
        "alvilix.fast-app.example",
        "epassport.ride-app.example",
        "notice.ride-app.example",
        "pay.ride-app.example",
        "smsgw.tech-corp.example",

        "as.tech-corp.example",
        "bus.tech-corp.example",
        "gwp.tech-corp.example",
        "omgup.tech-corp.example",
        "poi.map.tech-corp.example",
        "map.ride-app.example",
        "mpx.tech-corp.example",
        "msggate.tech-corp.example",
        "api.map.ride-app.example",
        "lion.lift-app.example",

        "api.lift-app.example",
        "yun-hl.3g.qq.com",
        "ct.tech-corp.example",
        "iov.tech-corp.example",
        "sofa.ride-app.example",
        "safety.tech-corp.example",
        "pay.car-app.example",
        "res.tech-corp.example"
    ).toList()

    fun loopPrintCache() {
        // The returned Job is discarded and the loop has no exit condition, so nothing here stops
        // it once started.
        GlobalScope.launch {
            while (true) {
                delay(5000)
                submitTask { printCache() }
            }
        }
    }

    fun printCache() {
        // Skips the whole cache walk unless debugEnabled is true, even while loopPrintCache keeps
        // scheduling calls.
        if (!debugEnabled) {
            return
        }
        val now = System.currentTimeMillis()
        for ((key, lollyCache) in CacheManager.instance.cache) {
            // loadBefore divides now by 1000, so it is in seconds and assumes loadTime is stored
            // in seconds too.
            val logInfo = "host=" +
                    key +
                    " ips.size=" +
                    lollyCache.ips.size +
                    " t=" +
                    lollyCache.ttl +
                    " loadBefore=" +
                    (now / 1000 - lollyCache.loadTime) +
                    " isSoftExpired=" +
                    lollyCache.isSoftExpired() +
                    " isExpired=" +
                    lollyCache.isExpired()
            Logger.debug(TAG, logInfo)
        }
    }

    @Suppress("UNUSED")
    fun reserved() {
    }

    fun testBufferQuery() {
        GlobalScope.launch {
            val core = getTestHosts()
            var i = 0

            while (true) {
                // The counter is incremented before use, so the first query goes to index 1. With
                // the 28 test hosts the wrap to 0 is never reached: queries go to indices 1
                // through 19, 200 ms apart, and the loop breaks when i reaches 20.
                ++i
                if (i >= core.size) {
                    i = 0
                }
                if (i == 20) {
                    break
                }
                submitTask { BufferQuery.instance.queryHost(core[i]) }
                delay(200)
            }
        }
    }
}
