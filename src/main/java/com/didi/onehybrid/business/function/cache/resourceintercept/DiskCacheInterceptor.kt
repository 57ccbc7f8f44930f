/*
 * Serves resources from the disk cache held by DiskResourceCacheManager and writes the results of
 * later interceptors back to it. intercept2 looks up the request key, and a hit is tagged with
 * source 2 and returned without calling chain.proceed. On a miss, or when the key is empty, the
 * request goes down the chain. Any non-null result is then handed to the disk manager under that
 * key.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor.Chain
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.log.FusionLog

class DiskCacheInterceptor(): WebResourceInterceptor {
    val logTag = "DiskCacheInterceptor"
    @Deprecated("replace with intercept(chain: Chain): IWebResourceResponse", replaceWith = ReplaceWith("intercept(chain: Chain)"))
    override fun interceptLegacy(
        view: IWebView?,
        request: IWebResourceRequest?
    ): IWebResourceResponse? {
        return super.interceptLegacy(view, request)
    }

    override fun intercept2(chain: Chain): ICacheWebResource? {
        val request = chain.request()
        val originUrl = request.getUrl()?.toString() ?: ""
        val key = request.getKey()

        if(key.isNullOrEmpty().not()){
            val cacheResource = DiskResourceCacheManager.get(key)
            if(cacheResource != null){
                // served from the disk cache
                cacheResource.setSource(2)
                FusionLog.logWithTag(logTag, "Disk cache is hit $originUrl")
                return cacheResource
            }
        }
        val resource = chain.proceed(request)
        if(resource != null){
            FusionLog.logWithTag(logTag, "Disk Cache put ${request.getUrl()?.toString()} + key $key ")
            // DiskResourceCacheManager.put commits only when getBytes returns a non-empty array;
            // otherwise nothing is stored for this key.
            DiskResourceCacheManager.put(key,resource)
        }
        return resource
    }

}
