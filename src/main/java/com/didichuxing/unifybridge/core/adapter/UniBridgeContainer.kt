package com.didichuxing.unifybridge.core.adapter

import android.content.Context
import org.json.JSONObject

/**
 * The page a bridge module runs for (an RN instance, a web page): its context, and the way an
 * event reaches the page's script.
 */
interface UniBridgeContainer {

    val context: Context

    fun onEmitEvent(event: String, data: JSONObject)
}
