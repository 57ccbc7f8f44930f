/*
 * Bundles the settings of one HTTP request in read-only constructor values, each exposed through
 * its own getter.
 */
package com.didi.onehybrid.model

/**
 * Only url and header must be passed; otherwise method is GET, body null, connect timeout 5000 and
 * read timeout 10000.
 */
data class FusionHttpRequest(
    private val url: String,
    private val header: Map<String, String>?,
    private val method: String = "GET",
    private val body: Map<String, String>? = null,
    private val connectTimeout: Int = 5000,
    private val readTimeout: Int = 10000,
) {
    fun getRequestBody(): Map<String, String>? {
        return body
    }

    fun getConnectTimeoutMs(): Int {
        return connectTimeout
    }

    fun getRequestHeader(): Map<String, String>? {
        return header
    }

    fun getRequestMethod(): String {
        return method
    }

    fun getReadTimeoutMs(): Int {
        return readTimeout
    }

    fun getRequestUrl(): String {
        return url
    }
}
