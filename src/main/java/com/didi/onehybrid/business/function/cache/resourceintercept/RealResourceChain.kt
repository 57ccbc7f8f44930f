/*
 * Runs a list of interceptors as a chain: each proceed call wraps the remaining interceptors in a
 * new chain one position further on and hands it to the interceptor at the current position. That
 * interceptor's result becomes this chain's result, and the chain returns null once every
 * interceptor has been used.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.ICacheRequest
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.log.FusionLog

class RealResourceChain(private val interceptors: List<WebResourceInterceptor>, private val index: Int,
                        private val request: ICacheRequest) : WebResourceInterceptor.Chain {
    private val logTag = "RealResourceChain"

    /**
     * The next chain carries the request passed in here, while request() on this chain still
     * returns the one it was built with.
     */
    override fun proceed(request: ICacheRequest): ICacheWebResource? {
        if (index >= interceptors.size) return null
        val next = RealResourceChain(interceptors, index + 1, request)
        val interceptor = interceptors[index]
        FusionLog.logWithTag(logTag, "Chain--- ${interceptor::class.java.name} proceed start ...")
        val response = interceptor.intercept2(next)
        FusionLog.logWithTag(logTag, "Chain--- ${interceptor::class.java.name} proceed end ,response is null ${response == null} ...")
        return response
    }

    override fun request() = request
}
