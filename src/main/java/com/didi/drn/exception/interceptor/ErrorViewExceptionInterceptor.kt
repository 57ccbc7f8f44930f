/*
 * Shows an error view for fatal exceptions and then always continues the chain. A request counts
 * as fatal when its extra JSON has isFatal true or the exception came from ENGINE. Engine
 * exceptions go to the request's engine through handleLoadFailure, and other fatal ones go to the
 * container through handleException. Both receive a failed DRNLoadResult and the container's error
 * view delegate, or the default one.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.exception.errorview.ErrorViewDelegateImpl
import com.didi.drn.exception.type.ExceptionFrom
import com.didi.drn.util.Logger
import com.didi.drn.util.interceptor.Interceptor
import com.didi.drn.util.interceptor.Response
import com.didi.drn.business.delegate.DRNLoadResult

class ErrorViewExceptionInterceptor : ExceptionInterceptor {

    private val tag = "ErrorViewExceptionInter"
    // 在 intercept 方法中处理异常
    override fun intercept(chain: Interceptor.Chain<Boolean, ExceptionRequest>): Response<Boolean> {
        val request = chain.request()
        val exceptionRequest = request.args
        // For example, a soft report from DRNExceptionsManagerModule has isFatal false and comes
        // from RN, so it is only logged. A missing extra JSON counts as not fatal here.
        val isFatal = exceptionRequest.getExtraOrNull()?.optBoolean("isFatal") == true
                || exceptionRequest.getExceptionOrNull().from == ExceptionFrom.ENGINE

        if(isFatal) {
            Logger.logWithTag(tag, "Fatal Error show ErrorView")
            val info = exceptionRequest.getContainerOrNull()?.acquirePageInfo()
            val drnUrl = info?.optString("url") ?: ""
            // Falls back to ErrorViewDelegateImpl when there is no container, no DRN delegate or
            // no custom error view delegate.
            val delegate = exceptionRequest.getContainerOrNull()?.getDRNDelegate()?.getErrorViewDelegate() ?: ErrorViewDelegateImpl()
            exceptionRequest.getExceptionOrNull()?.let {
                // errorType is the ExceptionFrom name, such as ENGINE or RN, and url is empty when
                // no page info is available.
                val loadResult = DRNLoadResult()
                    .setSuccess(false)
                    .setErrorType(it.from.name)
                    .setErrorMessage(exceptionRequest.getExceptionOrNull().message)
                    .setUrl(drnUrl)
                when (exceptionRequest.getExceptionOrNull().from) {
                    ExceptionFrom.ENGINE -> {
                        // Requests built by DRNExceptionsManagerModule carry no engine, so for
                        // them this branch does nothing.
                        exceptionRequest.getEngineOrNull()?.apply {
                            Logger.logWithTag(tag, "exception is ENGINE DRNException")
                            handleLoadFailure(loadResult, delegate)
                        }
                    }

                    else -> {
                        Logger.logWithTag(tag, "exception is Other DRNException")
                        exceptionRequest.getContainerOrNull()?.apply {
                            handleException(loadResult, delegate)
                        }
                    }
                }
            } ?: kotlin.run {
                Logger.logWithTag(tag, "exception is not DRNException")
            }
        }else{
            Logger.logWithTag(tag, "Soft Error not show ErrorView")
        }
        // Returns whatever the later interceptors return, whichever branch ran above.
        return chain.proceed(request)
    }
}
