package com.didi.onehybrid.business.defaultimpl

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient

/** The system engine's view client that hands each of its events to an engine-neutral client, for that web view. */
class SystemWebViewClient(private val view: IWebView, val client: IWebViewClient) : WebViewClient() {

    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) = client.onPageStarted2(view, url, favicon)

    override fun onPageFinished(webView: WebView?, url: String?) = client.onPageFinished2(view, url)

    override fun onPageCommitVisible(webView: WebView?, url: String?) = client.onPageCommitVisible2(view, url)

    override fun doUpdateVisitedHistory(webView: WebView?, url: String?, isReload: Boolean) =
        client.doUpdateVisitedHistory2(view, url, isReload)

    override fun onScaleChanged(webView: WebView?, oldScale: Float, newScale: Float) = client.onScaleChanged2(view, oldScale, newScale)

    override fun shouldInterceptRequest(webView: WebView?, request: WebResourceRequest?): WebResourceResponse? =
        client.shouldInterceptRequest3(view, request?.let { SystemWebResourceRequest(it) })?.toSystem()

    @Deprecated("the engine calls the request form")
    override fun shouldInterceptRequest(webView: WebView?, url: String?): WebResourceResponse? =
        client.shouldInterceptRequest2(view, url)?.toSystem()

    @Deprecated("the engine calls the request form")
    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean = client.shouldOverrideUrlLoading3(view, url)

    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest): Boolean =
        client.shouldOverrideUrlLoading2(view, SystemWebResourceRequest(request))

    override fun onLoadResource(webView: WebView?, url: String?) = client.onLoadResource2(view, url)

    override fun onUnhandledKeyEvent(webView: WebView?, event: KeyEvent?) = client.onUnhandledKeyEvent2(view, event)

    override fun shouldOverrideKeyEvent(webView: WebView?, event: KeyEvent?): Boolean = client.shouldOverrideKeyEvent2(view, event)

    /** A main frame's error is also told in the older form, as the engine does. */
    override fun onReceivedError(webView: WebView?, request: WebResourceRequest, error: WebResourceError) {
        client.onReceivedError3(view, SystemWebResourceRequest(request), SystemWebResourceError(error))
        if (request.isForMainFrame) {
            client.onReceivedError2(view, error.errorCode, error.description?.toString(), request.url?.toString())
        }
    }

    @Deprecated("the engine calls the request form")
    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) =
        client.onReceivedError2(view, errorCode, description, failingUrl)

    override fun onReceivedHttpError(webView: WebView?, request: WebResourceRequest, errorResponse: WebResourceResponse) =
        client.onReceivedHttpError2(view, SystemWebResourceRequest(request), SystemWebResourceResponse(errorResponse))

    override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler, error: SslError) =
        client.onReceivedSslError2(view, SystemSslErrorHandler(handler), SystemSslError(error))

    override fun onReceivedClientCertRequest(webView: WebView?, request: ClientCertRequest) =
        client.onReceivedClientCertRequest2(view, SystemClientCertRequest(request))

    override fun onReceivedHttpAuthRequest(webView: WebView?, handler: HttpAuthHandler, host: String?, realm: String?) =
        client.onReceivedHttpAuthRequest2(view, SystemHttpAuthHandler(handler), host, realm)

    override fun onReceivedLoginRequest(webView: WebView?, realm: String?, account: String?, args: String?) =
        client.onReceivedLoginRequest2(view, realm, account, args)

    override fun onFormResubmission(webView: WebView?, dontResend: Message?, resend: Message?) =
        client.onFormResubmission2(view, dontResend, resend)

    override fun onRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail): Boolean =
        client.onRenderProcessGone2(view, SystemRenderProcessGoneDetail(detail))

    override fun onSafeBrowsingHit(webView: WebView?, request: WebResourceRequest, threatType: Int, callback: SafeBrowsingResponse) =
        client.onSafeBrowsingHit2(view, SystemWebResourceRequest(request), threatType, SystemSafeBrowsingResponse(callback))
}
