/*
 * Loads a resource through the HTTP caller configured on FusionEngine and wraps the response in a
 * CacheWebResource. The request URL and headers go into a FusionHttpRequest. A non-null response
 * is copied field by field, tagged with source 3 and returned, so interceptors after this one are
 * not reached. Only when sendRequest returns null does the request move on down the chain.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor.Chain
import com.didi.onehybrid.business.function.cache.resource.CacheWebResource
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.model.FusionHttpRequest
import com.didi.onehybrid.util.FusionMimeTypeMap
import com.didi.onehybrid.util.log.FusionLog

class HttpResourceLoaderInterceptor(): WebResourceInterceptor {
    val logTag = "HttpResourceLoaderInter"
    @Deprecated("replace with intercept(chain: Chain): IWebResourceResponse", replaceWith = ReplaceWith("intercept(chain: Chain)"))
    override fun interceptLegacy(
        view: IWebView?,
        request: IWebResourceRequest?
    ): IWebResourceResponse? {
        return super.interceptLegacy(view, request)
    }

    override fun intercept2(chain: Chain): ICacheWebResource? {
        val request = chain.request()
        val url = request.getUrl()?.toString() ?: ""
        // Missing request headers are replaced by an empty map, so the request always receives a
        // non-null map.
        val headers = request.getRequestHeaders() ?: mapOf()
        //use httpresourceloader load resource
        val resourceRequest = FusionHttpRequest(url, headers)
        val httpResouse = FusionEngine.getConfig().httpRequestCaller.sendRequest(resourceRequest)
        if(httpResouse != null){
            val cacheResourceResponse = CacheWebResource()
            cacheResourceResponse.setStatusAndReason(httpResouse.getStatusCode(), httpResouse.getReason())
            cacheResourceResponse.setEncoding(httpResouse.getEncodeName())
            // The MIME type comes from the URL, not from the response headers.
            val mimeType = FusionMimeTypeMap.getMimeTypeFromUrl(url)
            FusionLog.logWithTag(logTag, "mime Type is $mimeType")
            cacheResourceResponse.setMimeType(mimeType)
            cacheResourceResponse.setResponseHeaders(httpResouse.getHeaders())
            val originData = httpResouse.getOriginData()
            // The buffered original bytes are preferred; only when they are null is the response
            // stream attached instead.
            if(originData != null){
                cacheResourceResponse.setBytes(originData)
            }else{
                cacheResourceResponse.setData(httpResouse.getStream())
            }
            // loaded over HTTP
            cacheResourceResponse.setSource(3)
            FusionLog.logWithTag(logTag, "HttpResourceLoader is hit $url")
            return cacheResourceResponse
        }else{
            // A null from the HTTP caller lets later interceptors try the request, and their
            // result, which may be null, is returned unchanged.
            return chain.proceed(request)
        }
    }
}
