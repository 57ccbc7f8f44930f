package com.didi.onehybrid.business.defaultimpl

import android.content.Intent
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.didi.onehybrid.api.wrapper.IClientCertRequest
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.ICustomViewCallback
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IGeolocationPermissionsCallback
import com.didi.onehybrid.api.wrapper.IHttpAuthHandler
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IPermissionRequest
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.ISafeBrowsingResponse
import com.didi.onehybrid.api.wrapper.ISslError
import com.didi.onehybrid.api.wrapper.ISslErrorHandler
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import java.io.InputStream
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

/*
 * The system web engine's objects under the engine-neutral wrapper types, for the system web view
 * (FusionWebView) to hand its clients; each gives its system object as getOriginal().
 */

class SystemWebResourceRequest(private val request: WebResourceRequest) : IWebResourceRequest {
    override fun getOriginal(): Any = request
    override fun getUrl(): Uri? = request.url
    override fun isForMainFrame(): Boolean = request.isForMainFrame
    override fun isRedirect(): Boolean = request.isRedirect
    override fun hasGesture(): Boolean = request.hasGesture()
    override fun getMethod(): String? = request.method
    override fun getRequestHeaders(): Map<String, String>? = request.requestHeaders
}

class SystemWebResourceResponse(private val response: WebResourceResponse) : IWebResourceResponse {
    override fun getOriginal(): Any = response
    override fun setStatusAndReason(statusCode: Int, reasonPhrase: String) = response.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase)
    override fun setEncoding(encoding: String?) { response.encoding = encoding }
    override fun getEncoding(): String? = response.encoding
    override fun setResponseHeaders(headers: Map<String, String>?) { response.responseHeaders = headers }
    override fun getData(): InputStream? = response.data
    override fun getStatusCode(): Int = response.statusCode
    override fun getResponseHeaders(): Map<String, String>? = response.responseHeaders
    override fun getMimeType(): String? = response.mimeType
    override fun setData(data: InputStream?) { response.data = data }
    override fun getReasonPhrase(): String? = response.reasonPhrase
    override fun setMimeType(mimeType: String?) { response.mimeType = mimeType }
}

/** The system response a wrapped response stands for: its own, or one made of its parts. */
fun IWebResourceResponse.toSystem(): WebResourceResponse {
    val original = getOriginal()
    if (original is WebResourceResponse) return original
    val response = WebResourceResponse(getMimeType(), getEncoding(), getData())
    val reason = getReasonPhrase()
    if (getStatusCode() in 100..599 && getStatusCode() !in 300..399 && !reason.isNullOrEmpty()) response.setStatusCodeAndReasonPhrase(getStatusCode(), reason)
    getResponseHeaders()?.let { response.responseHeaders = it }
    return response
}

class SystemWebResourceError(private val error: WebResourceError) : IWebResourceError {
    override fun getOriginal(): Any = error
    override fun getErrorCode(): Int = error.errorCode
    override fun getDescription(): CharSequence? = error.description
}

class SystemSslErrorHandler(private val handler: SslErrorHandler) : ISslErrorHandler {
    override fun getOriginal(): Any = handler
    override fun cancel() = handler.cancel()
    override fun proceed() = handler.proceed()
}

class SystemSslError(private val error: SslError) : ISslError {
    override fun getOriginal(): Any = error
    override fun getCertificate(): SslCertificate? = error.certificate
    override fun getPrimaryError(): Int = error.primaryError
    override fun hasError(error: Int): Boolean = this.error.hasError(error)
    override fun getUrl(): String? = error.url
    override fun hasErrorCode(error: Int): Boolean = this.error.hasError(error)
}

class SystemClientCertRequest(private val request: ClientCertRequest) : IClientCertRequest {
    override fun getOriginal(): Any = request
    override fun getKeyTypes(): Array<String>? = request.keyTypes
    override fun proceed(privateKey: PrivateKey?, certificates: Array<out X509Certificate>?) =
        request.proceed(privateKey, certificates?.let { arrayOf(*it) })
    override fun getPrincipals(): Array<Principal>? = request.principals
    override fun ignore() = request.ignore()
    override fun cancel() = request.cancel()
    override fun getHost(): String? = request.host
    override fun getPort(): Int = request.port
}

class SystemHttpAuthHandler(private val handler: HttpAuthHandler) : IHttpAuthHandler {
    override fun getOriginal(): Any = handler
    override fun useHttpAuthUsernamePassword(): Boolean = handler.useHttpAuthUsernamePassword()
    override fun cancel() = handler.cancel()
    override fun proceed(username: String?, password: String?) = handler.proceed(username, password)
}

class SystemRenderProcessGoneDetail(private val detail: RenderProcessGoneDetail) : IRenderProcessGoneDetail {
    override fun getOriginal(): Any = detail
    override fun getRendererPriorityAtExit(): Int = detail.rendererPriorityAtExit()
    override fun didCrash(): Boolean = detail.didCrash()
}

class SystemSafeBrowsingResponse(private val response: SafeBrowsingResponse) : ISafeBrowsingResponse {
    override fun getOriginal(): Any = response
    override fun backToSafety(report: Boolean) = response.backToSafety(report)
    override fun showInterstitial(allowReporting: Boolean) = response.showInterstitial(allowReporting)
    override fun proceed(report: Boolean) = response.proceed(report)
}

class SystemJsResult(private val result: JsResult) : IJsResult {
    override fun getOriginal(): Any = result
    override fun cancel() = result.cancel()
    override fun confirm() = result.confirm()
}

class SystemJsPromptResult(private val result: JsPromptResult) : IJsPromptResult {
    override fun getOriginal(): Any = result
    override fun confirmWithResult(result: String?) = this.result.confirm(result)
}

class SystemCustomViewCallback(private val callback: WebChromeClient.CustomViewCallback) : ICustomViewCallback {
    override fun getOriginal(): Any = callback
    override fun onCustomViewHidden() = callback.onCustomViewHidden()
}

class SystemPermissionRequest(private val request: PermissionRequest) : IPermissionRequest {
    override fun getOriginal(): Any = request
    override fun getOrigin(): Uri? = request.origin
    override fun grant(resources: Array<String>?) = request.grant(resources)
    override fun getResources(): Array<String>? = request.resources
    override fun deny() = request.deny()
}

class SystemGeolocationPermissionsCallback(private val callback: GeolocationPermissions.Callback) : IGeolocationPermissionsCallback {
    override fun getOriginal(): Any = callback
    override fun invoke(origin: String?, allow: Boolean, retain: Boolean) = callback.invoke(origin, allow, retain)
}

class SystemValueCallback<T>(private val callback: ValueCallback<T>) : IValueCallback<T> {
    override fun getOriginal(): Any = callback
    override fun onReceiveValue(value: T) = callback.onReceiveValue(value)
}

class SystemFileChooserParams(private val params: WebChromeClient.FileChooserParams) : IFileChooserParams {
    override fun getOriginal(): Any = params
    override fun isCaptureEnabled(): Boolean = params.isCaptureEnabled
    override fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
    override fun getMode(): Int = params.mode
    override fun getTitle(): CharSequence? = params.title
    override fun createIntent(): Intent? = params.createIntent()
    override fun getAcceptTypes(): Array<String>? = params.acceptTypes
    override fun getFilenameHint(): String? = params.filenameHint
}

class SystemConsoleMessage(private val message: ConsoleMessage) : IConsoleMessage {
    override fun getOriginal(): Any = message
    override fun getLineNumber(): Int = message.lineNumber()
    override fun getMessageLevel(): IConsoleMessage.MessageLevel? =
        message.messageLevel()?.let { IConsoleMessage.MessageLevel.valueOf(it.name) }
    override fun getSourceId(): String? = message.sourceId()
    override fun message(): String? = message.message()
}
