/*
 * Helpers for logging OkHttp traffic: tell whether a response uses an encoding other than identity
 * or gzip and whether a request carries a body, render headers with some dropped or masked, mask
 * JSON string fields, and sniff whether a buffer looks like text.
 */
package com.didiglobal.rabbit.util

import java.io.EOFException
import java.util.Locale
import okhttp3.Headers
import okhttp3.Request
import okio.Buffer

object NetWorkUtil {

    @JvmStatic
    fun hasCustomContentEncoding(headers: Headers): Boolean {
        val result = headers["Content-Encoding"]
        return result != null && !result.equals(
            "identity",
            ignoreCase = true
        ) && !result.equals("gzip", ignoreCase = true)
    }

    @JvmStatic
    fun hasBodyMethod(request: Request?): Boolean {
        // The method check ignores case; a DELETE with a body still yields false.
        if (request == null || request.body == null) {
            return false
        }
        val method = request.method
        return !method.equals("GET", ignoreCase = true)
                && !method.equals("HEAD", ignoreCase = true)
                && !method.equals("DELETE", ignoreCase = true)
                && !method.equals("OPTIONS", ignoreCase = true)
    }

    @JvmStatic
    fun formatHeaders(headers: Headers, ignore: Set<String>, redact: Set<String>): String {
        val headerKeyValue = StringBuilder()
        val len = headers.size
        for (i in 0 until len) {
            // ignore is matched against the lowercased name, redact against the name in any case.
            val name = headers.name(i).lowercase(Locale.getDefault())
            if (ignore.contains(name)) {
                continue
            }
            val value =
                if (redact.any { it.equals(name, ignoreCase = true) }) "****" else headers.value(i)
            headerKeyValue.append(headers.name(i)).append(": ").append(value)
            if (i != len - 1) {
                headerKeyValue.append(",")
            }
        }
        return headerKeyValue.toString()
    }

    @JvmStatic
    fun redactBodyFields(content: String, redact: Set<String>): String {
        return try {
            var ret = content
            for (key in redact) {
                // Only quoted string values are masked, with a shortest match up to the next
                // quote: {"token":"abc"} becomes {"token":"****"}, while a numeric value, or one
                // with spaces around the colon, stays as is. Any error returns the input
                // unchanged.
                ret = ret.replace(Regex("\"$key\":\".*?\""), "\"$key\":\"****\"")
            }
            ret
        } catch (e: Throwable) {
            content
        }
    }

    @JvmStatic
    fun isPlainText(buffer: Buffer): Boolean {
        return try {
            val prefix = Buffer()
            // Reads at most 16 code points from a copy of the first 64 bytes, leaving the source
            // buffer unread; a control character that is not whitespace, such as NUL, means
            // binary.
            val byteCount = if (buffer.size < 64) buffer.size else 64L
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (e: EOFException) {
            false // Truncated UTF-8 sequence.
        }
    }
}
