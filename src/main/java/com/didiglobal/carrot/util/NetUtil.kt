/*
 * Provides stateless helpers for OkHttp and Okio data. They check a response's content encoding,
 * swap the URL scheme between http and https, sniff whether a buffer holds text, and reduce a URL
 * to host, port and path.
 */
package com.didiglobal.carrot.util

import java.io.EOFException
import java.net.MalformedURLException
import java.net.URL
import okhttp3.Headers
import okio.Buffer

object NetUtil {

    fun hasUnsupportedEncoding(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        // True only for a present header other than identity or gzip, case-insensitively; e.g.
        // "br" gives true, "GZIP" false, and no header false.
        return null != contentEncoding && !"identity".equals(contentEncoding, ignoreCase = true)
                && !"gzip".equals(contentEncoding, ignoreCase = true)
    }

    fun toHttps(url: String): String {
        if (url.startsWith("http:").not()) {
            return url
        }
        // Every occurrence of "http:" is replaced, including any later in the string.
        return url.replace(Regex("http:"), "https:")
    }

    fun toHttp(url: String): String {
        if (url.startsWith("https:").not()) {
            return url
        }
        return url.replace(Regex("https:"), "http:")
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    fun isPlainText(buffer: Buffer): Boolean {
        return try {
        val prefix = Buffer()
        // At most 64 bytes are copied, leaving the source buffer unread; up to 16 code points are
        // then checked, and whitespace controls such as tab or newline still count as text.
        val byteCount = if (buffer.size < 64) buffer.size else 64L
        buffer.copyTo(prefix, 0, byteCount)
        var i = 0
        val utf8CodePointCount = 16
        while (i < utf8CodePointCount) {
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint.toInt()) && !Character.isWhitespace(codePoint.toInt())) {
                return false
            }
            i++
        }
        true
    } catch (e: EOFException) {
        // Truncated UTF-8 sequence.
        false
    }
    }

    /**
     * Builds host, then ":port" only when the URL names a port, then the path; query and fragment
     * are dropped, and a malformed URL yields an empty string.
     */
    fun hostAndPath(url: String?) = try {
        val urlObject = URL(url)
        val result = StringBuilder().apply {
            append(urlObject.host)
            if (urlObject.port != -1) {
                append(":")
                append(urlObject.port)
            }
        }.append(urlObject.path).toString()
        result
    } catch (e: MalformedURLException) {
        e.printStackTrace()
        ""
    }

}
