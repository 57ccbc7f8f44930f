/*
 * Debug-panel command "tracePerformanceBatch" through which JavaScript passes a batch of
 * performance events to the container whose trace id matches params "trace_id". Each entry of the
 * "events" array is read for name, attrs, type and ts, then stored on that container tagged "JS".
 * Success resolves once with code 0 and an empty message. Any missing piece falls through to a
 * single rejection coded with the command name.
 */
package com.didi.drn.trace

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class TracePerformanceBatchCommand : AbsTurboModuleCommand() {


    override fun getCommandName(): String {
        return "tracePerformanceBatch"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val engine = DRNEngine.reactHostPool.findReactHostByContext(reactContext)
        // A missing trace_id becomes "", which can still match a container with an empty trace id.
        val ftraceId = params?.getString("trace_id") ?: ""
        val container = engine?.getAttachedContainers()?.find {
            it.getFTraceId() == ftraceId
        }
        // Without a matching container, params, or "events" array, the promise is rejected.
        if (container != null && params != null) {
            val events = params.getArray("events")
            if (events != null) {
                // 遍历 events（JavaScript层传来的数组）
                for (i in 0 until events.size()) {
                    val event = events.getMap(i)
                    // Null entries are skipped silently and the remaining entries are still
                    // stored.
                    if (event != null) {
                        // 获取 event 中的字段并转换为合适的类型
                        val name = event.getString("name") ?: ""
                        val attrs = event.getString("attrs") ?: ""
                        val type = event.getString("type") ?: ""
                        // ts arrives as a JS number, a double, and toLong truncates toward zero;
                        // for example, 1712.9 becomes 1712.
                        val timestamp = event.getDouble("ts").toLong()
                        container.putPerformanceEvent(name, timestamp, "JS", type, attrs)
                    }
                }
                // Resolve once after the whole batch, including an empty or all-null batch.
                promise?.resolve(createResponseMap {
                    code = 0
                    message = ""
                })
                // This early return stops the rejection below from also firing after the resolve.
                return
            }
        }
        promise?.reject(getCommandName(), "No matching container, params or events")
    }
}
