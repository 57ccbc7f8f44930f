/*
 * Serves web resources from an in-memory LRU store before the rest of the interceptor chain runs,
 * and fills that store with whatever the later interceptors return. intercept2 looks up the
 * request's key in ActiveLruCacheManager. On a hit it tags the resource with source 5 and returns
 * without calling chain.proceed, so later interceptors never see the request. On a miss it
 * proceeds down the chain and stores any non-null result under the same key.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.os.Build
import androidx.annotation.RequiresApi
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor.Chain
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.log.FusionLog

class ActiveCacheInterceptor(): WebResourceInterceptor {
    val logTag = "ActiveCacheInterceptor"
    @Deprecated("replace with intercept(chain: Chain): IWebResourceResponse", replaceWith = ReplaceWith("intercept(chain: Chain)"))
    override fun interceptLegacy(
        view: IWebView?,
        request: IWebResourceRequest?
    ): IWebResourceResponse? {
        return super.interceptLegacy(view, request)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun intercept2(chain: Chain): ICacheWebResource? {
        val request = chain.request()
        val url = request.getUrl()?.toString()
        val cacheKey = request.getKey()

        // An empty key skips both the lookup and the store, so such requests always go down the
        // chain uncached.
        if(cacheKey.isNotEmpty()){
           val resource =  ActiveLruCacheManager.get(cacheKey)
            if(resource != null){
                FusionLog.logWithTag(logTag, "Activate cache is hit $url")
                // served from the in-memory LRU cache
                resource.setSource(5)
                return resource
            }
        }

        val resource = chain.proceed(request)
        // A null result from the chain is passed back as is and never cached.
        if(cacheKey.isNotEmpty() && resource != null){
            FusionLog.logWithTag(logTag, "Activate cache put $url")
            ActiveLruCacheManager.put(cacheKey, resource)
        }
        return resource
    }
}
