/*
 * Runs jobs in order on one lazily created thread. A failing job pauses HttpDnsManager and is
 * logged and reported instead of being rethrown.
 */
package com.didiglobal.lolly

import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.OmgUtl
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

const val LOG_TAG = "manager-Lolly"


private val dnsExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

/**
 * 在dns线程执行 异步出错时捕获
 */
fun runOnDnsThread(run: () -> Unit) {
    dnsExecutor.submit(Runnable {
        try {
            run()
        } catch (e: Throwable) {
            // Pausing stops later config updates and makes isEnabled false. The report carries the
            // time since init, and errors from reporting itself are swallowed.
            HttpDnsManager.paused = true
            try {
                Logger.error(LOG_TAG, "thread error", e)
                OmgUtl().trackEvent(1.0, "tech_lolly_dns_thread_error", hashMapOf<String, Any?>(
                    "thread_error" to e.message,
                    "after_init" to (System.currentTimeMillis() - HttpDnsManager.initTime)
                ))
            } catch (e: Throwable) {
            }
        }
    })
}
