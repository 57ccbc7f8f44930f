/*
 * Decides, for each WebView resource request, whether to answer it from an interceptor chain. For
 * HTML URLs it may switch offline mode on from the settings and rewrite the user agent marker. For
 * GET requests it builds the interceptor list: the configured ones first, then the offline
 * interceptor when offline mode is on, then disk cache and HTTP loading when the URL qualifies. It
 * runs that list through RealResourceChain from index 0 and records the result's source. A non-GET
 * request, a null result or any thrown error falls back to the default super behaviour.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.function.cache.resource.CacheRequestImpl
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.util.FusionMimeTypeMap
import com.didi.onehybrid.util.log.FusionLog

class ResourceInterceptItem(val settingSupervisor: FusionSettingSupervisor, val fusionRuntimeInfo: FusionRuntimeInfo) : FunctionItem() {
    private val logTag = "ResourceInterceptItem"
    override fun shouldInterceptRequest(view: IWebView?, request: IWebResourceRequest?): IWebResourceResponse? {
        val url = request?.getUrl()?.toString()
        // A null request yields an empty method, which fails the GET check below, so it returns
        // super before the chain is built.
        val method = request?.getMethod() ?: ""
        FusionLog.logWithTag(logTag, "shouldInterceptRequest enter ... , method is $method ,url is $url")
        //开启离线
        if (url != null) {
            var mimeType = FusionMimeTypeMap.getMimeTypeFromUrl(url) ?: ""
            // Only these two MIME types can turn offline mode on; an unknown type maps to an empty
            // string and is skipped.
            if (mimeType == "text/html" || mimeType == "text/htm") {
                //是否是离线化配置内的
                if (!settingSupervisor.isOpen()) {
                    settingSupervisor.setOpen(settingSupervisor.isOfflineUrl(url))
                }
                if (settingSupervisor.isOpen() && view != null) {
                    try {
                        val offlineUA =
                            view.getWebSettings().userAgentString.replace("OffMode/0", "OffMode/1", false)
                        view.getWebSettings().userAgentString = offlineUA
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        try {
            if (!method.equals("GET", true)) {
                FusionLog.logWithTag(logTag, "can not intercept request ,because this request is not GET ... ")
                return super.shouldInterceptRequest(view, request)
            }
            // Order matters: earlier interceptors run first, and each receives a chain holding
            // only the ones added after it.
            val interceptors = settingSupervisor.getInterceptors().toMutableList()
            //添加离线化拦截器
            if (settingSupervisor.isOpen()) {
                settingSupervisor.getOfflineInterceptor()?.let {
                    interceptors.add(it)
                }
            }
            // The disk cache interceptor goes before the HTTP loader, so it sees the request
            // first.
            if (settingSupervisor.shouldInterceptRequest(view, url) && isCacheableUrl(url)) {
                interceptors.add(DiskCacheInterceptor())
                interceptors.add(HttpResourceLoaderInterceptor())
            }
            val myReq = CacheRequestImpl(request ?: return super.shouldInterceptRequest(view, request))
            val webResource = RealResourceChain(interceptors, 0, myReq).proceed(myReq)
            val response = webResource
            // When the chain returns nothing, the value 4 is recorded as the source.
            fusionRuntimeInfo.recordResourceSource(url, webResource?.getSource() ?: 4)
            return response ?: super.shouldInterceptRequest(view, request)
        } catch (e: Throwable) {
            FusionLog.logWithTag(logTag, "intercept request error:**************************${e.message} ")
            e.printStackTrace()
        }
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Returns false for a null URL; otherwise the URL's MIME type, or an empty string if unknown,
     * is checked against the allowed types in the settings.
     */
    fun isCacheableUrl(url: String?): Boolean {
        if (url != null) run {
            val mimeType = FusionMimeTypeMap.getMimeTypeFromUrl(url) ?: ""
            FusionLog.logWithTag(logTag, "request url mimeType is $mimeType")
            return settingSupervisor.isMimeTypeAllowed(mimeType)
        }
        return false
    }
}
