package com.didi.onehybrid.jsbridge

import android.content.Context
import android.webkit.WebView
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.util.log.FusionLog

/** Puts the bridge script of the app's assets into a page. */
object BridgeHelper {

    @JvmStatic
    fun loadLocalJs(view: IWebView, assetPath: String) {
        script(view.getView().context, assetPath)?.let { view.evaluateJavascript(it, null) }
    }

    /** The same for a page of the app's own web view. */
    @JvmStatic
    fun loadLocalJs(view: WebView, assetPath: String) {
        script(view.context, assetPath)?.let { view.evaluateJavascript(it, null) }
    }

    private fun script(context: Context, assetPath: String): String? {
        return try {
            "javascript:" + context.assets.open(assetPath).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            FusionLog.logWithTag("BridgeHelper", "load $assetPath failed: ${e.message}")
            null
        }
    }
}
