/*
 * Abstracts a hybrid container's web view so callers can load content, move through history, run
 * and expose JavaScript, and manage its lifecycle without depending on one engine. Clients
 * registered through setWebViewClient and setWebChromeClient receive events in terms of IWebView
 * and the wrapper types. Script results come back through IValueCallback. Besides browser
 * operations, the view also carries container state: a bridge invoker, an UpdateUIHandler and
 * key-value extra data.
 */
package com.didi.onehybrid.api.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Picture
import android.view.View

import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.api.wrapper.IWebBackForwardList
import com.didi.onehybrid.container.UpdateUIHandler
import com.didi.onehybrid.jsbridge.IBridgeInvoker

interface IWebView {
    fun loadUrl(url: String)
    fun loadData(data: String, mimeType: String?, encoding: String?)
    fun loadDataWithBaseURL(
        baseUrl: String?, data: String, mimeType: String?, encoding: String?,
        failUrl: String?
    )

    fun postUrl(url: String, postData: ByteArray)
    fun reload()
    fun stopLoading()
    fun getUrl(): String?
    fun getOriginalUrl(): String?
    fun getTitle(): String?
    fun getProgress(): Int
    fun canGoBack(): Boolean
    fun canGoForward(): Boolean
    fun canGoBackOrForward(steps: Int): Boolean
    fun goBack()
    fun goForward()
    fun goBackOrForward(steps: Int)
    fun copyBackForwardLists(): IWebBackForwardList?
    fun clearHistory()
    fun clearCache(includeDiskFiles: Boolean)
    fun clearFormData()
    fun clearView()
    fun getContentHeight(): Int
    fun capturePicture(): Picture?
    fun pageUp(top: Boolean): Boolean
    fun pageDown(bottom: Boolean): Boolean
    fun setWebViewClient(client: IWebViewClient)
    fun setWebChromeClient(chromeClient: IWebChromeClient)

    fun getWebSettings(): IWebSettings

    fun addJavascriptInterface(obj: Any, interfaceName: String)
    fun removeJavascriptInterface(interfaceName: String)
    /**
     * resultCallback is nullable, so a script can run without its result being delivered.
     */
    fun evaluateJavascript(script: String, resultCallback: IValueCallback<String>?)

    /**
     * Returns Any?, so the caller must cast to the class it passed and handle null.
     */
    fun getExportModuleInstance(exportClass: Class<*>): Any?

    fun setBridgeInvoker(bridgeInvoker: IBridgeInvoker)

    /**
     * Nullable, so callers must cope with a view that returns no invoker.
     */
    fun getBridgeInvoker(): IBridgeInvoker?

    fun getUpdateUIHandler(): UpdateUIHandler?

    fun setUpdateUIHandler(updateUIHandler: UpdateUIHandler)
    fun setExtraData(key: String, value: Any)

    /**
     * Values are stored as Any, so readers cast them and must check for null.
     */
    fun getExtraData(key: String): Any?

    fun getView(): View

    /**
     * May return null, while getView's return type is non-null.
     */
    fun getActivity(): Activity?

    fun getType(): String

    fun onPause()

    fun onResume()

    fun onDestroy()

    fun recycle()

    fun removeAllViews()

    fun getFavicon(): Bitmap?
    fun getScale(): Float

    fun pauseTimers()
    fun resumeTimers()

    fun setRendererPriorityPolicy(rendererRequestedPriority: Int, waivedWhenNotVisible: Boolean)

    fun setDownloadListener(listener: DownloadListener)

    /**
     * Registered through setDownloadListener; contentLength is a Long.
     */
    interface DownloadListener {
        fun onDownloadStart(
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        )
    }

    fun setWebContentsDebugEnabled(enabled: Boolean)
}
