/*
 * Base link of a singly linked chain of WebView callback handlers. Each instance holds an optional
 * next item, and every default callback passes its arguments on to next unchanged. Subclasses
 * override a callback, do their own work and call super to keep the event moving down the chain.
 * Where the chain ends, callbacks without a result stop silently. Those with a result fall back to
 * a fixed answer: false for most Boolean callbacks, true for onJsPrompt, and null for the
 * interception responses.
 */
package com.didi.onehybrid.business.function

import android.graphics.Bitmap
import android.net.Uri

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse

abstract class FunctionItem {

    /**
     * Successor in the chain; null marks this item as the last one.
     */
    private var next: FunctionItem? = null

    /**
     * Holds the base class's simple name whatever the subclass is, because it reads
     * FunctionItem::class rather than the runtime class.
     */
    private val name: String = FunctionItem::class.java.simpleName

    fun getNext(): FunctionItem? {
        return next
    }

    /**
     * Accepts only a non-null successor; replaceNext below also accepts null.
     */
    fun setNext(next: FunctionItem) {
        this.next = next
    }

    /**
     * Passing null cuts the chain after this item, so later items stop receiving any callback.
     */
    fun replaceNext(item: FunctionItem?) {
        next = item
    }

    /**
     * WebViewClient function
     */
    open fun onPageFinished(view: IWebView?, url: String?) {
        next?.onPageFinished(view, url)
    }
    open fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {
        next?.onPageStarted(view, url, favicon)
    }
    open fun onReceivedError(view: IWebView?, errorCode: Int, description: String?, failingUrl: String?) {
        next?.onReceivedError(view, errorCode, description, failingUrl)
    }

    open fun onReceivedResourceError(view: IWebView?, request: IWebResourceRequest,error: IWebResourceError) {
        next?.onReceivedResourceError(view, request,error)
    }

    open fun onReceivedHttpError(view: IWebView?, request: IWebResourceRequest,errorResponse: IWebResourceResponse){
        next?.onReceivedHttpError(view,request,errorResponse)
    }

    open fun onLoadResource(view: IWebView?, url: String?) {
        next?.onLoadResource(view, url)
    }

    open fun onRenderProcessGone(view: IWebView?, detail: IRenderProcessGoneDetail):Boolean {
        // With no successor, a gone render process is reported as not handled.
        return next?.onRenderProcessGone(view,detail)?:false
    }
    open fun shouldOverrideRequest(view: IWebView?, request: IWebResourceRequest):Boolean{
        return next?.shouldOverrideRequest(view,request)?:false
    }
    /**
     * A null result means no item in the chain supplied a response for this request.
     */
    open fun shouldInterceptRequest(view: IWebView?, request: IWebResourceRequest?):IWebResourceResponse? {
        return next?.shouldInterceptRequest(view, request)
    }
    open fun shouldInterceptUrl(view: IWebView?, url: String?):IWebResourceResponse?{
        return next?.shouldInterceptUrl(view, url)
    }

    open fun shouldOverrideUrl(view: IWebView?, url: String?): Boolean {
        // With no successor, the URL is not overridden and the WebView loads it normally.
        return next?.shouldOverrideUrl(view, url) ?: false
    }
    /**
     * WebChromeClient function
     */
    open fun onConsoleMessage(consoleMessage: IConsoleMessage?): Boolean {
        return next?.onConsoleMessage(consoleMessage) ?: false
    }

    open fun onJsAlert(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean {
        return next?.onJsAlert(view, url, message, result) ?: false
    }

    open fun onJsConfirm(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean {
        return next?.onJsConfirm(view, url, message, result) ?: false
    }

    open fun onJsPrompt(
        view: IWebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: IJsPromptResult
    ): Boolean {
        // Unlike the other Boolean callbacks, an end of chain answers true here.
        return next?.onJsPrompt(view, url, message, defaultValue, result) ?: true
    }
    open fun onProgressChanged3(view: IWebView?, newProgress: Int) {
        next?.onProgressChanged3(view, newProgress)
    }

    open fun onReceivedTitle(view: IWebView?, title: String?) {
        next?.onReceivedTitle(view, title)
    }

    open fun onShowFileChooser(webView: IWebView?, filePathCallback: IValueCallback<Array<Uri>>?, fileChooserParams: IFileChooserParams?): Boolean {
        return next?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: false
    }

    open fun openFileChooser(callback: IValueCallback<Uri>, acceptType: String?,capture:String?){
        next?.openFileChooser(callback, acceptType,capture)
    }

}
