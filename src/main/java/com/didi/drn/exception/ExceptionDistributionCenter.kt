/*
 * Holds the process-wide list of exception interceptors and runs each dispatched request through
 * them as a chain starting at index 0.
 */
package com.didi.drn.exception

import com.didi.drn.exception.interceptor.DevSupportExceptionInterceptor
import com.didi.drn.exception.interceptor.ErrorViewExceptionInterceptor
import com.didi.drn.exception.interceptor.ExceptionInterceptor
import com.didi.drn.exception.interceptor.ExceptionInterceptorChainImpl
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.interceptor.PreExceptionInterceptor
import com.didi.drn.exception.interceptor.TraceExceptionInterceptor
import com.didi.drn.util.interceptor.Request

object ExceptionDistributionCenter {

    /**
     * Shared list that addInterceptor appends to and that every dispatch reads.
     */
    private val interceptors = mutableListOf<ExceptionInterceptor>()

    fun addInterceptor(strategy: ExceptionInterceptor) {
        interceptors.add(strategy)
    }

    fun dispatch(e: ExceptionRequest) {
        // The defaults are installed on the first dispatch, but only if the list is still empty,
        // so adding any interceptor earlier means none of these four is registered. They run in
        // this order: trace, error view, pre, then dev support.
        if (interceptors.isEmpty()) {
            // 添加异常处理策略
            addInterceptor(TraceExceptionInterceptor())
            addInterceptor(ErrorViewExceptionInterceptor())
            addInterceptor(PreExceptionInterceptor())
            addInterceptor(DevSupportExceptionInterceptor())
        }
        val request = Request(e)
        val exceptionChain = ExceptionInterceptorChainImpl(interceptors, 0,request)
        exceptionChain.proceed(request)
    }
}
