/*
 * Passes each request on unchanged to the next link. Both branches, debug mode or not, call
 * chain.proceed with the same request.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.DRNEngine
import com.didi.drn.util.interceptor.Interceptor
import com.didi.drn.util.interceptor.Response

class DevSupportExceptionInterceptor : ExceptionInterceptor {

    // 在 intercept 方法中处理异常
    override fun intercept(chain: Interceptor.Chain<Boolean, ExceptionRequest>): Response<Boolean> {
        val request = chain.request()

        if (!DRNEngine.isDebugMode) {
            return chain.proceed(request)
        }

        return chain.proceed(request)
    }
}
