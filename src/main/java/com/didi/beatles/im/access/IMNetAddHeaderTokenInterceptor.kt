/*
 * Registered as an RPC interceptor service that, while enabled, replaces the token header on HTTP
 * requests whose URL contains one of three fixed path fragments. Construction reads the
 * header-token switch and subscribes to Apollo toggle changes, and both paths feed the private
 * enable flag that intercept checks first. Matching requests lose any existing token headers and
 * get the current IMContextInfoHelper token. Other requests, or every request once disabled,
 * proceed unchanged. okInterceptor names the OkHttp counterpart class.
 */
package com.didi.beatles.im.access

import com.didi.beatles.im.IMCommonApolloUtils
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.utils.IMLog
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import java.io.IOException
import okhttp3.Interceptor

@ServiceProvider(RpcInterceptor::class)
class IMNetAddHeaderTokenInterceptor : RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    /**
     * Starts true and is only ever cleared by updateApollo; nothing in this class sets it back to
     * true.
     */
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

    private fun updateApollo() {
        IMCommonApolloUtils.disableHeaderToken().apply {
            if (this) {
                enable = false
            }
        }
    }

    override fun okInterceptor(): Class<out Interceptor> {
        return IMNetAddHeaderTokenInterceptorRabbit::class.java
    }

    @Throws(IOException::class)
    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>?): HttpRpcResponse? {
        if (enable) {
            val url = chain?.request?.url
            if (!url.isNullOrEmpty()) {
                needUrlList?.forEach {
                    // Plain substring test, so query strings or hosts do not matter; the return
                    // exits intercept from inside the inline forEach, so only the first match
                    // builds a new request.
                    if (url.contains(it)) {
                        IMLog.d("IMNetAddHeaderTokenInterceptor url=$url")
                        val builder: HttpRpcRequest.Builder? =
                            chain?.request?.newBuilder()
                        builder?.removeHeaders("token")
                        builder?.addHeader("token", IMContextInfoHelper.getToken())
                        return chain?.proceed(builder?.build())
                    }
                }
            }
        }
        // Also reached with a null chain, in which case the safe calls make intercept return null.
        return chain?.proceed(chain.request)
    }
}
