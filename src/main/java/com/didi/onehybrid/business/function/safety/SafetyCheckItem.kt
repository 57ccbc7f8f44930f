/*
 * Adds two guards to a WebView. On each page start it scans the URL's query parameters for
 * sensitive keys or values and reports hits as Omega events. On each navigation it notifies the
 * WebDelegate stored in the view's extra data, then returns false instead of deferring to the
 * parent when the current page's host is not handled by FusionSettingSupervisor. The
 * sensitive-parameter lists come from a remote experiment and are kept in companion-object arrays
 * shared by all instances. The scan runs on a background thread, and errors in either path are
 * logged and swallowed.
 */
package com.didi.onehybrid.business.function.safety

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.toggle.ToggleUtils
import com.didichuxing.omega.sdk.Omega
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.regex.Matcher
import java.util.regex.Pattern

class SafetyCheckItem(private val settingSupervisor: FusionSettingSupervisor) : FunctionItem() {

    override fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {
        // 敏感参数拦截，只做敏感参数监控
        FusionLog.logWithTag(TAG, "onPageStarted enter ... ")
        try {
            // Monitoring only: the result never stops the page, and after any error the parent
            // still runs.
            checkSensitiveParam(url)
        } catch (e: Throwable) {
            FusionLog.logWithTag(TAG, "checkSensitiveParam error :****************${e.message}")
            e.printStackTrace()
        }

        super.onPageStarted(view, url, favicon)
    }

    /**
     * The WebDelegate is told about the target URL with a flag that is true only for HTTP URLs
     * that checkUrlTransition accepts from the current page. The host checked is the current
     * page's, not the target's. With no page URL, or with a page host that is not handled, the
     * method returns false without calling super. A page URL with no host skips the check.
     */
    override fun shouldOverrideRequest(view: IWebView?, request: IWebResourceRequest): Boolean {
        FusionLog.logWithTag(TAG, "shouldOverrideUrlLoading(request) enter ... ")
        var originUrl: String? = null
        try {
            val url = request.getUrl()?.toString()

            val webDelegate = view?.getExtraData("webDelegate") as? WebDelegate
            if (!url.isNullOrEmpty() && webDelegate != null) {
                webDelegate.onOverrideUrl(
                    view,
                    Util.isHttpUrl(url) && WebDelegate.checkUrlTransition(view?.getUrl(), url),
                    url
                )
            }

            originUrl = view?.getUrl()
            if (originUrl.isNullOrEmpty()) {
                originUrl = view?.getOriginalUrl()
            }
            if (originUrl.isNullOrEmpty()) {
                FusionLog.logWithTag(TAG, "shouldOverrideUrlLoading originUrl is null... ")
                return false
            }

            val uri = Uri.parse(originUrl)

            val host = uri.host

            if (view != null && !host.isNullOrEmpty()) {
                val context = view.getView().context
                if (!settingSupervisor.isUrlHandled(context, host)) {
                    FusionLog.logWithTag(TAG, "shouldOverrideUrlLoading host $host is not in bridge WhiteUrl... ")
                    return false
                }
            }
        } catch (e: Throwable) {
            FusionLog.logWithTag(TAG, "error ${e.message}")
            e.printStackTrace()
        }

        return super.shouldOverrideRequest(view, request)
    }

    /**
     * Same flow as shouldOverrideRequest, for the string-URL callback.
     */
    override fun shouldOverrideUrl(view: IWebView?, url: String?): Boolean {
        FusionLog.logWithTag(TAG, "shouldOverrideUrlLoading(url) enter ... ")
        try {

            val webDelegate = view?.getExtraData("webDelegate") as? WebDelegate
            if (!url.isNullOrEmpty() && webDelegate != null) {
                webDelegate.onOverrideUrl(
                    view,
                    Util.isHttpUrl(url) && WebDelegate.checkUrlTransition(view?.getUrl(), url),
                    url
                )
            }

            var originUrl = view?.getUrl()

            if (originUrl.isNullOrEmpty()) {
                originUrl = view?.getOriginalUrl()
            }
            if (originUrl.isNullOrEmpty()) {
                FusionLog.logWithTag(TAG, "shouldOverrideUrlLoading originUrl is null... ")
                return false
            }

            val uri = Uri.parse(originUrl)

            val host = uri.host

            if (view != null && !host.isNullOrEmpty()) {
                val context = view.getView().context
                if (!settingSupervisor.isUrlHandled(context, host)) {
                    FusionLog.logWithTag(TAG, "shouldOverrideUrlLoading host $host is not in bridge WhiteUrl... ")
                    return false
                }
            }
        } catch (e: Throwable) {
            FusionLog.logWithTag(TAG, "error ${e.message}")
            e.printStackTrace()
        }

        return super.shouldOverrideUrl(view, url)
    }

    fun checkSensitiveParam(url: String?) {

        if (url == null || url.isEmpty()) {
            return
        }

        // Kotlin's split always returns at least one element, so after the first call neither
        // array is empty and the experiment is not read again.
        if (sensitiveParamKeys.isEmpty() || sensitiveParamValues.isEmpty()) {
            val key = ToggleUtils.getExperimentString(
                "fusion_url_sensitive_param",
                "param_key", ""
            )
            sensitiveParamKeys = key.split(";".toRegex()).toTypedArray()

            val value = ToggleUtils.getExperimentString(
                "fusion_url_sensitive_param",
                "param_value", ""
            )
            sensitiveParamValues = value.split(";".toRegex()).toTypedArray()
        }

        FusionLog.log(
            "get monitor param key :" + sensitiveParamKeys.size +
                    " value :" + sensitiveParamValues.size
        )

        // A new single-thread executor is made for each call; shutdown after execute lets the
        // queued scan finish and then lets the thread end.
        val checkThread = Executors.newSingleThreadExecutor()
        checkThread.execute {
            try {
                // Both builders start with & and add & after each entry. A URL ending in
                // ?x=1&token=2 gives keys &x&token& and values &1&2&, so searching for &name&
                // matches whole entries only.
                val keyBuilder = StringBuilder()
                keyBuilder.append("&")
                val valueBuilder = StringBuilder()
                valueBuilder.append("&")

                val firstMark = url.indexOf("?")
                if (firstMark >= 0 && url.length > firstMark + 1) {
                    val params = url.substring(firstMark + 1)
                    for (param in params.split("&".toRegex()).toTypedArray()) {
                        val keyValues = param.split("=".toRegex()).toTypedArray()
                        keyBuilder.append(keyValues[0])
                        keyBuilder.append("&")
                        // A parameter without = contributes a key but no value.
                        if (keyValues.size > 1) {
                            valueBuilder.append(keyValues[1])
                            valueBuilder.append("&")
                        }
                    }
                }

                val keyString = keyBuilder.toString()
                val valueString = valueBuilder.toString()

                // 检测key
                if (sensitiveParamKeys.isNotEmpty()) {
                    // The first matching key reports once and ends the task, so values are not
                    // checked after a key hit.
                    for (key in sensitiveParamKeys) {
                        if (!TextUtils.isEmpty(keyString) && key.isNotEmpty() && keyString.contains(
                                "&$key&"
                            )) {
                                FusionLog.log("Sensitive Param hit: key=$key ,")
                                trackSensitiveParam(url)
                                return@execute
                            }
                    }
                }

                // 检测Value
                if (sensitiveParamValues.isNotEmpty()) {
                    for (value in sensitiveParamValues) {
                        if (value.isEmpty()) continue
                        // Each value is compiled as a regular expression between & marks. Unlike
                        // keys, every matching value reports the URL, so one URL can be tracked
                        // several times.
                        val pattern: Pattern = Pattern.compile("&$value&")
                        val match :Matcher = pattern.matcher(valueString)
                        if (match.find()) {
                            FusionLog.log("Sensitive Param hit: Value=$value ,")
                            trackSensitiveParam(url)
                        }
                    }
                }
            } catch (e: Throwable) {
                FusionLog.log("checkSensitiveParam error ${e.message}")
            }
        }
        checkThread.shutdown()

    }

    /**
     * 敏感参数 上报 URL 信息
     *
     */
    private fun trackSensitiveParam(url: String?) {
        // The URL is decoded before splitting, so the reported path and param are decoded text; a
        // decoded URL with no ? is not reported.
        var url = url
        url = Util.decodeUrl(url)
        val firstMark = url.indexOf("?")
        if (firstMark != -1) {
            val param: MutableMap<String?, Any?> = HashMap<String?, Any?>()

            //开始截取所需字段的值
            val path = url.substring(0, firstMark)
            param["path"] = path
            val paramUrl = url.substring(firstMark + 1)
            param["param"] = paramUrl
            // from is set to 1 for every report sent from this class.
            param["from"] = 1

            Omega.trackEvent("tech_sensitive_param_monitor", param)
            FusionLog.log("trace event $url")
        }
    }

    companion object {
        private const val TAG = "SafetyCheckItem"
        /**
         * Shared by every instance and filled on the first scan from the
         * fusion_url_sensitive_param experiment, as semicolon-separated lists.
         */
        private var sensitiveParamKeys: Array<String> = arrayOf()
        private var sensitiveParamValues: Array<String> = arrayOf()
    }
}
