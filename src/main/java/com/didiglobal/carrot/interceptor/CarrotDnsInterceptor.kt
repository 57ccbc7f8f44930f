/*
 * OkHttp interceptor that, on IOException, reports the request host and error to Lolly.reportBug,
 * then rethrows the same exception unchanged.
 */
package com.didiglobal.carrot.interceptor

import com.didiglobal.lolly.Lolly
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class CarrotDnsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            val hostname = chain.request().url.host
            Lolly.reportBug(hostname, e)
            throw e
        }
    }


}
