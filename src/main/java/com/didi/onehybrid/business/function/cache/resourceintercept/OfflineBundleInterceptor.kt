/*
 * Passes each request unchanged to chain.proceed and returns its result, adding no cache lookup or
 * store of its own.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor.Chain
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource

class OfflineBundleInterceptor(): WebResourceInterceptor {
    val logTag = "OfflineBundleInterceptor"
    @Deprecated("replace with intercept(chain: Chain): IWebResourceResponse", replaceWith = ReplaceWith("intercept(chain: Chain)"))
    override fun interceptLegacy(
        view: IWebView?,
        request: IWebResourceRequest?
    ): IWebResourceResponse? {
        // The legacy entry point defers to the interface default, as in the other interceptors
        // here.
        return super.interceptLegacy(view, request)
    }

    override fun intercept2(chain: Chain): ICacheWebResource? {
        val request = chain.request()
        val url = request.getUrl()?.toString() ?: ""

        // Whatever the later stages produce, including null, is returned as is.
        return chain.proceed(request)
    }
}
