/*
 * Detects network calls whose interceptor chain stalls. While running is set, recordInterceptor
 * opens a Record keyed by thread id at the bridge interceptor, updates its last interceptor name
 * on later steps, and drops it at the last net interceptor. The thread started by start reports
 * the first record older than two seconds, then clears running, which ends both checking and
 * recording.
 */
package com.didiglobal.rabbit.util

import android.os.SystemClock
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor
import okhttp3.Request

object BlockingWatchDog {

    private const val TAG = "BlockingWatchDog"

    private var running = AtomicBoolean(false)

    private var inBackground = AtomicBoolean(false)

    private val records = ConcurrentHashMap<Long, Record>()

    /**
     * The key is the thread id, so each thread tracks one call at a time; a new bridge step on the
     * same thread replaces the earlier record.
     */
    fun recordInterceptor(request: Request, interceptor: Interceptor) {
        try {
            if (!running.get()) {
                return
            }
            val name = interceptor.javaClass.name
            val id = Thread.currentThread().id
            Logger.logInfo(TAG, "invoke: $name")
            if (name.contains("BridgeInterceptor")) {
                if (inBackground.get()) {
                    // 此时app 处于后台，忽略监控
                    Logger.logInfo(TAG, "App is background, ignore")
                    return
                }
                val record = Record()
                record.url = "${request.url.host}${request.url.encodedPath}"
                records[id] = record
            } else if (name.contains("LastNetInterceptorLong")) {
                // 流程完整，不存在拦截
                records.remove(id)
            } else if (records.containsKey(id)) {
                records[id]?.lastIcpName = name
            }
        } catch (th: Throwable) {
            // ignore
        }
    }

    /**
     * The stack is read from the recorded thread now, if it is still alive, so it shows where that
     * thread is at report time, not where it was when the record was made.
     */
    private fun reportBlocking(id: Long, record: Record) {
        val stacks = record.thread.get()?.stackTrace
        val builder = StringBuilder()
        builder.append("lastIcpName=" + record.lastIcpName + "\n")
            .append("id=" + id + "\n")
            .append("createTime=" + record.createTime + "\n")
            .append("stackTrace=")
        stacks?.forEach {
            builder.append(it.toString() + "\n")
        }
        val param = HashMap<String, Any?>()
        param["scene"] = "BlockingWatchDog"
        param["scene_info"] = builder.toString()
        param["scene_url"] = record.url
        Logger.logError(TAG, "found blocking!!! $builder \n url=${record.url}")
        "found blocking!!! $builder \n url=${record.url}"
        OmgUtil().trackEvent("tech_rabbit_scene_info", param)
    }

    fun setInBackground(inBackground: Boolean) {
        this.inBackground.set(inBackground)
    }

    fun start() {
        running.set(true)
        Thread(Runnable {
            try {
                while (true) {
                    val it = SystemClock.uptimeMillis()
                    // Example: a record made at uptime 10000 is reported by a check at 12001 or
                    // later; checks run 5000 ms apart, so a report can lag by about five seconds.
                    // Only the first stale entry found is reported.
                    records.forEach { (k, v) ->
                        if (it - v.uptimeMillis > 2000) {
                            reportBlocking(k, v)
                            running.set(false)
                            return@Runnable
                        }
                    }
                    Thread.sleep(5000)
                }
            } catch (th: Throwable) {
                // ignore
            }
        }).start()
    }

    class Record {
        var createTime = System.currentTimeMillis()
        var uptimeMillis = SystemClock.uptimeMillis()
        var lastIcpName = ""
        var thread = WeakReference(Thread.currentThread())
        var url = ""
    }
}
