/*
 * Exposes an SSL error's certificate, URL and primary code, and checks whether a given int code is
 * present.
 */
package com.didi.onehybrid.api.wrapper

import android.net.http.SslCertificate

interface ISslError: IOrigin {
    fun getCertificate(): SslCertificate?
    fun getPrimaryError(): Int
    fun hasError(error: Int): Boolean
    fun getUrl(): String?
    fun hasErrorCode(error: Int): Boolean
}
