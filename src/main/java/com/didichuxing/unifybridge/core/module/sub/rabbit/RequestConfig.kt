/*
 * Holds optional per-request settings; the request extensions read contentType and callId and hand
 * the whole config to DRNByteCallback.
 */
package com.didichuxing.unifybridge.core.module.sub.rabbit

import com.didichuxing.unifybridge.core.callback.UniBridgeCallback
import org.json.JSONObject

data class RequestConfig(
    val method: String? = null,
    val contentType: String? = null,
    val dataType: String? = null,
    val callId: String? = null,
    val callback: UniBridgeCallback<JSONObject>? = null
)
