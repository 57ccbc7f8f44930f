/*
 * Holds process-wide key/value parameters in a concurrent map. get rejects blank keys, put with a
 * null value removes the key, and putAll copies a whole map in.
 */
package com.didi.drn.util

import java.util.concurrent.ConcurrentHashMap

object BizParamHost {

    private val TAG = "BizParamHost"
    private val store = ConcurrentHashMap<String, Any>()

    @JvmStatic
    operator fun get(key: String): Any? {
        // Only get checks for blank keys; put and putAll store whatever keys they are given.
        if (key.isBlank()) {
            throw IllegalArgumentException("BizParamHost requires a non-blank key.")
        }
        return store[key]
    }


    @JvmStatic
    fun put(key: String, value: Any?) {
        Logger.logWithTag(TAG, "put() called with: key = $key, value = $value")
        if (value == null) {
            store.remove(key)
        } else {
            store[key] = value
        }
    }

    @JvmStatic
    fun putAll(params: Map<String, Any>) {
        Logger.logWithTag(TAG, "put() called with: params = $params")
        store.putAll(params)
    }
}
