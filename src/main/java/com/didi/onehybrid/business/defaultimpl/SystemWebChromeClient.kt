package com.didi.onehybrid.business.defaultimpl

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.didi.onehybrid.api.core.IWebChromeClient
import com.didi.onehybrid.api.core.IWebView

/** The system engine's chrome client that hands each of its events to an engine-neutral client, for that web view. */
class SystemWebChromeClient(private val view: IWebView, val client: IWebChromeClient) : WebChromeClient() {

    override fun onJsAlert(webView: WebView?, url: String?, message: String?, result: JsResult): Boolean =
        client.onJsAlert2(view, url, message, SystemJsResult(result))

    override fun onJsConfirm(webView: WebView?, url: String?, message: String?, result: JsResult): Boolean =
        client.onJsConfirm2(view, url, message, SystemJsResult(result))

    override fun onJsPrompt(webView: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean =
        client.onJsPrompt2(view, url, message, defaultValue, SystemJsPromptResult(result))

    override fun onJsBeforeUnload(webView: WebView?, url: String?, message: String?, result: JsResult): Boolean =
        client.onJsBeforeUnload2(view, url, message, SystemJsResult(result))

    override fun onProgressChanged(webView: WebView?, newProgress: Int) = client.onProgressChanged2(view, newProgress)

    override fun onReceivedTitle(webView: WebView?, title: String?) = client.onReceivedTitle2(view, title)

    override fun onReceivedIcon(webView: WebView?, icon: Bitmap?) = client.onReceivedIcon2(view, icon)

    override fun onReceivedTouchIconUrl(webView: WebView?, url: String?, precomposed: Boolean) =
        client.onReceivedTouchIconUrl2(view, url, precomposed)

    override fun onRequestFocus(webView: WebView?) = client.onRequestFocus2(view)

    override fun onShowCustomView(customView: View?, callback: CustomViewCallback) =
        client.onShowCustomView4(customView, SystemCustomViewCallback(callback))

    override fun onHideCustomView() = client.onHideCustomView3()

    override fun onPermissionRequest(request: PermissionRequest) = client.onPermissionRequest2(SystemPermissionRequest(request))

    override fun onPermissionRequestCanceled(request: PermissionRequest) =
        client.onPermissionRequestCanceled2(SystemPermissionRequest(request))

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback) =
        client.onGeolocationPermissionsShowPrompt2(origin, SystemGeolocationPermissionsCallback(callback))

    override fun onGeolocationPermissionsHidePrompt() = client.onGeolocationPermissionsHidePrompt2()

    override fun onCreateWindow(webView: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean =
        client.onCreateWindow2(view, isDialog, isUserGesture, resultMsg)

    override fun onCloseWindow(window: WebView?) = client.onCloseWindow2(window as? IWebView ?: view)

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                   fileChooserParams: FileChooserParams?): Boolean =
        client.onShowFileChooser2(view, filePathCallback?.let { SystemValueCallback(it) },
            fileChooserParams?.let { SystemFileChooserParams(it) })

    override fun getDefaultVideoPoster(): Bitmap? = client.getDefaultVideoPoster2()

    override fun getVideoLoadingProgressView(): View? = client.getVideoLoadingProgressView2()

    override fun getVisitedHistory(callback: ValueCallback<Array<String>>) = client.getVisitedHistory2(SystemValueCallback(callback))

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean = client.onConsoleMessage2(SystemConsoleMessage(consoleMessage))
}
