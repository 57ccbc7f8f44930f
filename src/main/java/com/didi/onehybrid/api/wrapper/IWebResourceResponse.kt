/*
 * Mutable response description that carries a status code with its reason phrase, a MIME type, an
 * encoding, headers and a body stream, each with a getter and setter.
 */
package com.didi.onehybrid.api.wrapper

import java.io.InputStream

interface IWebResourceResponse: IOrigin {
    /**
     * Status code and reason phrase can only be set together; reasonPhrase is non-null here,
     * though getReasonPhrase is nullable.
     */
    fun setStatusAndReason(statusCode: Int, reasonPhrase: String)
    fun setEncoding(encoding: String?)
    fun getEncoding(): String?
    fun setResponseHeaders(headers: Map<String, String>?)
    fun getData(): InputStream?
    fun getStatusCode(): Int
    fun getResponseHeaders(): Map<String, String>?
    fun getMimeType(): String?
    fun setData(data: InputStream?)
    fun getReasonPhrase(): String?
    fun setMimeType(mimeType: String?)
}
