/*
 * A Retrofit callback that turns a raw ResponseBody into the JSONObject sent through
 * config.callback, with statusCode, data and header keys. Both methods first remove config.callId
 * from NetCacheManager and then report once, success or fail, with dataType choosing how the body
 * is decoded.
 */
package com.didichuxing.unifybridge.core.module.sub.rabbit

import android.util.Base64
import com.didichuxing.foundation.io.JSON
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback
import com.didichuxing.unifybridge.core.callback.UniBridgeError
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DRNByteCallback(val config: RequestConfig) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        NetCacheManager.removeCall(config.callId)
        // Transport failures use -9988, kept apart from the -9987 used when a successful response
        // cannot be read.
        config.callback?.fail(UniBridgeError.INTERNAL_ERROR, t.toString(), -9988)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        NetCacheManager.removeCall(config.callId)
        if (response.isSuccessful) {
            try {
                val returnData = JSONObject()
                returnData.put("statusCode", response.code())

                when {
                    // This branch is taken when dataType is null or contains "json" in any case.
                    // It is checked first, so a dataType containing both "json" and "base64string"
                    // is decoded as JSON.
                    config.dataType?.lowercase()?.contains("json") != false -> response.body()
                        ?.string()?.let {
                            try {
                                returnData.put("data", JSON.parse(it))
                            } catch (e: Throwable) {
                                // Body text that is not valid JSON is still returned, as a plain
                                // string.
                                returnData.put("data", it)
                            }
                        }

                    config.dataType?.lowercase()?.contains("base64string") == true -> response.body()
                        ?.bytes()?.let {
                            returnData.put(
                                "data",
                                Base64.encodeToString(it, Base64.DEFAULT)
                            )
                        }
                    else -> response.body()?.string()?.let { returnData.put("data", it) }
                }

                returnData.put("header", JSONObject().apply {
                    response.headers().also { h ->
                        h.names().forEach {
                            // h[it] yields one value per name, so a repeated header keeps only its
                            // last value.
                            put(it, h[it].toString())
                        }
                    }
                })
                config.callback?.success(returnData)
            } catch (e: Throwable) {
                config.callback?.fail(UniBridgeError.INTERNAL_ERROR, e.toString(), -9987)
            }
        } else {
            // Non-2xx responses pass the HTTP status itself as the error code, for example 404.
            config.callback?.fail(
                UniBridgeError.INTERNAL_ERROR,
                "http code = ${response.code()}",
                response.code()
            )
        }
    }

}
