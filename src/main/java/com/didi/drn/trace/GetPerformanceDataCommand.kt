/*
 * Debug-panel command "getPerformanceData" that returns the performance events recorded by one
 * container. It locates the caller's React host from the context and searches that host's attached
 * containers for the one whose trace id equals params "trace_id". That container's performance
 * JSON is converted to a WritableMap and resolved with code 0. A conversion failure is logged and
 * sends a null responseData; the call is not rejected.
 */
package com.didi.drn.trace

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.util.ConversionUtil
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import org.json.JSONException
import org.json.JSONObject

@ServiceProvider(ITurboModuleCommand::class)
class GetPerformanceDataCommand : AbsTurboModuleCommand() {

    private val TAG = "GetPerformanceDataCommand"

    override fun getCommandName(): String {
        return "getPerformanceData"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val engine = DRNEngine.reactHostPool.findReactHostByContext(reactContext)
        // Missing params or a missing trace_id become "", which can still match a container whose
        // trace id is empty.
        val ftraceId = params?.getString("trace_id") ?: ""
        // find returns the first match, so when trace ids repeat, only the earliest attached
        // container answers.
        val container = engine?.getAttachedContainers()?.find {
            it.getFTraceId() == ftraceId
        }
        // When no container matches, the promise is rejected.
        if (container != null) {
            val performanceEvent = container.getPerformanceEvent(ftraceId)
            // With a null promise the events are still fetched, but nothing is sent back.
            if (promise != null) {
                val responseMap = createResponseMap {
                    code = 0
                    message = "success"
                    responseData = toWritableMap(performanceEvent)
                }
                promise.resolve(responseMap)
            }
        } else {
            promise?.reject("NO_CONTAINER", "No attached container found for trace id: $ftraceId")
        }
    }

    /**
     * Returns null for null input or on JSONException, so a success response can carry a null
     * responseData.
     */
    fun toWritableMap(jsonObject: JSONObject?): WritableMap? {
        if (jsonObject == null) return null
        try {
            return ConversionUtil.jsonToWritableMap(jsonObject)
        } catch (e: JSONException) {
            Logger.logWithTag(TAG, "Failed to convert JSONObject to WritableMap: ${e.message}")
            return null
        }
    }
}
