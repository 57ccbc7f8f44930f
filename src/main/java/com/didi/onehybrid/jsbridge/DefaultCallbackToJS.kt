/*
 * Sends a native result back to JS by running Fusion.callbackJS with the callback id and a JSON
 * array of the non-null arguments. When a trace id is given, it also records the reply.
 */
package com.didi.onehybrid.jsbridge

import com.didi.onehybrid.devmode.FusionRuntimeInfo
import org.json.JSONArray

/**
 * 回复JS的CallfuncObjC函数的回调，将参数通过json传给JS函数
 */
class DefaultCallbackToJS @JvmOverloads constructor(private val bridge: WebViewJavascriptBridge, private val callbackId: String?,
                          private val traceId: String?, private val runtimeInfo: FusionRuntimeInfo? = null) : CallbackFunction {
    override fun call(vararg data: Any?) {
        val argArray = JSONArray()
        for (obj in data) {
            if (obj != null) {
                argArray.put(obj)
            }
        }
        // Backslashes are escaped before quotes so the added quote escapes are not doubled. A null
        // callbackId is formatted as the text null.
        val script = String.format("javascript:Fusion.callbackJS('%s', %s);",
                callbackId?.replace("\\", "\\\\")?.replace("'", "\\'"), argArray.toString())
        bridge.executeJs(script)

        if (traceId != null) {
            runtimeInfo?.recordBridgeCallback(traceId, "CallbackId:$callbackId; Data:$argArray")
        }
    }
}
