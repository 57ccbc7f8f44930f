package com.didi.onehybrid.jsbridge

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.util.log.FusionLog

/** Puts the bridge script of the app's assets into a page. */
object BridgeHelper {

    @JvmStatic
    fun loadLocalJs(view: IWebView, assetPath: String) {
        try {
            val script = view.getView().context.assets.open(assetPath).bufferedReader().use { it.readText() }
            view.evaluateJavascript("javascript:$script", null)
        } catch (e: Exception) {
            FusionLog.logWithTag("BridgeHelper", "load $assetPath failed: ${e.message}")
        }
    }
}
