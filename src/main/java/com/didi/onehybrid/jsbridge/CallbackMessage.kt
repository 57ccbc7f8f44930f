/*
 * Holds a callback id and its arguments for logging or sending. toJsonArray drops null arguments,
 * so ["a", null, 3] becomes ["a",3] and later positions shift.
 */
package com.didi.onehybrid.jsbridge

import org.json.JSONArray

class CallbackMessage {
    var callbackId: String? = null
    var arguments: Array<Any?>? = null

    fun toJsonArray(): JSONArray {
        val args = JSONArray()
        if (arguments != null) {
            for (obj in arguments!!) {
                if (obj != null) {
                    args.put(obj)
                }
            }
        }
        return args
    }

    override fun toString(): String {
        return "CallbackId:$callbackId; Data:${toJsonArray().toString()}"
    }
}
