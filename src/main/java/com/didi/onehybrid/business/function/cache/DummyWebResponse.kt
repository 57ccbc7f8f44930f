/*
 * Holds a mutable web response built around a stream, so that a cached body can be handed back to
 * the web view through IWebResourceResponse. The constructor values are kept twice: once unchanged
 * for getInputData and getOriginalMimeType, and once as mutable copies that the setters replace
 * and the interface getters read. setStatusAndReason is the only method that checks its input and
 * throws; every other setter stores whatever it is given.
 */
package com.didi.onehybrid.business.function.cache

import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import java.io.InputStream

class DummyWebResponse(private val mimetype: String, private val encode: String, private val inputData: InputStream) : IWebResourceResponse {

    /**
     * Stays 0 until setStatusAndReason succeeds, so a response built only through the constructor
     * reports status 0.
     */
    private var statusCode = 0
    private var reasonPhrase: String? = null
    private var headers: MutableMap<String, String>? = null
    private var mimeType: String? = mimetype
    private var encoding: String? = encode
    private var data: InputStream? = inputData

    /**
     * Accepts 100..599 except 300..399. After trimming, the phrase must be non-empty and
     * ASCII-only; anything else throws IllegalArgumentException before any field changes.
     */
    override fun setStatusAndReason(statusCode: Int, reasonPhrase: String) {
        if (statusCode < 100) {
            throw IllegalArgumentException("statusCode can't be less than 100.")
        } else if (statusCode > 599) {
            throw IllegalArgumentException("statusCode can't be greater than 599.")
        } else if (statusCode in 300..399) {
            throw IllegalArgumentException("statusCode can't be in the [300, 399] range.")
        } else {
            // trim characters <= ' ' from both ends
            var start = 0
            var end = reasonPhrase.length - 1
            var startFound = false
            // Scans from the front until it finds a character above ' ', then scans from the back.
            // For example, "  OK " stops with start=2 and end=3, giving "OK". All-blank input ends
            // with start past end, which gives an empty result.
            while(true) {
                if (start <= end) {
                    val startCh = reasonPhrase[if (startFound) end else start]
                    val isLeadingWhiteSpace = startCh <= ' '
                    if (!startFound) {
                        if (!isLeadingWhiteSpace) {
                            startFound = true
                            continue
                        }
                        ++start
                        continue
                    }

                    if (isLeadingWhiteSpace) {
                        --end
                        continue
                    }
                }

                val reasonPhraseTrimmed = reasonPhrase.subSequence(start, end + 1).toString()
                if (reasonPhraseTrimmed.isEmpty()) {
                    throw IllegalArgumentException("reasonPhrase can't be empty.")
                } else {
                    var i = 0
                    while(i < reasonPhraseTrimmed.length) {
                        if (reasonPhraseTrimmed[i].toInt() > 127) {
                            throw IllegalArgumentException("reasonPhrase can't contain non-ASCII characters.")
                        }

                        ++i
                    }

                    this.statusCode = statusCode
                    // Stores the phrase as it was passed in; the trimmed copy is only used for the
                    // checks above.
                    this.reasonPhrase = reasonPhrase
                    return
                }
            }
        }
    }

    override fun setEncoding(encoding: String?) {
        this.encoding = encoding
    }

    /**
     * Returns the constructor stream even after setData has replaced the one that getData returns.
     */
    fun getInputData(): InputStream {
        return inputData
    }

    fun getOriginalMimeType(): String {
        return mimetype
    }

    override fun getEncoding(): String? {
        return encoding
    }

    override fun setResponseHeaders(headers: Map<String, String>?) {
        this.headers = headers?.toMutableMap()
    }

    override fun getData(): InputStream? {
        return data
    }

    override fun getStatusCode(): Int {
        return statusCode
    }

    /**
     * No platform response object backs this, so the result is null.
     */
    override fun getOriginal(): Any? {
        return null
    }

    override fun getResponseHeaders(): MutableMap<String, String>? {
        return headers
    }

    override fun getMimeType(): String? {
        return mimeType
    }

    override fun setData(data: InputStream?) {
        this.data = data
    }

    override fun getReasonPhrase(): String? {
        return reasonPhrase
    }

    override fun setMimeType(mimeType: String?) {
        this.mimeType = mimeType
    }
}
