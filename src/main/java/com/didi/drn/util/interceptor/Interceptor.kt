/*
 * Interceptors receive a chain, read its Request<V>, and call proceed to obtain a Response<T>.
 */
package com.didi.drn.util.interceptor

import java.io.IOException

interface Interceptor<T, V> {

    fun intercept(chain: Chain<T, V>): Response<T>

    interface Chain<T, V> {
        @Throws(IOException::class)
        fun proceed(request: Request<V>): Response<T>

        fun request(): Request<V>
    }

}
