/*
 * Mirrors the RPC token interceptor at the OkHttp level, using the same enable-flag handling and
 * the same three path fragments. Init reads the header-token switch, subscribes to Apollo toggle
 * changes, then fills the fragment list, so intercept sees a non-null list once construction
 * finishes. Each call either rebuilds the request with a fresh token header or proceeds with the
 * original request.
 */
package com.didi.beatles.im.access

import com.didi.beatles.im.IMCommonApolloUtils
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.utils.IMLog
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds the token header to requests for the IM voice and image resource URLs.
 */
@ServiceProvider(Interceptor::class)
class IMNetAddHeaderTokenInterceptorRabbit : Interceptor {

    private var enable = true

    private val stateChangeListener: OnToggleStateChangeListener = OnToggleStateChangeListener {
        updateApollo()
    }

    private var needUrlList: List<String>? = null

    init {
        updateApollo()

        Apollo.addToggleStateChangeListener(stateChangeListener)

        val urlList = mutableListOf<String>()
        urlList.add("/gift/obtain_token/resource/im_voice_ns/")
        urlList.add("/gift/static/imvoice/")
        urlList.add("/gift/static/imimage/")
        needUrlList = urlList
    }

    /**
     * Only ever sets enable to false, so once the switch reports disabled the interceptor stays
     * off for this instance.
     */
    private fun updateApollo() {
        IMCommonApolloUtils.disableHeaderToken().apply {
            if (this) {
                enable = false
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (enable) {
            val url = chain.request().url.toString()
            if (url.isNotEmpty() && needUrlList != null) {
                needUrlList?.forEach {
                    if (url.contains(it)) {
                        IMLog.d("IMNetAddHeaderTokenInterceptor url=$url")
                        val builder: Request.Builder = chain.request().newBuilder()
                        builder.removeHeader("token")
                        builder.addHeader("token", IMContextInfoHelper.getToken())
                        return chain.proceed(builder.build())
                    }
                }
                // No fragment matched, so the original request is forwarded untouched.
                return chain.proceed(chain.request())
            }
        }
        return chain.proceed(chain.request())
    }
}
