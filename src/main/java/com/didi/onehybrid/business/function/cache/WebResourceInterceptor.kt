/*
 * Defines the hooks that business code registers to supply web resources. ResourceCacheItem calls
 * interceptLegacy on each registered interceptor. intercept2 works on a Chain, which exposes the
 * current cache request and lets the interceptor pass it on with proceed.
 */
package com.didi.onehybrid.business.function.cache

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.cache.resource.ICacheRequest
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource

interface WebResourceInterceptor {

    interface Chain {
        fun request(): ICacheRequest

        @Throws(Exception::class)
        fun proceed(request: ICacheRequest): ICacheWebResource?
    }

    @Deprecated(
        message = "replace with intercept(chain: Chain): IWebResourceResponse",
        level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("intercept(chain: Chain)")
    )
    /**
     * Defaults to null, so implementers only have to provide intercept2.
     */
    fun interceptLegacy(view: IWebView?, resourceRequest: IWebResourceRequest?): IWebResourceResponse? = null

    fun intercept2(chain: Chain): ICacheWebResource?

}
