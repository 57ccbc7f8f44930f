/*
 * OkHttp interceptor that, after the call returns, parses a code from the response body with
 * CarrotNetUtil.parseErrno. It attaches the code as the header rabbit_response_body_code. Only
 * URLs accepted by Carrot.param are inspected, and only responses that promise a body with no
 * encoding, identity or gzip. Parsing works on a peeked copy of the buffered body, so later
 * consumers still read the full body.
 */
package com.didiglobal.carrot.interceptor

import com.didiglobal.carrot.Carrot
import com.didiglobal.carrot.util.CarrotNetUtil
import com.didiglobal.carrot.util.Logger
import java.io.EOFException
import java.nio.charset.Charset
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource

/**
 * 解析BodyCode指标
 */
class CarrotBodyCodeInterceptor : Interceptor {

    private val tag = "CarrotBodyCodeInterceptor"

    /**
     * 判断header是否带有不支持的编码
     * @return Boolean
     */
    private fun hasContentEncoding(headers: Headers): Boolean {
        // This is true only for other encodings: "br" returns true and is skipped, while a missing
        // header returns false.
        val encoding = headers.get("Content-Encoding")
        //不带编码或者为gzip或者为null
        return encoding != null && !encoding.equals("identity", ignoreCase = true)
                && !encoding.equals("gzip", ignoreCase = true)
    }

    /**
     * 判断可打印  \t\n\r + ASCII(32~126)
     * @param buffer Buffer
     * @return Boolean
     */
    private fun isPrintableBody(buffer: Buffer): Boolean {
        return try {
            val temp = Buffer()
            // At most 64 bytes and 16 code points are checked, and a non-whitespace control
            // character marks the body as binary. EOFException, for example from a multibyte
            // character cut at the 64-byte limit, also gives false.
            buffer.copyTo(temp, 0, buffer.size.coerceAtMost(64))
            var count = 0
            while (!temp.exhausted() && count < 16) {
                val codePoint = temp.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                count++
            }
            true
        } catch (e: EOFException) {
            false
        }
    }

    /**
     * 读取BodyCode
     */
    private fun readBodyCode(url: HttpUrl, response: Response): String {
        return try {
            val param = Carrot.param ?: return ""
            if (!param.shouldIntercept(url) || !response.promisesBody()) {
                return ""
            }
            if (hasContentEncoding(response.headers) || response.body == null) {
                return ""
            }
            val source = url.host + url.encodedPath
            val body = response.body!!
            val headers = response.headers
            val source0 = body.source()
            // Requesting Long.MAX_VALUE buffers the whole body without consuming it, which is what
            // makes source0.buffer hold the complete content.
            source0.request(Long.MAX_VALUE)
            val contentType = body.contentType()
            val charset = contentType?.charset() ?: Charset.forName("UTF-8")
            var buffer = source0.buffer
            val isGzip = "gzip".equals(headers["Content-Encoding"], true)
            if (isGzip) {
                // Decompressing from a clone leaves the original compressed bytes in place for the
                // caller.
                GzipSource(buffer.clone()).use { gzipSource ->
                    buffer = Buffer()
                    buffer.writeAll(gzipSource)
                }
            }
            if (!isPrintableBody(buffer)) {
                return ""
            }
            if (!isGzip) {
                // readString consumes bytes, so plain bodies are cloned first. Gzip bodies already
                // read from a separate buffer.
                buffer = buffer.clone()
            }
            val rawText = buffer.readString(charset)
            val bodyCode = CarrotNetUtil.parseErrno(rawText)
            // Int.MAX_VALUE means parseErrno found no code.
            if (bodyCode == Int.MAX_VALUE) {
                Logger.info(tag, "读取bodyCode失败 url=$source")
                return ""
            } else {
                Logger.info(tag, "读取bodyCode成功，bodyCode=$bodyCode, url=$source")
                return bodyCode.toString()
            }
        } catch (e: Throwable) {
            Logger.error(tag, "读取bodyCode异常, url=$url", e)
            e.printStackTrace()
            return ""
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val url = chain.request().url
        // An empty result means no code was found or parsing failed, and the response is returned
        // unchanged.
        val bodyCode = readBodyCode(url, response)
        if (bodyCode.isNotEmpty()) {
            return response.newBuilder().header("rabbit_response_body_code", bodyCode).build()
        }
        return response
    }

}
