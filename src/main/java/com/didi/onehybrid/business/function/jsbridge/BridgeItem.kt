package com.didi.onehybrid.business.function.jsbridge

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.jsbridge.BridgeHelper
import com.didi.onehybrid.jsbridge.BridgeModuleController
import com.didi.onehybrid.jsbridge.IBridgeInvoker
import com.didi.onehybrid.jsbridge.OldJavascriptBridgeAdapter
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.apollo.sdk.Apollo
import org.json.JSONObject

class BridgeItem(
    private val mWebJavascriptBridge: IBridgeInvoker,
    private val businessContext: FusionSettingSupervisor,
    private val fusionRuntimeInfo: FusionRuntimeInfo
) : FunctionItem() {
    private val TAG: String = "BridgeItem"

    private val adapter = OldJavascriptBridgeAdapter(mWebJavascriptBridge)
    /**
     * True once the bridge script has been injected for the current page load; onProgressChanged3
     * clears it when progress drops back below 25.
     */
    private var mJSInjected = false

    override fun onJsPrompt(
        view: IWebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: IJsPromptResult
    ): Boolean {
        // A null or empty message returns true without confirming the result.
        if (message == null || message.isEmpty()) {
            return true
        }

        try {
            // Text that is not JSON throws here and falls to the catch, which confirms an empty
            // string.
            val jsonObject = JSONObject(message)
            //拦截新协议
            val fusionDecode = jsonObject.optString("fusion")
            // The module listing is answered before any host check, so any page can request it.
            if (!TextUtils.isEmpty(fusionDecode) && "loadJSModules" == fusionDecode) {
                FusionLog.logWithTag(TAG, "loadJSModules " + BridgeModuleController.describeModules().toString())
                result.confirmWithResult(BridgeModuleController.describeModules().toString())
                return true
            }

            // Debuggable builds accept any page; otherwise the full page URL, not just its host,
            // is passed to isUrlHandled.
            view?.getActivity()?.let { activity ->
                if (Util.isDebuggable(activity) || (url != null && businessContext.isUrlHandled(
                        activity,
                        url
                    ))
                ) {
                    // 拦截老协议
                    if (adapter.isOldProtocol(jsonObject)) {
                        adapter.handleOldProtocol(jsonObject)
                        FusionLog.logWithTag(TAG, "loadJS previous $jsonObject")
                        result.confirmWithResult("prompt ok")
                    } else {
                        // Messages that are not in the old protocol go to handleAncientMessage,
                        // and its return value is sent back to the page as the prompt result.
                        val response = adapter.handleAncientMessage(message)
                        FusionLog.logWithTag(
                            TAG, "loadJS ancient "
                                    + "message is " + message + " ,"
                                    + "response is " + response + " "
                        )
                        result.confirmWithResult(response)
                    }
                } else {
                    result.confirmWithResult("please put this url into white list")
                }
            } ?: result.confirmWithResult("")

            // Every path returns true, so the prompt is treated as consumed here; the elvis branch
            // above answers with an empty string when there is no view or activity.
            return true
        } catch (e: Exception) {
            FusionLog.logWithTag(TAG, "onJsPrompt loadJS error :*********************${e.message} ")
            e.printStackTrace()
            result.confirmWithResult("")
        }
        return true
    }

    override fun onLoadResource(view: IWebView?, url: String?) {
        try {
            val activity: Activity? = view?.getActivity()
            if (url != null && url.startsWith("fusion://")) {
                FusionLog.logWithTag(TAG, "onLoadResource bridge call $url")
                var originUrl = view?.getUrl()
                if (originUrl.isNullOrEmpty()) {
                    originUrl = view?.getOriginalUrl()
                }
                if (originUrl.isNullOrEmpty()) {
                    FusionLog.logWithTag(
                        TAG,
                        "onLoadResource"
                                + "  originUrl is null, resource is " + url
                    )
                    return
                }

                val uri = Uri.parse(originUrl)

                var originHost = uri.host
                if (activity != null && (originHost == null || !businessContext.isUrlHandled(
                        activity,
                        originHost
                    ))
                ) {
                    FusionLog.logWithTag(
                        TAG,
                        "onLoadResource originHost is not white host ,$originHost"
                    )
                    return
                }

                val bridgeUri = Uri.parse(url)
                if (!isUseOriginUrl()) {
                    originHost = bridgeUri.getQueryParameter("origin")
                }

                // fusion://invokeNative?injectVersion=2&origin=XXXXX
                if (activity != null && !TextUtils.isEmpty(originHost)) {
                    // Unlike the page-host check above, this origin check is skipped for
                    // debuggable builds.
                    if (!Util.isDebuggable(activity) && originHost != null && !businessContext.isUrlHandled(
                            activity,
                            originHost
                        )
                    ) {
                        fusionRuntimeInfo.recordRejectedBridgeUrl(url)
                    } else {
                        if (url.startsWith("fusion://invokeNative")) {
                            mWebJavascriptBridge.dispatch(url, "fusion")
                        }
                        if (url.startsWith("fusion://callbackNative")) {
                            mWebJavascriptBridge.handleResponseFromJS(url)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        FusionLog.logWithTag(TAG, "$url  |BridgeItem｜onLoadResource success")
        super.onLoadResource(view, url)
    }

    override fun onProgressChanged3(view: IWebView?, newProgress: Int) {
        FusionLog.logWithTag(TAG, "onProgressChanged() called with: newProgress = $newProgress" + "  mJSInjected " + mJSInjected)
        // Example: progress 10 clears the flag, 30 injects, 60 does nothing, then a new load at 5
        // clears it and 40 injects again, giving one injection per load.
        if (newProgress < 25) {
            if (mJSInjected) {
                mJSInjected = false
            }
        } else {
            if (!mJSInjected && view != null) {
                FusionLog.logWithTag(TAG, "onProgressChanged() called with: newProgress = $newProgress" + " , webViewLoadLocalJs ...")
                BridgeHelper.loadLocalJs(view, "fusion/didibridge4.js")
                mJSInjected = true
            }
        }
        super.onProgressChanged3(view, newProgress)
    }

    override fun shouldOverrideUrl(view: IWebView?, url: String?): Boolean {
        FusionLog.logWithTag(TAG, "shouldOverrideUrlLoading(url) enter ... , url is $url")

        // handleFusionUrl returns true when it dispatched and false when it rejected. It returns
        // null for URLs it does not handle, and then the parent decides.
        return handleFusionUrl(url, view) ?: super.shouldOverrideUrl(view, url)
    }

    private fun handleFusionUrl(url: String?, view: IWebView?):Boolean? {
        try {
            if (url != null && url.startsWith("fusion://")) {
                // fusion://invokeNative?injectVersion=2&origin=XXXXX

                val param = Uri.parse(url).getQueryParameter("origin")

                val context = view?.getView()?.context
                if (context != null && !Util.isDebuggable(context)) {
                    if (TextUtils.isEmpty(param)) {
                        FusionLog.logWithTag(TAG, "fusion bridge originHost isEmpty")
                        return false
                    }
                    var pageUrl = view?.getUrl()
                    if (pageUrl.isNullOrEmpty()) {
                        pageUrl = view?.getOriginalUrl()
                    }
                    if (pageUrl.isNullOrEmpty()) {
                        FusionLog.logWithTag(TAG, "fusion bridge page url isEmpty, Url is $url")
                        return false
                    }
                    val pageHost = Uri.parse(pageUrl).host
                    if (pageHost == null || !businessContext.isUrlHandled(
                            context,
                            pageHost
                        )
                    ) {
                        fusionRuntimeInfo.recordRejectedBridgeUrl(url)
                        FusionLog.logWithTag(TAG, "fusion bridge reject page host $pageHost, Url is $url")
                        return false
                    }
                    // 监测白名单设置是否有效
                    if (param != null && !businessContext.isUrlHandled(
                            context,
                            param
                        )
                    ) {
                        fusionRuntimeInfo.recordRejectedBridgeUrl(url)
                        FusionLog.logWithTag(TAG, "fusion bridge reject Bridge Url is $url")
                        return false
                    }
                }

                if (url.startsWith("fusion://invokeNative")) {
                    mWebJavascriptBridge.dispatch(url, "fusion")
                    FusionLog.logWithTag(TAG, "fusion bridge invokeNativeMethod, Url is $url")
                    return true
                }

                if (url.startsWith("fusion://callbackNative")) {
                    mWebJavascriptBridge.handleResponseFromJS(url)
                    FusionLog.logWithTag(TAG, "fusion bridge handleResponseFromJS, Url is $url")
                    return true
                }
            }
        } catch (e: Throwable) {
            FusionLog.logWithTag(TAG, "fusion bridge error :*****************************${e.message}")
            e.printStackTrace()
        }

        return null
    }

    /**
     * True only when the webview_host_whitelist_v5 toggle is allowed and its is_use_origin_url
     * parameter is 1; the parameter defaults to 0, so missing configuration gives false.
     */
    private fun isUseOriginUrl(): Boolean {
        val toggle = Apollo.getToggle("webview_host_whitelist_v5")
        if (toggle.allow()) {
            val isOpen = toggle.experiment.getParam("is_use_origin_url", 0)
            if (isOpen == 1) {
                return true
            }
            return false
        }
        return false
    }
}
