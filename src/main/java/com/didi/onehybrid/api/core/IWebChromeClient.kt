/*
 * Declares the page-level callbacks a hybrid web view host implements: JavaScript dialogs,
 * progress, title and icon updates, fullscreen custom views, permission and geolocation prompts,
 * extra windows, file choosers, storage quotas and console output. Arguments are platform values,
 * IWebView or the wrapper interfaces, so an implementation does not touch a concrete engine type.
 * Where the page waits for an answer, an object such as IJsResult, IPermissionRequest or
 * IQuotaUpdater is passed in so the implementation can reply through it.
 */
package com.didi.onehybrid.api.core

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View

import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.ICustomViewCallback
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IGeolocationPermissionsCallback
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IPermissionRequest
import com.didi.onehybrid.api.wrapper.IQuotaUpdater
import com.didi.onehybrid.api.wrapper.IValueCallback

interface IWebChromeClient {
    // --- JS 弹窗相关 ---
    fun onJsAlert2(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean
    /**
     * Takes an IJsResult, like the alert callback, so the user's choice is reported through its
     * confirm or cancel.
     */
    fun onJsConfirm2(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean
    /**
     * defaultValue is the prompt's initial text; the answer goes back as a string through
     * IJsPromptResult.confirmWithResult rather than as a yes or no.
     */
    fun onJsPrompt2(view: IWebView?, url: String?, message: String?, defaultValue: String?, result: IJsPromptResult): Boolean
    fun onJsBeforeUnload2(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean
    fun onJsTimeout2(): Boolean
    // --- 页面事件 ---
    fun onProgressChanged2(view: IWebView?, newProgress: Int)
    fun onReceivedTitle2(view: IWebView?, title: String?)
    fun onReceivedIcon2(view: IWebView?, icon: Bitmap?)
    fun onReceivedTouchIconUrl2(view: IWebView?, url: String?, precomposed: Boolean)
    fun onRequestFocus2(view: IWebView?)
    // --- 全屏 ---
    fun onShowCustomView4(view: View?, callback: ICustomViewCallback)
    /**
     * Like onShowCustomView4, but also receives a requested orientation as an Int.
     */
    fun onShowCustomView3(view: View?, requestedOrientation: Int, callback: ICustomViewCallback)
    fun onHideCustomView3()
    // --- 权限 ---
    fun onPermissionRequest2(request: IPermissionRequest)
    fun onPermissionRequestCanceled2(request: IPermissionRequest)
    // --- 地理位置 ---
    fun onGeolocationPermissionsShowPrompt2(origin: String?, callback: IGeolocationPermissionsCallback)
    fun onGeolocationPermissionsHidePrompt2()
    // --- 多窗口 ---
    fun onCreateWindow2(view: IWebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean
    fun onCloseWindow2(window: IWebView?)
    // --- 文件选择 ---
    fun onShowFileChooser2(webView: IWebView?, filePathCallback: IValueCallback<Array<Uri>>?, fileChooserParams: IFileChooserParams?): Boolean
    // --- 视频处理 ---
    fun getDefaultVideoPoster2(): Bitmap?
    fun getVideoLoadingProgressView2(): View?
    // --- Web存储 ---
    fun getVisitedHistory2(callback: IValueCallback<Array<String>>)
    /**
     * The new limit is handed back through quotaUpdater.updateQuota; all sizes are Long.
     */
    fun onReachedMaxAppCacheSize2(requiredStorage: Long, quota: Long, quotaUpdater: IQuotaUpdater)
    /**
     * Uses the same reply path as the cache quota callback: quotaUpdater.updateQuota sets the new
     * limit.
     */
    fun onExceededDatabaseQuota2(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: IQuotaUpdater)
    // --- 调试 ---
    fun onConsoleMessage2(consoleMessage: IConsoleMessage): Boolean
    /**
     * Receives the console message fields one by one, instead of the IConsoleMessage object that
     * onConsoleMessage2 gets.
     */
    fun onConsoleMessage3(message: String?, lineNumber: Int, sourceID: String?)
    // --- 文件选择 ---
    fun openFileChooser2(callback: IValueCallback<Uri>?, acceptType: String?, capture: String?)
}
