/*
 * Carries one HTTP result: the request it answers, status and reason, headers, body stream,
 * optional raw bytes and encoding name, each read through a getter.
 */
package com.didi.onehybrid.model

import java.io.InputStream

/**
 * Encoding defaults to UTF-8 and origin to null; the stream is held as passed and is never read
 * here.
 */
data class FusionHttpResponse(
    private val request: FusionHttpRequest,
    private val responseCode: Int,
    private val reasonPhrase: String,
    private val responseHeader: Map<String, String>,
    private val responseStream: InputStream,
    private val origin: ByteArray? = null,
    private val encode: String = "UTF-8"
) {
    fun getEncodeName(): String {
        return encode
    }

    fun getOriginData(): ByteArray? {
        return origin
    }

    fun getReason(): String {
        return reasonPhrase
    }

    fun getRequestObject(): FusionHttpRequest {
        return request
    }

    fun getStatusCode(): Int {
        return responseCode
    }

    fun getHeaders(): Map<String, String> {
        return responseHeader
    }

    fun getStream(): InputStream {
        return responseStream
    }
}
