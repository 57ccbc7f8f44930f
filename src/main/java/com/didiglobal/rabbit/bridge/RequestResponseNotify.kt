/*
 * Builds request and response messages and passes them to the registered listeners on a background
 * coroutine. Each notify call returns as soon as the coroutine is launched, so listeners run later
 * on Dispatchers.Default, not on the caller's thread. A listener that throws is logged, and the
 * loop moves on to the next one.
 */
package com.didiglobal.rabbit.bridge

import com.didiglobal.rabbit.util.Logger
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

object RequestResponseNotify {

    @JvmStatic
    @Throws(IOException::class)
    fun notifyRequest(request: Request, bodyString: String) {
        // The byte size is the request body's content length, or -1 when there is no body; OkHttp
        // also reports -1 for a body of unknown length.
        val requestMsg = RequestMsg(request.url, request.headers, bodyString, request.body?.contentLength() ?: -1)

        // The message is built before launching, so every listener sees the values captured at
        // call time.
        GlobalScope.launch(Dispatchers.Default) {
            for (listener in RequestListenerManager.listeners) {
                try {
                    listener.onRequest(requestMsg)
                } catch (e: Throwable) {
                    Logger.logErrorWithThrowable(RequestListenerManager.TAG, "onRequest listener error", e)
                }
            }
        }
    }

    @JvmStatic
    fun notifyResponse(
        call: Call,
        response: Response,
        bodyString: String,
        contentLength: Long
    ) {

        val responseMsg = ResponseMsg(call, response.request, response.code, response.headers, bodyString, contentLength)
        // send response msg
        GlobalScope.launch(Dispatchers.Default) {
            for (listener in ResponseListenerManager.listeners) {
                try {
                    listener.onResponse(responseMsg)
                } catch (e: Throwable) {
                    Logger.logErrorWithThrowable(ResponseListenerManager.TAG, "onResponse listener error", e)
                }
            }
        }
    }
}
