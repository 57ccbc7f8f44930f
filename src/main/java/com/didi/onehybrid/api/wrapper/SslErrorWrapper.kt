/*
 * Reads every SSL error detail from the wrapped delegate on each call and caches nothing: the
 * certificate, the URL, the primary error and the error checks.
 */
package com.didi.onehybrid.api.wrapper

import android.net.http.SslCertificate

internal class SslErrorWrapper(val delegate: ISslError) : ISslError {
    override fun getCertificate(): SslCertificate? {
        return delegate.getCertificate()
    }


    override fun getPrimaryError(): Int {
        return delegate.getPrimaryError()

    }

    /**
     * hasError and hasErrorCode take the same integer but go to separate delegate methods, so each
     * one's result comes from its own delegate method.
     */
    override fun hasError(error: Int): Boolean {
        return delegate.hasError(error)
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun hasErrorCode(error: Int): Boolean {
        return delegate.hasErrorCode(error)
    }

    override fun getUrl(): String? {
        return delegate.getUrl()
    }


}
