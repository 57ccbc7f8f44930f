/*
 * Serves web view resource requests from local storage before they reach the network.
 * shouldInterceptRequest only acts on GET requests that the settings supervisor approves. It first
 * asks FusionResourceManager through interceptRequest, then falls back to the legacy hook of the
 * business interceptors. It counts hits in FusionRuntimeInfo and records misses with source 4. Any
 * Throwable is printed, and the request goes to the parent FunctionItem, which also receives every
 * request that was not served.
 */
package com.didi.onehybrid.business.function.cache

import android.content.Context
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.resource.FusionResourceManager
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.omega.sdk.Omega

class ResourceCacheItem(private val context: FusionSettingSupervisor,
                        private val fusionRuntimeInfo: FusionRuntimeInfo) : FunctionItem() {

    private val tag = "ResourceCacheItem"

    override fun shouldInterceptRequest(view: IWebView?, request: IWebResourceRequest?): IWebResourceResponse? {
        FusionLog.logWithTag(tag, "shouldInterceptRequest enter ... ,url is ${request?.getUrl()?.toString()}")

        try {
            val url = request?.getUrl()?.toString()
            // Uppercased so that "get" and "Get" also pass the GET check.
            val method = request?.getMethod()?.uppercase()
            // 只处理GET请求
            if ("GET" == method && context.shouldInterceptRequest(view, url)) {
                val requestHeaders = request?.getRequestHeaders()

                val result = when {
                    url != null -> {
                        val interceptedLocal = interceptRequest(url, requestHeaders, view?.getActivity())
                        // Business interceptors run only when the local lookup returned null.
                        val interceptResource = interceptedLocal ?: run {
                            var interceptByFusionInterceptor: IWebResourceResponse? = null

                            // 判断是否有业务方注册的拦截器
                            val interceptors = context.getInterceptors()
                            if (!interceptors.isNullOrEmpty()) {
                                interceptors.forEach { interceptor ->
                                    // 遍历所有的拦截器，注意：如果有多个业务都需要拦截的话，只会返回最后一个拦截器的结果
                                    interceptor.interceptLegacy(view, request)?.run {
                                        interceptByFusionInterceptor = this
                                    }
                                }
                            }
                            interceptByFusionInterceptor
                        }

                        // log
                        if (interceptResource != null) {
                            // The hit count grows once per served request, whichever source served
                            // it.
                            fusionRuntimeInfo.getHitCount().incrementAndGet()
                        } else {
                            fusionRuntimeInfo.recordResourceSource(url, 4)
                        }

                        interceptResource
                    }
                    else -> null
                }
                // A null result falls through, so the URL is also recorded below and the parent
                // handles the request.
                if (result != null) return result
            }

            if (url != null) {
                fusionRuntimeInfo.recordResourceSource(url, 4)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        return super.shouldInterceptRequest(view, request)
    }

    companion object {
        /**
         * Shared by all instances for the life of the class. Once ten lookups have thrown,
         * interceptRequest stops consulting FusionResourceManager and always returns null.
         */
        private var errorCount = 0
    }

    /**
     * Returns a response only when FusionResourceManager yields a resource with a body. Only the
     * mime type, headers and body are carried over, and the status stays at DummyWebResponse's
     * default of 0.
     */
    private fun interceptRequest(url: String, requestHeaders: Map<String, String>?, context: Context?): IWebResourceResponse? {
        var response: DummyWebResponse? = null
        if (url == null) return null

        if (errorCount < 10) {
            try {
                val resource = when {

                    // Requests without headers are never looked up locally.
                    requestHeaders != null -> {
                        FusionLog.logWithTag(javaClass.name, "interceptRequest headers ${requestHeaders.size}")
                        FusionResourceManager.getResource(url, requestHeaders, null)
                    }

                    else -> null
                }
                val body = resource?.getData()
                if (resource != null && body != null) {
                    response = resource.run {
                        // A missing mime type becomes an empty string, and the encoding is fixed
                        // to UTF-8 whatever the resource declares.
                        DummyWebResponse(getMimeType() ?: "", "UTF-8", body).apply {
                            setResponseHeaders(resource.getResponseHeaders())
                        }
                    }
                    FusionLog.logWithTag(javaClass.name, "interceptRequest hit $url")
                }
            } catch (ex: Throwable) {
                // Each failure counts toward the limit of ten and is reported with the URL and
                // stack trace. A failure while reporting is only printed, so it cannot escape.
                errorCount += 1
                try {
                    val data = HashMap<String, Any?>()
                    data["source_url"] = url
                    data["src_throwable"] = ex.stackTrace.contentToString()
                    Omega.trackEvent("webview_http_error_monitor", null, data)
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
        }

        return response
    }
}
