/*
 * Holds a cached web response whose body may come from an explicit stream or from a byte array.
 * getData prefers the stream set by setData and otherwise wraps the bytes. The other fields are
 * plain storage with defaults of status 0, an empty mime type and reason, encoding "utf-8" and
 * source 4. Unlike DummyWebResponse, setStatusAndReason accepts any status and phrase without
 * checks.
 */
package com.didi.onehybrid.business.function.cache.resource

import java.io.ByteArrayInputStream
import java.io.InputStream

class CacheWebResource : ICacheWebResource {

    private var bytes: ByteArray? = null

    private var statusCode = 0
    private var headers: MutableMap<String, String>? = null
    private var data: InputStream? = null
    private var mimeType: String? = ""
    private var encoding: String? = "utf-8"
    private var reasonPhrase: String = ""
    private var source: Int = 4

    override fun setBytes(bytes: ByteArray) {
        this.bytes = bytes
    }

    override fun setStatusAndReason(statusCode: Int, reasonPhrase: String) {
        this.statusCode = statusCode
        this.reasonPhrase = reasonPhrase
    }

    override fun getSource(): Int {
        return source
    }

    override fun setEncoding(encoding: String?) {
        this.encoding = encoding
    }

    override fun getBytes(): ByteArray? {
        return bytes
    }

    /**
     * A null encoding set through setEncoding comes back as an empty string.
     */
    override fun getEncoding(): String {
        return encoding.orEmpty()
    }

    override fun setResponseHeaders(headers: Map<String, String>?) {
        this.headers = headers?.toMutableMap()
    }

    /**
     * Each call without a stream builds a new ByteArrayInputStream, so every reader starts at the
     * first byte. With neither a stream nor bytes, the result is null.
     */
    override fun getData(): InputStream? {
        return data ?: run { bytes?.run { ByteArrayInputStream(this) } }
    }

    override fun getStatusCode(): Int {
        return this.statusCode
    }

    override fun setSource(from: Int) {
        this.source = from
    }

    override fun getOriginal(): Any? {
        return null
    }

    override fun getResponseHeaders(): MutableMap<String, String>? {
        return this.headers
    }

    override fun getMimeType(): String? = this.mimeType

    override fun setData(data: InputStream?) {
        this.data = data
    }

    override fun getReasonPhrase(): String? = this.reasonPhrase

    override fun setMimeType(mimeType: String?) {
        this.mimeType = mimeType
    }
}
