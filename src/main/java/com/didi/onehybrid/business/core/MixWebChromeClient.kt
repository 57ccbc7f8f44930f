/*
 * Logs every WebView chrome callback it receives and passes the page-facing ones to an optional
 * FunctionItem. Progress, JS alert, prompt and confirm, console messages and both file chooser
 * forms go to functionItem when it is set. Without it, the dialog and console callbacks return
 * false, and progress and file chooser calls are only logged. The other callbacks follow fixed
 * rules: permission requests are denied, storage quotas are renewed at their current value, new
 * windows are refused, and custom views are hidden unless a subclass declares a matching method.
 * functionItem must be set before callbacks arrive for any of them to be forwarded.
 */
package com.didi.onehybrid.business.core

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import com.didi.onehybrid.api.core.IWebChromeClient
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.ICustomViewCallback
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IGeolocationPermissionsCallback
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IPermissionRequest
import com.didi.onehybrid.api.wrapper.IQuotaUpdater
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.util.log.FusionLog

open class MixWebChromeClient : IWebChromeClient {
    @JvmField val tag = "MixWebChromeClient"
    /**
     * Stays null until setFunctionItem or a direct assignment sets it. Every forwarding method
     * checks it for null and then falls back to its default result.
     */
    @JvmField var functionItem: FunctionItem? = null
    override fun onProgressChanged2(webView: IWebView?, newProgress: Int) {
        FusionLog.logWithTag(tag, "onProgressChanged() called with: view = $webView, newProgress = $newProgress")
        if (functionItem != null) {
            functionItem!!.onProgressChanged3(webView, newProgress)
        }
    }

    /**
     * 处理js中alert的方法
     */
    override fun onJsAlert2(webView: IWebView?, url: String?, message: String?, jsResult: IJsResult): Boolean {
        FusionLog.logWithTag(tag, "onJsAlert() called with: view = $webView, url = $url, message = $message, result = $jsResult")
        return if (functionItem != null) {
            functionItem!!.onJsAlert(webView, url, message, jsResult)
        } else {
            false
        }
    }

    override fun onJsBeforeUnload2(webView: IWebView?, url: String?, message: String?,
                                   jsResult: IJsResult): Boolean {
        FusionLog.logWithTag(tag, "onJsBeforeUnload() called with: view = $webView, url = $url, message = $message, result = $jsResult")
        // Unlike alert, confirm and prompt, this callback is never forwarded and always returns
        // false, even when functionItem is set.
        return false
    }

    /**
     * This has the same effect as assigning the public field. Unlike the MixWebViewClient setter,
     * it changes no other state.
     */
    fun setFunctionItem(functionItem: FunctionItem) {
        this.functionItem = functionItem
    }

    override fun onJsPrompt2(webView: IWebView?, url: String?, message: String?, defaultValue: String?, jsPromptResult: IJsPromptResult): Boolean {
        FusionLog.logWithTag(tag, "onJsPrompt() called with: view = $webView, url = $url, message = $message, defaultValue = $defaultValue, result = $jsPromptResult")
        // Without a functionItem this returns false, like alert and confirm.
        return if (functionItem != null) {
            functionItem!!.onJsPrompt(webView, url, message, defaultValue, jsPromptResult)
        } else {
            false
        }
    }

    override fun onJsConfirm2(webView: IWebView?, url: String?, message: String?, jsResult: IJsResult): Boolean {
        FusionLog.logWithTag(tag, "onJsConfirm() called with: view = $webView, url = $url, message = $message, result = $jsResult")
        return if (functionItem != null) {
            functionItem!!.onJsConfirm(webView, url, message, jsResult)
        } else {
            false
        }
    }

    override fun onJsTimeout2(): Boolean {
        FusionLog.logWithTag(tag, "onJsTimeout() called")
        // Returns true every time and never consults functionItem.
        return true
    }

    override fun onReachedMaxAppCacheSize2(requiredStorage: Long, quota: Long, quotaUpdater: IQuotaUpdater) {
        // Passes the existing quota back instead of requiredStorage, so the limit is not raised.
        // For example, with quota 5 MB and requiredStorage 6 MB, updateQuota receives 5 MB.
        quotaUpdater.updateQuota(quota)
        FusionLog.logWithTag(tag, "onReachedMaxAppCacheSize() called with: requiredStorage = $requiredStorage, quota = $quota, quotaUpdater = $quotaUpdater")
    }

    override fun onGeolocationPermissionsShowPrompt2(
        origin: String?,
        callback: IGeolocationPermissionsCallback
    ) {
        // The callback is never invoked here, so no geolocation answer is given from this method.
        FusionLog.logWithTag(tag, "onGeolocationPermissionsShowPrompt() called with: origin = $origin, callback = $callback")
    }

    override fun onGeolocationPermissionsHidePrompt2() {
        FusionLog.logWithTag(tag, "onGeolocationPermissionsHidePrompt() called")
    }

    override fun onPermissionRequest2(request: IPermissionRequest) {
        // Denies every request without looking at its resources or origin, and denies it before
        // logging.
        request.deny()
        FusionLog.logWithTag(tag, "onPermissionRequest() called with: request = $request")
    }

    override fun onPermissionRequestCanceled2(request: IPermissionRequest) {
        FusionLog.logWithTag(tag, "onPermissionRequestCanceled() called with: request = " + request.getOrigin())
    }

    override fun onShowCustomView4(view: View?, iCustomViewCallback: ICustomViewCallback) {
        FusionLog.logWithTag(tag, "onShowCustomView() called with: view = $view, callback = $iCustomViewCallback")
        // 子类未声明onShowCustomView时直接隐藏自定义View
        if (this.javaClass.name == MixWebChromeClient::class.java.name) {
            iCustomViewCallback.onCustomViewHidden()
            return
        }
        try {
            this.javaClass.getDeclaredMethod("onShowCustomView", View::class.java, ICustomViewCallback::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            iCustomViewCallback.onCustomViewHidden()
        }
    }

    override fun onShowCustomView3(view: View?, requestedOrientation: Int, iCustomViewCallback: ICustomViewCallback) {
        FusionLog.logWithTag(tag, "onShowCustomView() called with: view = $view, requestedOrientation = $requestedOrientation, callback = $iCustomViewCallback")
        // 子类未声明onShowCustomView时直接隐藏自定义View
        if (this.javaClass.name == MixWebChromeClient::class.java.name) {
            iCustomViewCallback.onCustomViewHidden()
            return
        }
        try {
            // Integer.TYPE matches a primitive int parameter, so a subclass method whose parameter
            // is Integer would not match. Unlike the two-argument version, this one does not print
            // the exception.
            this.javaClass.getDeclaredMethod("onShowCustomView", View::class.java, Integer.TYPE, ICustomViewCallback::class.java)
        } catch (e: Exception) {
            iCustomViewCallback.onCustomViewHidden()
        }
    }

    override fun onHideCustomView3() {
        FusionLog.logWithTag(tag, "onHideCustomView() called")
    }

    /**
     * 系统代码：该页面须告知浏览器是否要创建新窗口。如果返回是true，则说明主机应用程序的新窗口正在创建。
     * 如果返回是false，则此方法将立即返回且未发送任何消息。
     * @param isDialog         为是 dialog还是新的window
     * @param isUserGesture    判断触发源是js 还是用户手势的（触摸等）
     * @param message          消息
     */
    override fun onCreateWindow2(webView: IWebView?, isDialog: Boolean, isUserGesture: Boolean, message: Message?): Boolean {
        FusionLog.logWithTag(tag, "onCreateWindow() called with: view = $webView, isDialog = $isDialog, isUserGesture = $isUserGesture, resultMsg = $message")
        // Returns false, so the message is never sent and no window is created here.
        return false
    }

    override fun onRequestFocus2(webView: IWebView?) {
        FusionLog.logWithTag(tag, "onRequestFocus() called with: view = $webView")
    }

    override fun onCloseWindow2(window: IWebView?) {
        FusionLog.logWithTag(tag, "onCloseWindow() called with: window = $window")
    }

    override fun onConsoleMessage3(message: String?, lineNumber: Int, sourceID: String?) {
        FusionLog.logWithTag(tag, "onConsoleMessage() called with: message = $message, lineNumber = $lineNumber, sourceID = $sourceID")
    }

    override fun onConsoleMessage2(consoleMessage: IConsoleMessage): Boolean {
        FusionLog.logWithTag(tag,
                "onConsoleMessage() called with: consoleMessage = " + consoleMessage.message())
        return if (functionItem != null) {
            // The result comes from functionItem.onConsoleMessage. With no item set, the result is
            // false.
            functionItem!!.onConsoleMessage(consoleMessage)
        } else {
            false
        }
    }

    override fun getDefaultVideoPoster2(): Bitmap? {
        FusionLog.logWithTag(tag, "getDefaultVideoPoster() called")
        // Returns null, so no default poster bitmap is supplied.
        return null
    }

    override fun getVideoLoadingProgressView2(): View? {
        FusionLog.logWithTag(tag, "getVideoLoadingProgressView() called")
        // Returns null, so no loading view is supplied.
        return null
    }

    override fun getVisitedHistory2(iValueCallback: IValueCallback<Array<String>>) {
        // The callback is only logged and never invoked with any history.
        FusionLog.logWithTag(tag, "getVisitedHistory() called with: callback = $iValueCallback")
    }

    override fun onExceededDatabaseQuota2(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: IQuotaUpdater) {
        // Renews the database quota at its current value, as onReachedMaxAppCacheSize2 does,
        // whatever estimatedDatabaseSize asks for.
        quotaUpdater.updateQuota(quota)
        FusionLog.logWithTag(tag, "onExceededDatabaseQuota() called with: url = $url, databaseIdentifier = $databaseIdentifier, quota = $quota, estimatedDatabaseSize = $estimatedDatabaseSize, totalQuota = $totalQuota, quotaUpdater = $quotaUpdater")
    }


    override fun onReceivedTouchIconUrl2(webView: IWebView?, url: String?, precomposed: Boolean) {
        FusionLog.logWithTag(tag, "onReceivedTouchIconUrl() called with: view = $webView, url = $url, precomposed = $precomposed")

    }

    override fun onReceivedIcon2(webView: IWebView?, bitmap: Bitmap?) {
        FusionLog.logWithTag(tag, "onReceivedIcon() called with: view = $webView, icon = $bitmap")
    }


    override fun openFileChooser2(valueCallback: IValueCallback<Uri>?, acceptType: String?, capture: String?) {
        FusionLog.logWithTag(tag, "openFileChooser() called with: var1 = $valueCallback, acceptType = $acceptType, capture = $capture")
        // Both the callback and functionItem must be non-null. Otherwise the callback is left
        // unanswered by this method.
        if (valueCallback != null && functionItem != null) {
            functionItem!!.openFileChooser(valueCallback, acceptType, capture)
        }
    }

    override fun onReceivedTitle2(webView: IWebView?, title: String?) {
        FusionLog.logWithTag(tag, "onReceivedTitle() called with: view = $webView, title = $title")
    }


    override fun onShowFileChooser2(view: IWebView?, filePathCallback: IValueCallback<Array<Uri>>?, fileChooserParams: IFileChooserParams?): Boolean {
        FusionLog.logWithTag(tag, "onShowFileChooser() called with: webView = $view, filePathCallback = $filePathCallback, fileChooserParams = $fileChooserParams")
        // The && short-circuit returns false when no item is set, before the non-null assertion is
        // reached.
        return functionItem != null && functionItem!!.onShowFileChooser(view, filePathCallback, fileChooserParams)
    }


}
