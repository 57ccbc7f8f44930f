/*
 * Keeps a process-wide registry of Retrofit Call objects keyed by a caller-chosen id, and builds
 * request pieces by merging shared common parameters into body data, headers and URL queries.
 * Common parameters come from UniBridgeCore: the factory result is preferred over the static map,
 * and both are re-read on every merge. The JSON helpers turn org.json values into plain Kotlin
 * lists and maps, recursing through nested arrays and objects and keeping only strings, ints and
 * booleans as leaves. A Call is stored with putCall, looked up with getCall and dropped with
 * removeCall.
 */
package com.didichuxing.unifybridge.core.module.sub.rabbit

import com.didichuxing.unifybridge.core.core.UniBridgeCore
import com.didichuxing.unifybridge.core.utils.UriUtil
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import java.util.concurrent.ConcurrentHashMap

object NetCacheManager {

    /**
     * ConcurrentHashMap rejects null keys, so a lookup or removal with a null id throws, which
     * getCall and removeCall catch with runCatching.
     */
    private val dataMap = ConcurrentHashMap<String, Call<*>>()

    /**
     * Any element of another type, such as a Long, a Double or JSONObject.NULL, is printed and
     * skipped, so later elements shift down: [1, 2.5, "a"] becomes [1, "a"].
     */
    private  fun traverseJsonToList(jsonArray: JSONArray): List<Any> {
        val list = mutableListOf<Any>()
        repeat(jsonArray.length()) {
            val subElement = jsonArray.get(it)
            when (subElement) {
                is String -> {
                    list.add(subElement)
                }
                is Int -> {
                    list.add(subElement)
                }
                is Boolean -> {
                    list.add(subElement)
                }
                is JSONArray -> {
                    val subList = traverseJsonToList(subElement)
                    list.add(subList)
                }
                is JSONObject -> {
                    val subMap = traverseJsonToMap(subElement)
                    list.add(subMap)
                }
                else -> println("Unexpected sub-element type at index $it")
            }
        }
        return list
    }

    /**
     * Follows the same rules as traverseJsonToList, so a key with an unhandled value type is left
     * out of the map rather than mapped to null.
     */
    private fun traverseJsonToMap(jsonObject: JSONObject): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        val iterator = jsonObject.keys()

        while (iterator.hasNext()) {
            val key = iterator.next()
            when (val subElement = jsonObject[key]) {
                is String -> {
                    map[key] = subElement
                }
                is Int -> {
                    map[key] = subElement
                }
                is Boolean -> {
                    map[key] = subElement
                }
                is JSONArray -> {
                    val subList = traverseJsonToList(subElement)
                    map[key] = subList
                }
                is JSONObject -> {
                    val subMap = traverseJsonToMap(subElement)
                    map[key] = subMap
                }
                else -> println("Unexpected sub-element type at $key")
            }
        }
        return map
    }

    /**
     * Returns null both when nothing is stored under callId and when callId is null, because the
     * null-key exception is caught.
     */
    fun getCall(callId: String?): Call<*>?{
        return kotlin.runCatching {
            dataMap[callId]
        }.getOrDefault(null)
    }

    /**
     * Copies data into a new map, then fills each name in useData from the common parameters only
     * when data lacks it, so caller values win: data {a=1}, useData [a, uid], common {a=9, uid=x}
     * gives {a=1, uid=x}.
     */
    fun getCommonParam(data: Map<String, Any>?, useData: List<*>?): Map<String, Any?> {
        val reData = HashMap<String, Any?>()
        data?.forEach {
            reData[it.key] = it.value
        }
        //通用参数
        val commonParams = UniBridgeCore.commonParamsFactory?.invoke() ?: UniBridgeCore.commonParams
        ?: return reData
        // With no factory and no static common parameters, the copy of data was already returned
        // above; a null useData adds nothing.
        for (str in useData ?: emptyList<Any>()) {
            if (reData.containsKey(str)) continue
            if (commonParams.containsKey(str)) {
                reData[str as String] = commonParams[str]
            }
        }
        return reData
    }

    fun getHeader(data: Map<String, Any?>?, useHeader: List<*>?): Map<String, Any?> {
        val reData = HashMap<String, Any?>()
        data?.forEach {
            reData[it.key] = it.value
        }
        //通用参数
        val commonParams = UniBridgeCore.commonParamsFactory?.invoke() ?: UniBridgeCore.commonParams
        ?: return reData
        for (str in useHeader ?: emptyList<Any>()) {
            // containsKey is checked rather than the value, so a header supplied as null still
            // keeps the common value out.
            if (reData.containsKey(str)) continue
            if (commonParams.containsKey(str)) {
                reData[str as String] = commonParams[str]
            }
        }
        return reData
    }

    /**
     * Numbers that are not Int, such as Long or Double, report "unknown".
     */
    fun getJsonType(value: Any): String {
        return when (value) {
            is String -> "string"
            is Int -> "int"
            is Boolean -> "bool"
            is JSONArray -> "array"
            is JSONObject -> "object"
            else -> "unknown"
        }
    }

    fun getListFromJson(params: JSONObject, keyStr: String): List<Any> {
        val reList = mutableListOf<Any>()
        //解析json对象
        if (!params.has(keyStr)) {
            return reList
        }
        // JSONObject.get throws for a missing key, hence the has check above; a value that is not
        // a JSONArray matches no branch and leaves the list empty.
        params[keyStr]?.let {
            when (it) {
                is JSONArray -> {
                    repeat(it.length()) { index ->
                        when (val subElement = it.get(index)) {
                            is String -> {
                                reList.add(subElement)
                            }
                            is Int -> {
                                reList.add(subElement)
                            }
                            is Boolean -> {
                                reList.add(subElement)
                            }
                            is JSONArray -> {
                                val subList = traverseJsonToList(subElement)
                                reList.add(subList)
                            }
                            is JSONObject -> {
                                val subMap = traverseJsonToMap(subElement)
                                reList.add(subMap)
                            }
                            else -> println("Unexpected sub-element type at index $index")
                        }
                    }
                }
            }
        }
        return reList
    }

    fun getMapFromJson(params: JSONObject, keyStr: String): Map<String, Any> {
        val reMap = mutableMapOf<String, Any>()
        //解析json对象
        if (!params.has(keyStr)) {
            return reMap
        }
        // A value that is not a JSONObject, such as a string stored under keyStr, yields an empty
        // map.
        params[keyStr]?.let {
            when (it) {
                is JSONObject -> {
                    val iterator = it.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val value = it[key]
                        when (value) {
                            is String -> {
                                reMap[key] = value
                            }
                            is Int -> {
                                reMap[key] = value
                            }
                            is Boolean -> {
                                reMap[key] = value
                            }
                            is JSONArray -> {
                                val subList = traverseJsonToList(value)
                                reMap[key] = subList
                            }
                            is JSONObject -> {
                                val subMap = traverseJsonToMap(value)
                                reMap[key] = subMap
                            }
                            else -> println("Unexpected sub-element type at $key")
                        }
                    }
                }
            }
        }
        return reMap
    }

    /**
     * Appends the listed common parameters in useQuery order through UriUtil.appendUrl; unlike
     * headers and body data, names already in the url are not checked, and a null common value is
     * passed on as null.
     */
    fun getQuery(
        useQuery: List<*>?, url: String
    ): String {
        var reUrl = url
        //通用参数
        val commonParams = UniBridgeCore.commonParamsFactory?.invoke() ?: UniBridgeCore.commonParams
        ?: return reUrl
        for (str in useQuery ?: emptyList<Any>()) {
            if (commonParams.containsKey(str)) {
                reUrl = UriUtil.appendUrl(
                    reUrl, str as String, commonParams[str]?.toString()
                )
            }
        }
        return reUrl
    }

    /**
     * Returns 1 for a null or empty id, 2 when the id is taken (the stored Call is kept) and 0
     * when stored; the returns inside the inline runCatching leave putCall directly, so
     * getOrDefault(0) applies only if something throws.
     */
    fun putCall(callId: String?, call: Call<*>): Int {
        return kotlin.runCatching {
            if (callId.isNullOrEmpty()) {
                return 1
            }
            if (dataMap.containsKey(callId)) {
                return 2
            }
            dataMap[callId] = call
            return 0
        }.getOrDefault(0)
    }

    /**
     * Removing an unknown id does nothing, and the exception from a null id is caught.
     */
    fun removeCall(callId: String?) {
        kotlin.runCatching {
            dataMap.remove(callId)
        }
    }
}
