/*
 * Collects timestamped performance events per trace ID in concurrent maps and turns a trace into
 * JSON on request. recordEvent creates a trace's map lazily and keys events by name, so recording
 * the same name again replaces the earlier event. dumpTrace orders events by timestamp and returns
 * an empty events array for an unknown trace. clearTrace discards a trace.
 */
package com.didi.drn.util

import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

object TrackerPerformance {
    
    data class PerformanceEvent(
        val name: String,
        val ts: Long,
        val source: String,
        val type: String,
        val attrs: String?
    )
    
    private val traces = ConcurrentHashMap<String, ConcurrentHashMap<String, PerformanceEvent>>()

    @JvmStatic
    fun recordEvent(traceId: String, eventName: String, ts: Long, source: String, type: String, attrs: String?): Unit {
        val map = traces.getOrPut(traceId) { ConcurrentHashMap() }
        map[eventName] = PerformanceEvent(eventName, ts, source, type, attrs)
    }

    @JvmStatic
    fun dumpTrace(traceId: String): JSONObject {
        val map = traces[traceId] ?: return JSONObject().apply {
            put("trace_id", traceId)
            put("events", JSONArray())
        }
        val arr = JSONArray()
        // Sorting a snapshot by ts makes the output order independent of the map's hash order;
        // events with equal timestamps keep no guaranteed order.
        map.values.sortedBy { it.ts }.forEach { ev ->
            arr.put(JSONObject().apply {
                put("name", ev.name)
                put("ts", ev.ts)
                put("source", ev.source)
                put("type", ev.type)
                // attrs is written only when it has non-blank content, so null, "" or whitespace
                // leave the key out.
                if (!ev.attrs.isNullOrBlank()) {
                    put("attrs", ev.attrs)
                }
            })
        }
        return JSONObject().apply {
            put("trace_id", traceId)
            put("events", arr)
        }
    }

    fun clearTrace(traceId: String): Unit {
        traces.remove(traceId)
    }
}
