/*
 * Logs each WebView client callback and hands loading decisions, resource interception, page
 * lifecycle and error events to an optional FunctionItem. Request-based override and interception
 * first ask FunctionItem's request-level hook. On a miss they fall back to the URL-based
 * overloads, shouldOverrideUrlLoading3 and shouldInterceptRequest2, which ask its URL-level hook,
 * so a miss at both levels yields false or null. SSL errors, client certificate requests and HTTP
 * auth are cancelled, and safe browsing hits show an interstitial. Form resubmission and
 * resubmission choice send only their first message. headerSet is a flag that setFunctionItem
 * turns on; otherwise it is only read and written through its accessors.
 */
package com.didi.onehybrid.business.core

import android.graphics.Bitmap
import android.os.Message
import android.os.SystemClock
import android.view.KeyEvent
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.api.wrapper.IClientCertRequest
import com.didi.onehybrid.api.wrapper.IHttpAuthHandler
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.ISafeBrowsingResponse
import com.didi.onehybrid.api.wrapper.ISslError
import com.didi.onehybrid.api.wrapper.ISslErrorHandler
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.util.log.FusionLog

open class MixWebViewClient : IWebViewClient {
    @JvmField val tag = "MixWebViewClient"
    /**
     * Becomes true inside setFunctionItem. Assigning functionItem directly leaves it unchanged.
     */
    @JvmField var headerSet = false
    /**
     * When null, every delegation short-circuits through ?. and the methods fall back to their
     * defaults.
     */
    @JvmField var functionItem: FunctionItem? = null
    /**
     * 主要用来拦截跳转的，未拦截时交给url方式处理
     */
    override fun shouldOverrideUrlLoading2(webView: IWebView?, iRequest: IWebResourceRequest): Boolean {
        // The elvis turns a missing item into false. For example, if the item returns false for a
        // URL, the same URL is retried as a string through shouldOverrideUrlLoading3.
        var response = functionItem?.shouldOverrideRequest(webView, iRequest) ?: false
        FusionLog.logWithTag(tag, "shouldOverrideUrlLoading(request) called with: view = $webView," + "response is $response , url = ${iRequest.getUrl()}")
        if (!response) {
            // Because this goes through an open override, a subclass that overrides
            // shouldOverrideUrlLoading3 also changes the request-based path.
            response = shouldOverrideUrlLoading3(webView, iRequest.getUrl().toString())
        }
        return response
    }

    /**
     * 数据请求拦截，未命中时交给url方式处理
     */
    override fun shouldInterceptRequest3(iView: IWebView?, iWebResourceRequest: IWebResourceRequest?): IWebResourceResponse? {
        // The two uptime readings bracket only the FunctionItem lookup. For example, a start of
        // 1000 and an end of 1012 logs a cost of 12 ms.
        val startTime = SystemClock.uptimeMillis()
        var resources: IWebResourceResponse? = functionItem?.shouldInterceptRequest(iView, iWebResourceRequest)
        val endTime = SystemClock.uptimeMillis()
        FusionLog.logWithTag(tag,
                "shouldInterceptRequest() called with: resource cache is $resources," +
                        " cost time is ${endTime - startTime} request = ${iWebResourceRequest?.getUrl()?.toString()}")
        if (resources == null) {
            // On a miss the URL form is tried. A null request passes a null url on to
            // shouldInterceptRequest2.
            resources = shouldInterceptRequest2(iView, iWebResourceRequest?.getUrl()?.toString())
        }
        return resources
    }

    override fun onUnhandledKeyEvent2(view: IWebView?, event: KeyEvent?) {
        FusionLog.logWithTag(tag, "onUnhandledKeyEvent() called with: view = $view, event = $event")
    }

    /**
     * @param iView     The WebView that is initiating the callback.
     * @param isReload  Whether this page is being re-visited.
     */
    override fun doUpdateVisitedHistory2(iView: IWebView?, url: String?, isReload: Boolean) {
        FusionLog.logWithTag(tag, "doUpdateVisitedHistory() called with: view = $iView, url = $url, isReload = $isReload")
    }

    override fun onPageStarted2(iView: IWebView?, s: String?, bitmap: Bitmap?) {
        FusionLog.logWithTag(tag, "onPageStarted() called with: view = $iView, url = $s, favicon = $bitmap")
        functionItem?.onPageStarted(iView, s, bitmap)
    }

    /**
     * Notify the host application to handle a SSL client certificate request.
     * The request is always cancelled here.
     *
     * @param webView            The WebView that is initiating the callback.
     * @param iClientCertRequest define this call back invoke when received client certificate
     * request
     */
    override fun onReceivedClientCertRequest2(webView: IWebView?, iClientCertRequest: IClientCertRequest) {
        // Every client certificate request is cancelled before it is logged, and functionItem is
        // never asked.
        iClientCertRequest.cancel()
        FusionLog.logWithTag(tag, "onReceivedClientCertRequest() called with: view = $webView, request = $iClientCertRequest")
    }

    /**
     * @return true if the host application handled the situation that process has crashed
     *          otherwise, false should be returned.
     */
    override fun onRenderProcessGone2(webView: IWebView?, iRenderProcessGoneDetail: IRenderProcessGoneDetail): Boolean {
        FusionLog.logWithTag(tag, "onRenderProcessGone() called with: view = $webView, detail = ${iRenderProcessGoneDetail.didCrash()}")
        // Always reports the renderer loss as unhandled, whether or not didCrash is true.
        return false
    }

    /**
     * Notifies the client that the page has finished loading.
     */
    override fun onPageFinished2(webView: IWebView?, url: String?) {
        FusionLog.logWithTag(tag, "onPageFinished() called with: view = $webView, url = $url")
        functionItem?.onPageFinished(webView, url)
    }

    override fun onLoadResource2(webView: IWebView?, url: String?) {
        FusionLog.logWithTag(tag, "onLoadResource() called with: view = $webView, url = $url")
        functionItem?.onLoadResource(webView, url)
    }

    override fun onReceivedLoginRequest2(webView: IWebView?, realm: String?, account: String?, args: String?) {
        FusionLog.logWithTag(tag, "onReceivedLoginRequest() called with: view = $webView, realm = $realm, account = $account, args = $args")
    }

    /**
     * 通知主机应用程序已从先前请求的表单数据中请求重新发送，默认发送不重新提交的消息
     */
    override fun onFormResubmission2(iView: IWebView?, iMessage: Message?, iMessage1: Message?) {
        // Sends only the first message, which the log labels dontResend. The resend message is
        // never sent, and when the first message is null nothing is sent.
        iMessage?.sendToTarget()
        FusionLog.logWithTag(tag,
                "onFormResubmission() called with: view = $iView, dontResend = $iMessage, resend = $iMessage1")
    }

    /**
     * 尺寸变化回调
     */
    override fun onScaleChanged2(iView: IWebView?, oldScale: Float, newScale: Float) {
        FusionLog.logWithTag(tag, "onScaleChanged() called with: view = $iView, oldScale = $oldScale, newScale = $newScale")
    }


    /**
     * HTTP 认证请求的handler和webview交互
     */
    override fun onReceivedHttpAuthRequest2(webView: IWebView?, iHttpAuthHandler: IHttpAuthHandler, host: String?, realm: String?) {
        // Every HTTP auth challenge is cancelled, and no credentials are supplied for any host or
        // realm.
        iHttpAuthHandler.cancel()
        FusionLog.logWithTag(tag,
                "onReceivedHttpAuthRequest() called with: view = $webView, handler = $iHttpAuthHandler, host = $host, realm = $realm")
    }

    /**
     * @param url  The url of the page.
     */
    override fun onPageCommitVisible2(webView: IWebView?, url: String?) {
        FusionLog.logWithTag(tag, "onPageCommitVisible() called with: view = $webView, url = $url")
    }

    override fun onReceivedSslError2(webView: IWebView?, iSslErrorHandler: ISslErrorHandler, iSslError: ISslError) {
        // Cancels on any SSL error, whatever the error is. The handler is never allowed to
        // proceed.
        iSslErrorHandler.cancel()
        FusionLog.logWithTag(tag, "onReceivedSslError() called with: view = $webView, handler = $iSslErrorHandler, error = $iSslError")
    }

    override fun onSafeBrowsingHit2(view: IWebView?, request: IWebResourceRequest,
                                    threatType: Int, callback: ISafeBrowsingResponse) {
        // Every hit shows the interstitial with true passed in, whatever the threatType.
        callback.showInterstitial(true)
        FusionLog.logWithTag(tag, "onSafeBrowsingHit() called with: view = $view, request = $request, threatType = $threatType, callback = $callback")

    }

    /**
     * 按url方式的数据拦截
     */
    override fun shouldInterceptRequest2(webView: IWebView?, url: String?): IWebResourceResponse? {
        // This is the URL-level lookup. When it is reached as the fallback from
        // shouldInterceptRequest3, FunctionItem is asked twice for the same load, once per form.
        val resources: IWebResourceResponse? = functionItem?.shouldInterceptUrl(webView, url)
        FusionLog.logWithTag(tag, "shouldInterceptRequest() api<21 called with: resource form cache :--${resources != null}, url = $url")
        return resources
    }

    override fun shouldOverrideKeyEvent2(view: IWebView?, event: KeyEvent?): Boolean {
        FusionLog.logWithTag(tag, "shouldOverrideKeyEvent() called with: view = $view, event = $event")
        // Always returns false, so key events are never claimed here.
        return false
    }


    /**
     * @param webView     The WebView that is initiating the callback.
     * @param errorCode   The error code corresponding to an ERROR_* value.
     * @param description The string resource ID of a localized string that can be displayed
     * to the user.
     * @param failingUrl  The url that failed to load.
     */
    override fun onReceivedError2(webView: IWebView?, errorCode: Int, description: String?, failingUrl: String?) {
        FusionLog.logWithTag(tag, "onReceivedError() called with: view = $webView, errorCode = $errorCode, description = $description, failingUrl = $failingUrl")
        functionItem?.onReceivedError(webView, errorCode, description, failingUrl)
    }

    override fun onReceivedError3(view: IWebView?, request: IWebResourceRequest, error: IWebResourceError) {
        FusionLog.logWithTag(tag, "onReceivedError() called with: view = $view, request = ${request.getUrl()}, errorcode = ${error.getErrorCode()}" +
                " , errorDescription= ${error.getDescription()}")
        // Request-based errors go to onReceivedResourceError, which is separate from the url-based
        // onReceivedError used by onReceivedError2.
        functionItem?.onReceivedResourceError(view, request, error)
    }

    /**
     * HTTP错误回调，交给functionItem处理
     */
    override fun onReceivedHttpError2(view: IWebView?, request: IWebResourceRequest, errorResponse: IWebResourceResponse) {
        FusionLog.logWithTag(tag, "onReceivedHttpError() called with: view = $view, request = ${request.getUrl()}, errorResponse = $errorResponse")
        functionItem?.onReceivedHttpError(view, request, errorResponse);
    }

    /**
     * 重定向过多时回调，默认发送取消消息
     */
    override fun onResubmissionChoice(webView: IWebView?, iMessage: Message?, iMessage1: Message?) {
        // Sends only the message the log labels cancelMsg. The continue message is never sent.
        iMessage?.sendToTarget()
        FusionLog.logWithTag(tag, "onTooManyRedirects() called with: view = $webView, cancelMsg = $iMessage, continueMsg = $iMessage1")
    }


    /**
     * @param iView The WebView that is initiating the callback.
     * @param url   The url to be loaded.
     */
    override fun shouldOverrideUrlLoading3(iView: IWebView?, url: String?): Boolean {
        // This is the last stage of the override chain. With no item set, or when the item returns
        // null, the result is false.
        val response = functionItem?.shouldOverrideUrl(iView, url) ?: false
        FusionLog.logWithTag(tag, "shouldOverrideUrlLoading(url) called with: view = $iView,response is ${response} , url = $url")
        return response
    }


    fun setFunctionItem(functionItem: FunctionItem) {
        // The flag is raised before the item is stored. Calling setHeaderSet(false) afterwards
        // clears it again without removing the item.
        headerSet = true
        this.functionItem = functionItem
    }

    fun isHeaderSet(): Boolean {
        return headerSet
    }

    fun setHeaderSet(headerSet: Boolean) {
        this.headerSet = headerSet
    }


}
