/*
 * Describes a server's request for a client certificate, giving its host, port, key types and
 * principals, with proceed, ignore and cancel to answer it.
 */
package com.didi.onehybrid.api.wrapper

import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

interface IClientCertRequest: IOrigin {
    fun getKeyTypes(): Array<String>?
    fun proceed(privateKey: PrivateKey?, certificates: Array<out X509Certificate>?)
    fun getPrincipals(): Array<Principal>?
    fun ignore()
    fun cancel()
    fun getHost(): String?
    fun getPort(): Int
}
