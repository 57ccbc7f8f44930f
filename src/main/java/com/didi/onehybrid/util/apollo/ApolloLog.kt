package com.didi.onehybrid.util.apollo

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.WEBVIEW_DEBUG_MONITOR_ENABLED_KEY
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.toggle.ToggleUtils

/**
 * Logs a page's console messages and HTTP errors while the web view debug monitor's Apollo toggle
 * is on.
 */
object ApolloLog {

    private const val TAG = "ApolloLog"

    fun logConsoleMessage(webView: IWebView, message: IConsoleMessage) {
        if (!ToggleUtils.isToggleOn(WEBVIEW_DEBUG_MONITOR_ENABLED_KEY)) {
            return
        }
        FusionLog.logWithTag(TAG, "console ${message.getMessageLevel()} ${message.getSourceId()}:${message.getLineNumber()} " +
                "${message.message()} page=${webView.getUrl()}")
    }

    fun logHttpError(webView: IWebView, request: IWebResourceRequest, response: IWebResourceResponse) {
        if (!ToggleUtils.isToggleOn(WEBVIEW_DEBUG_MONITOR_ENABLED_KEY)) {
            return
        }
        FusionLog.logWithTag(TAG, "http ${response.getStatusCode()} ${request.getMethod()} ${request.getUrl()} page=${webView.getUrl()}")
    }
}
