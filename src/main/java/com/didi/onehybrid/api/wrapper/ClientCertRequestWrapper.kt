/*
 * Forwards every IClientCertRequest call unchanged to delegate and returns whatever it returns,
 * including getOriginal, so the underlying object stays reachable through the wrapper.
 */
package com.didi.onehybrid.api.wrapper

import android.content.Context

import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

class ClientCertRequestWrapper(val delegate: IClientCertRequest, context: Context): IClientCertRequest {

    override fun getKeyTypes(): Array<String>? {
        return delegate.getKeyTypes()
    }

    /**
     * The key and chain are passed as given, nulls included, and the delegate answers the request.
     */
    override fun proceed(privateKey: PrivateKey?, certificates: Array<out X509Certificate>?) {
        return delegate.proceed(privateKey, certificates)
    }

    override fun getPrincipals(): Array<Principal>? {
        return delegate.getPrincipals()
    }

    override fun ignore() {
        delegate.ignore()
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun getHost(): String? {
        return delegate.getHost()
    }

    override fun getPort(): Int {
        return delegate.getPort()
    }
}
