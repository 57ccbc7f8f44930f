/*
 * Both getters and setters of the response go to the wrapped delegate, so every value read back
 * here is whatever the delegate currently holds. This covers status, reason, encoding, MIME type,
 * headers and data stream. A value set through this wrapper is visible through the delegate, and
 * the other way round.
 */
package com.didi.onehybrid.api.wrapper

import java.io.InputStream

internal class WebResourceResponseWrapper(val delegate:IWebResourceResponse) : IWebResourceResponse{
    /**
     * Status code and reason phrase are set together in a single delegate call; this wrapper does
     * no range check on statusCode.
     */
    override fun setStatusAndReason(statusCode: Int, reasonPhrase: String) {
        delegate.setStatusAndReason(statusCode, reasonPhrase)
    }

    override fun setEncoding(encoding: String?) {
        delegate.setEncoding(encoding)
    }

    override fun getEncoding(): String? {
        return delegate.getEncoding()
    }

    /**
     * A null headers map is passed on unchanged, so how null is handled is up to the delegate.
     */
    override fun setResponseHeaders(headers: Map<String, String>?) {
        delegate.setResponseHeaders(headers)
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun getResponseHeaders(): Map<String, String>? {
        return delegate.getResponseHeaders()
    }

    override fun getMimeType(): String? {
        return delegate.getMimeType()
    }

    override fun setData(data: InputStream?) {
        delegate.setData(data)
    }

    override fun getReasonPhrase(): String? {
        return delegate.getReasonPhrase()
    }

    override fun setMimeType(mimeType: String?) {
        delegate.setMimeType(mimeType)
    }

    override fun getData(): InputStream? {
        return delegate.getData()
    }

    override fun getStatusCode(): Int {
        return  delegate.getStatusCode()
    }

}
