/*
 * Converts Kotlin maps and lists into React Native writable maps and arrays, and builds
 * single-entry maps keyed by a string. toWritableMap and toWritableArray call each other for
 * nested maps and lists. Values of any other type are serialized with Gson and parsed back through
 * parseJsonToMap, so only those that become a JSON object are kept.
 */
package com.didi.drn.debugpanel.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Gson decodes with its default typing, so numbers come back as Double, nested objects as maps and
 * arrays as lists; the JSON literal null yields null.
 */
fun parseJsonToMap(json: String): Map<String, Any>? {
    val type = object : TypeToken<Map<String, Any>>() {}.type
    return Gson().fromJson(json, type)
}

/**
 * 将`Map`转换为可写`Map`
 */
internal fun Map<String, Any>.toWritableMap(): WritableMap {
    val gson = Gson()
    val writableMap = Arguments.createMap()
    // 默认处理方法
    for ((key, value) in this) {
        when (value) {
            is Boolean -> writableMap.putBoolean(key, value)
            is Int -> writableMap.putInt(key, value)
            is Long -> writableMap.putDouble(key, value.toDouble())
            is Double -> writableMap.putDouble(key, value)
            is String -> writableMap.putString(key, value)
            is List<*> ->
                if (value.isNotEmpty()) {
                    // An empty list is skipped, so the key is absent rather than mapped to an
                    // empty array; toWritableArray does push empty nested lists.
                    writableMap.putArray(key, value.toWritableArray())
                }
            is Map<*, *> -> writableMap.putMap(key, (value as? Map<String, Any>)?.toWritableMap())
            // 其他类型，使用 Gson 解析
            else -> {
                val jsonString = gson.toJson(value)
                // A value whose JSON is not an object, such as a Float serialized as 1.5, makes
                // parsing throw; runCatching drops that entry instead of failing the whole map.
                runCatching { parseJsonToMap(jsonString) }.getOrNull()?.let { writableMap.putMap(key, it.toWritableMap()) }
            }
        }
    }
    return writableMap
}

/**
 * 将`List`集合转换为可写Array
 */
internal fun List<*>.toWritableArray(): WritableArray {
    val writableArray = Arguments.createArray()
    for (value in this) {
        when (value) {
            is Boolean -> writableArray.pushBoolean(value)
            is Int -> writableArray.pushInt(value)
            is Long -> writableArray.pushDouble(value.toDouble())
            is Double -> writableArray.pushDouble(value)
            is String -> writableArray.pushString(value)
            is Map<*, *> -> writableArray.pushMap((value as? Map<String, Any>)?.toWritableMap())
            is List<*> -> writableArray.pushArray(value.toWritableArray())
            else -> {
                val jsonString = Gson().toJson(value)
                // Same fallback as in toWritableMap: an element that does not become a JSON object
                // is left out, so the array can be shorter than the list.
                runCatching { parseJsonToMap(jsonString) }.getOrNull()?.let { writableArray.pushMap(it.toWritableMap()) }
            }
        }
    }
    return writableArray
}

/**
 * 创建数组`Map`
 *
 * @param value 数组值
 * @return      Map对象
 */
fun String.createArrayMap(value: ReadableArray): ReadableMap {
    val writableMap = Arguments.createMap()
    writableMap.putArray(this, value)
    return writableMap
}

/**
 * 创建整型`Map`
 *
 * @param value 整型值
 * @return      Map对象
 */
fun String.createIntMap(value: Int): ReadableMap {
    val writableMap = Arguments.createMap()
    writableMap.putInt(this, value)
    return writableMap
}

/**
 * 创建布尔值`Map`
 *
 * @param value 布尔值
 * @return      Map对象
 */
fun String.createBooleanMap(value: Boolean): ReadableMap {
    val writableMap = Arguments.createMap()
    writableMap.putBoolean(this, value)
    return writableMap
}

/**
 * 创建双精度`Map`
 *
 * @param value 双精度值
 * @return      Map对象
 */
fun String.createDoubleMap(value: Double): ReadableMap {
    val writableMap = Arguments.createMap()
    writableMap.putDouble(this, value)
    return writableMap
}

/**
 * 创建长整型`Map`，同样使用双精度实现
 *
 * @param value 长整型值
 * @return      Map对象
 */
fun String.createLongMap(value: Long): ReadableMap {
    // A Double holds integers exactly only up to 2^53, so a larger Long such as 9007199254740993
    // arrives as 9007199254740992.
    return createDoubleMap(value.toDouble())
}
