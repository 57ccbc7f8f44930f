/*
 * Pairs a MIME type and body stream with headers, each read through a getter.
 */
package com.didi.onehybrid.model

import java.io.InputStream

/**
 * Unless headers are passed, they allow any origin and mark fusion_source as net.
 */
data class FusionResource(
    private val mimeType: String,
    private val body: InputStream,
    private val header: Map<String, String> = mapOf(
        "Access-Control-Allow-Origin" to "*",
        "fusion_source" to "net"
    )
) {
    fun getBodyValue(): InputStream {
        return body
    }

    fun getHeaders(): Map<String, String> {
        return header
    }

    fun getMimeTypeValue(): String {
        return mimeType
    }
}
