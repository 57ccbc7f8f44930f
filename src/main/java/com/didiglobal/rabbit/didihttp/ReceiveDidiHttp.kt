/*
 * Hands selected didihttp requests to an OkHttp-backed call once started. start passes a
 * ToRabbit.Redirect object to ToRabbit, and that object declines while Rabbit is uninitialized or
 * the Redirect refuses. Otherwise it converts the request and client and returns a DidiHttpCall
 * holding both requests. onFail and onResponse only log outcomes with a call hash and a query-free
 * URL.
 */
package com.didiglobal.rabbit.didihttp

import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.util.Logger

import didihttp.DidiHttpClient
import didihttp.Request
import didihttp.Response
import didihttp.rabbit.ToRabbit

import java.util.concurrent.atomic.AtomicBoolean

object ReceiveDidiHttp {

    /**
     * compareAndSet on this flag makes start take effect only on its first call; later calls, even
     * with a different Redirect, change nothing.
     */
    val started = AtomicBoolean(false)

    var redirect: Redirect? = null

    const val TAG = "ReceiveDidiHttp"

    private fun formatUrl(request: Request): String {
        val url = request.url().url()
        return url.protocol + "://" + url.host + url.path
    }

    fun onFail(request: Request, callHashCode: Int, t: Throwable) {
        val url = formatUrl(request)
        Logger.logError(TAG, "onFail call-$callHashCode message=${t.message ?: "null"} url=$url")
    }

    fun onResponse(request: Request, callHashCode: Int, response: Response) {
        val url = formatUrl(request)
        Logger.logInfoDetail(
            TAG,
            "onResponse call-$callHashCode code=${response.code()} url=$url"
        )
    }


    fun start(redirect: Redirect) {
        if (started.compareAndSet(false, true)) {


            ReceiveDidiHttp.redirect = redirect


            ToRabbit.a().b(object : ToRabbit.Redirect {
                override fun a(didiHttpClient: DidiHttpClient, request: Request): DidiHttpCall? {
                    // Declared outside the try so the catch block can log whatever URL was
                    // reached; it stays empty if the failure comes before formatting.
                    var url = ""
                    try {
                        if (!Rabbit.INSTANCE.isInitialized()) {
                            return null
                        }

                        val originUrl = formatUrl(request)
                        url = originUrl


                        val shouldRedirect = redirect.shouldRedirect(request)
                        if (!shouldRedirect) {
                            Logger.logInfoDetail(
                                TAG,
                                "shouldRedirect==false url=$originUrl"
                            )
                            return null
                        }

                        val req = request.toOkRequest()

                        val okHttpClient = GetOkHttpClient.toOkHttpClient(
                            didiHttpClient
                        )



                        val call: DidiHttpCall = DidiHttpCall(
                            okHttpClient,
                            request,
                            req
                        )

                        Logger.logInfoDetail(
                            TAG,
                            "shouldRedirect==true call-${call.okCall.hashCode()} url=$originUrl"
                        )


                        // The body is flagged only after the call is built, so a failed conversion
                        // leaves it unflagged.
                        request.body()?.apply {
                            setToRabbit(true)
                        }
                        return call

                    } catch (e: Throwable) {

                        // Any failure, from the Redirect or from either conversion, is logged,
                        // reported to onError and turned into a null result instead of being
                        // thrown.
                        Logger.logError(TAG, "redirect fail:" + e.message + " url=$url")
                        redirect.onError(request, e)
                        return null
                    }
                }
            })
        }
    }
}
