/*
 * Creates a WebView through the given factory and prepares it for use. It turns on content
 * debugging for debuggable apps, applies fixed settings through toSettings, and installs the
 * supplied view and chrome clients. Both methods are open, so subclasses can change creation or
 * settings. The indicator parameter is accepted but not used here.
 */
package com.didi.onehybrid.business.assemble

import android.annotation.SuppressLint
import android.content.Context

import com.didi.onehybrid.api.IWebIndicator
import com.didi.onehybrid.api.core.IWebChromeClient
import com.didi.onehybrid.api.core.IWebSettings
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.api.factory.IWebViewFactory
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog

open class WebViewInitializer(protected val context: Context) {
    open fun initWebView(
        factory: IWebViewFactory,
        webViewClient: IWebViewClient,
        chromeClient: IWebChromeClient,
        webIndicator: IWebIndicator
    ): IWebView {
        FusionLog.log("WebViewInitializer init start ...")
        val iWebView = factory.createWebView(context)
        // Content debugging is turned on only when the application is debuggable.
        if (Util.isDebuggable(context.applicationContext)) {
            iWebView.setWebContentsDebugEnabled(true)
        }
        // Settings are applied before the clients are set, so an overridden toSettings runs on a
        // bare WebView.
        toSettings(iWebView.getWebSettings())
        iWebView.setWebViewClient(webViewClient)
        iWebView.setWebChromeClient(chromeClient)
        return iWebView
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun toSettings(webSettings: IWebSettings) {
        FusionLog.log("WebViewInitializer toSettings")
        webSettings.setPluginState(IWebSettings.PluginState.ON)
        webSettings.setJavaScriptEnabled(true)
        // File access is off and JavaScript cannot open windows automatically, while JavaScript
        // and DOM storage are on for the hybrid pages.
        webSettings.setAllowFileAccess(false)
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setUseWideViewPort(true)
        webSettings.setBuiltInZoomControls(false)
        webSettings.setDefaultTextEncodingName("UTF-8")
        webSettings.setDomStorageEnabled(true)
        // -1 is LOAD_DEFAULT and 1 is MIXED_CONTENT_NEVER_ALLOW in WebSettings.
        webSettings.setCacheMode(-1)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false)
        webSettings.setMixedContentMode(1)
    }
}
