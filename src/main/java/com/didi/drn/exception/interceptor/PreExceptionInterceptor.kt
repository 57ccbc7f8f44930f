/*
 * Checks each exception message for a failure to open a bundle file. When it finds one, it asks
 * the bundle manager to fetch the bundles again, then continues the chain either way. The bundle
 * requests report their results through callbacks that only log.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.util.Logger
import com.didi.drn.util.interceptor.Interceptor
import com.didi.drn.util.interceptor.Response
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus

class PreExceptionInterceptor : ExceptionInterceptor {

    private val tag = "PreExceptionInterceptor"


    // 在 intercept 方法中处理异常
    override fun intercept(chain: Interceptor.Chain<Boolean, ExceptionRequest>): Response<Boolean> {
        val request = chain.request()
        val exception = request.args.getExceptionOrNull()

        val exceptionMessage = exception?.message;
        // Uses a substring match, so any message containing this text triggers the refetch, and a
        // null message skips it.
        if (exceptionMessage != null && exceptionMessage.contains("JSBigFileString::fromPath - Could not open file")) {
            Logger.logWithTag(tag, "Error Message: $exceptionMessage")
            reloadBaseBundle()
        }

        // The chain continues whether or not a refetch was started.
        return chain.proceed(request)
    }

    private fun reloadBaseBundle() {
        // Requests drn-base with an empty callback, then the base bundle. The base bundle's
        // callback logs either success or the failure code and message.
        DRNBundleManager.instance.getBaseOrCommonBundle("drn-base") {}
        // 重新获取 base-bundle
        DRNBundleManager.instance.getBaseBundle { bundleResult ->
            if (bundleResult.code == GetBundleStatus.Success.code) {
                Logger.logWithTag(tag, "after calling reGetBaseBundle, getBaseBundle success")
            } else {
                Logger.logWithTag(
                    tag,
                    "after calling reGetBaseBundle, getBaseBundle failed, code: ${bundleResult.code}, message: ${bundleResult.message}"
                )
            }
        }
    }
}
