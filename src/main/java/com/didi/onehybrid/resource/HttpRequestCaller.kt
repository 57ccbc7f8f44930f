/*
 * Performs a blocking HTTP GET for a FusionHttpRequest and turns the result into a
 * FusionHttpResponse. The DEFAULT implementation opens an HttpURLConnection to the request URL and
 * copies any request headers onto it. It builds a response only when the server answers 200. The
 * body is read fully into memory, so the returned response no longer depends on the connection,
 * which the finally block disconnects on every path.
 */
package com.didi.onehybrid.resource

import com.didi.onehybrid.model.FusionHttpRequest
import com.didi.onehybrid.model.FusionHttpResponse
import com.didi.onehybrid.util.HttpUtil
import com.didi.onehybrid.util.log.FusionLog
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL

interface HttpRequestCaller {
    fun sendRequest(request: FusionHttpRequest): FusionHttpResponse?

    class DEFAULT : HttpRequestCaller {

        private val tag: String = "HttpRequestCaller-DEFAULT"

        //要保证工作线程池中
        override fun sendRequest(request: FusionHttpRequest): FusionHttpResponse? {
            var response: FusionHttpResponse? = null
            var urlConnection: HttpURLConnection? = null
            try {
                FusionLog.logWithTag(tag, "Http Request: ${request.getRequestUrl()}")
                val publishUrl = request.getRequestUrl()
                // The cast assumes an http or https URL; any other scheme throws here, and the
                // call then returns null.
                urlConnection = URL(publishUrl).openConnection() as HttpURLConnection
                request.getRequestHeader()?.let {
                    HttpUtil.addRequestHeaders(urlConnection, it)
                }
                urlConnection.requestMethod = "GET"
                urlConnection.useCaches = true
                urlConnection.connectTimeout = 10000
                urlConnection.readTimeout = 10000
                urlConnection.connect()
                FusionLog.logWithTag(tag, "Http Response Code: ${urlConnection.responseCode}")
                // Any other status, including other 2xx codes and 304, leaves response null.
                if (urlConnection.responseCode == 200) {
                    val `is` = urlConnection.inputStream
                    val onlineData = `is`.readBytes()
                    //下面执行 close() 后再读取 inputStream 会失败
                    urlConnection.inputStream.close()
                    // One byte array backs both the stream and the raw data field, so callers can
                    // read either after the connection is gone.
                    response = FusionHttpResponse(
                            request,
                            urlConnection.responseCode,
                            urlConnection.responseMessage,
                            HttpUtil.generateHeadersMap(urlConnection.headerFields),
                            ByteArrayInputStream(onlineData),
                            onlineData
                    )
                }
            } catch (e: Exception) {
                // Failures are only logged, so the caller sees null, the same as for a non-200
                // answer.
                FusionLog.logWithTag(tag, "Http Exception:************************ ${e.message}")
                e.printStackTrace()
            } finally {
                urlConnection?.disconnect()
            }

            return response
        }
    }
}
