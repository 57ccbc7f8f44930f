/*
 * One link of the exception interceptor chain. proceed runs the interceptor at index and gives it
 * a new link at index + 1. Each interceptor therefore moves the chain forward by calling proceed
 * on the link it receives.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.util.Logger
import com.didi.drn.util.interceptor.Request
import com.didi.drn.util.interceptor.Response

class ExceptionInterceptorChainImpl(
    private val interceptors: List<ExceptionInterceptor>,
    private val index: Int,
    private val request: Request<ExceptionRequest>
) : ExceptionInterceptorChain {
    private val tag = "ExceptionInterceptorCha"
    override fun proceed(request: Request<ExceptionRequest>): Response<Boolean> {
        // Past the last interceptor, the chain ends with Response(false). With the four default
        // interceptors, the link at index 4 returns it.
        if (index >= interceptors.size) {
            return Response(false)
        }

        // The next link holds the request passed to proceed, so an interceptor can pass a
        // different request onward.
        val next = ExceptionInterceptorChainImpl(interceptors, index + 1, request)
        val interceptor = interceptors[index]
        Logger.logWithTag(tag, "Chain--- ${interceptor.javaClass.name} proceed start ...")
        val response = interceptor.intercept(next)
        Logger.logWithTag(tag, "Chain--- ${interceptor.javaClass.name} proceed end ,response is null $response ...")
        return response
    }

    override fun request(): Request<ExceptionRequest> {
        return request
    }
}
