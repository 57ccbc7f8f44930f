package com.didi.onehybrid.jsbridge

import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject

/**
 * Pages of the bridge's earlier versions, which ask through a prompt instead of a fusion:// url.
 * A previous page sends {cmd: "module.method", params, id, callback} and is answered through its
 * callback function; an ancient page sends {module, method, types, args} and gets the method's
 * return value at once, packed as {"code": 200, "result": ...} (500 and the reason on failure).
 */
class OldJavascriptBridgeAdapter(private val bridge: IBridgeInvoker) {

    fun isOldProtocol(message: JSONObject): Boolean = message.has("cmd")

    fun handleOldProtocol(message: JSONObject) {
        val cmd = message.optString("cmd")
        val params = message.optJSONObject("params") ?: JSONObject()
        bridge.dispatch(invokeUrl(cmd.substringBefore('.', ANCIENT_MODULE), cmd.substringAfter('.'),
            JSONArray().put(params), message.optString("id"),
            message.optString("callback", "didi.bridge._callback")), "previous")
    }

    fun handleAncientMessage(message: String): String {
        return try {
            val data = JSONObject(message)
            val types = data.optJSONArray("types") ?: JSONArray()
            val args = data.optJSONArray("args") ?: JSONArray()
            // an argument of type function is the page's callback id
            val values = JSONArray()
            var callbackId = ""
            for (i in 0 until args.length()) {
                if (types.optString(i) == "function") callbackId = args.optString(i) else values.put(args.opt(i))
            }
            val result = bridge.dispatch(invokeUrl(data.optString("module", ANCIENT_MODULE),
                data.getString("method"), values, callbackId), "ancient")
            pack(200, result)
        } catch (e: Exception) {
            pack(500, "method execute error:" + (e.cause?.message ?: e.message))
        }
    }

    private fun invokeUrl(module: String, method: String, args: JSONArray, callbackId: String,
                          callbackName: String = ""): String {
        return Uri.Builder().scheme("fusion").authority("invokeNative")
            .appendQueryParameter("module", module).appendQueryParameter("method", method)
            .appendQueryParameter("arguments", args.toString())
            .appendQueryParameter("callbackId", callbackId)
            .appendQueryParameter("callbackName", callbackName).build().toString()
    }

    private fun pack(code: Int, result: Any?): String {
        val packed = when (result) {
            null -> "null"
            is Number, is Boolean -> result.toString()
            else -> JSONObject.quote(result.toString())
        }
        return "{\"code\": $code, \"result\": $packed}"
    }

    companion object {
        /** The module an ancient page's calls go to when they name none. */
        const val ANCIENT_MODULE = "DidiBridgeAdapter"
    }
}
