/*
 * Declares the navigation and loading callbacks a hybrid web view host implements: page start,
 * finish and commit, request interception, URL override decisions, load errors, SSL, client
 * certificate and HTTP auth challenges, form resubmission, renderer exit and safe-browsing hits.
 * Arguments are IWebView and wrapper interfaces, so implementations stay engine-neutral. Several
 * events come in two overloads, one taking separate values or a String URL and one taking an
 * IWebResourceRequest. Where a decision is needed, a handler object such as ISslErrorHandler or
 * ISafeBrowsingResponse is passed in to deliver it.
 */
package com.didi.onehybrid.api.core

import android.graphics.Bitmap
import android.os.Message
import android.view.KeyEvent

import com.didi.onehybrid.api.wrapper.IClientCertRequest
import com.didi.onehybrid.api.wrapper.IHttpAuthHandler
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.ISafeBrowsingResponse
import com.didi.onehybrid.api.wrapper.ISslError
import com.didi.onehybrid.api.wrapper.ISslErrorHandler
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse

interface IWebViewClient {
    // --- 页面生命周期 ---
    fun onPageStarted2(view: IWebView?, url: String?, favicon: Bitmap?)
    fun onPageFinished2(view: IWebView?, url: String?)
    fun onPageCommitVisible2(view: IWebView?, url: String?)
    fun doUpdateVisitedHistory2(view: IWebView?, url: String?, isReload: Boolean)
    fun onScaleChanged2(view: IWebView?, oldScale: Float, newScale: Float)
    // --- 请求拦截 ---
    fun shouldInterceptRequest3(view: IWebView?, request: IWebResourceRequest?): IWebResourceResponse?
    fun shouldInterceptRequest2(view: IWebView?, url: String?): IWebResourceResponse?
    // --- URL 加载控制 ---
    fun shouldOverrideUrlLoading3(view: IWebView?, url: String?): Boolean
    /**
     * Overload taking the full IWebResourceRequest; shouldOverrideUrlLoading3 receives only the
     * URL string.
     */
    fun shouldOverrideUrlLoading2(view: IWebView?, request: IWebResourceRequest): Boolean
    // --- 资源加载 ---
    fun onLoadResource2(view: IWebView?, url: String?)
    fun onUnhandledKeyEvent2(view: IWebView?, event: KeyEvent?)
    fun shouldOverrideKeyEvent2(view: IWebView?, event: KeyEvent?): Boolean
    // --- 错误处理 ---
    fun onReceivedError3(view: IWebView?, request: IWebResourceRequest, error: IWebResourceError)
    fun onReceivedError2(view: IWebView?, errorCode: Int, description: String?, failingUrl: String?)
    fun onReceivedHttpError2(view: IWebView?, request: IWebResourceRequest, errorResponse: IWebResourceResponse)
    /**
     * The decision goes back through handler.cancel or handler.proceed, and error carries the
     * certificate and codes.
     */
    fun onReceivedSslError2(view: IWebView?, handler: ISslErrorHandler, error: ISslError)
    fun onReceivedClientCertRequest2(view: IWebView?, request: IClientCertRequest)
    fun onReceivedHttpAuthRequest2(view: IWebView?, handler: IHttpAuthHandler, host: String?, realm: String?)
    fun onReceivedLoginRequest2(view: IWebView?, realm: String?, account: String?, args: String?)
    // --- 表单重发 ---
    fun onFormResubmission2(view: IWebView?, dontResend: Message?, resend: Message?)
    fun onResubmissionChoice(view: IWebView?, cancelMsg: Message?, continueMsg: Message?)
    // --- 渲染进程 ---
    fun onRenderProcessGone2(view: IWebView?, detail: IRenderProcessGoneDetail): Boolean
    // --- 安全浏览 ---
    fun onSafeBrowsingHit2(view: IWebView?, request: IWebResourceRequest, threatType: Int, callback: ISafeBrowsingResponse)
}
