/*
 * Adapts a didihttp Call onto one OkHttp call, created at construction from the converted request,
 * which holds the cancel, executed and running state. Successes and failures are reported to
 * ReceiveDidiHttp, keyed by the OkHttp call's hash code, before the result is returned or the
 * caller's callback runs. clone builds a new wrapper, and so a new OkHttp call, from the same
 * client and requests.
 */
@file:Suppress("DEPRECATION_ERROR") // written against OkHttp 3's getter functions; 4.12 keeps them as deprecated

package com.didiglobal.rabbit.didihttp

import didihttp.Call
import didihttp.Callback
import didihttp.Request
import didihttp.Response
import java.io.IOException
import okhttp3.OkHttpClient

class DidiHttpCall(private val okClient: OkHttpClient, private val didiRequest: Request, private val okRequest: okhttp3.Request) : Call {
    var okCall: okhttp3.Call = okClient.newCall(okRequest)

    override fun cancel() {
        okCall.cancel()
    }


    @Throws(IOException::class)
    override fun execute(): Response {
        try {
            val responseRaw = okCall.execute()
            val response = responseRaw.toDidiResponse()
            ReceiveDidiHttp.onResponse(didiRequest, okCall.hashCode(), response)
            return response
        } catch (e: Throwable) {
            ReceiveDidiHttp.onFail(didiRequest, okCall.hashCode(), e)
            throw (if (e is IOException) e else IOException(e))
        }
    }

    override fun isCanceled(): Boolean {
        return okCall.isCanceled()
    }

    override fun isExecuted(): Boolean {
        return okCall.isExecuted()
    }

    override fun enqueue(callback: Callback?) {
        okCall.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                ReceiveDidiHttp.onFail(didiRequest, okCall.hashCode(), e)
                callback?.onFailure(this@DidiHttpCall, e)
            }

            @Throws(IOException::class)
            override fun onResponse(call: okhttp3.Call, responseRaw: okhttp3.Response) {
                // If converting the response fails, the raw response is closed. The error then
                // takes the same failure path as a network error, and it also goes to the
                // redirect's onError when a redirect is set.
                val response = try {
                    responseRaw.toDidiResponse()
                } catch (e: Throwable) {
                    val error = IOException("toDidiResponse fail: ${e.message ?: ""}")
                    responseRaw.close()
                    ReceiveDidiHttp.onFail(didiRequest, okCall.hashCode(), error)
                    callback?.onFailure(this@DidiHttpCall, error)
                    val redirect = ReceiveDidiHttp.redirect
                    redirect?.onError(didiRequest, error)
                    return
                }
                ReceiveDidiHttp.onResponse(didiRequest, okCall.hashCode(), response)
                callback?.onResponse(this@DidiHttpCall, response)
            }
        })
    }

    override fun request(): Request {
        return didiRequest
    }

    override fun clone(): Call {
        return DidiHttpCall(okClient, didiRequest, okRequest)
    }

    val TAG = "ReceiveDidiHttp"
}
