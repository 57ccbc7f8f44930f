/*
 * Extension functions on UnifyNetApi build a Retrofit call for a GET, a form POST, a raw-byte POST
 * or a string POST. Each one registers the call with NetCacheManager under config.callId and then
 * enqueues it with a DRNByteCallback wrapping the config. Null header or parameter maps are
 * replaced by empty HashMaps to fit the interface's non-null parameters. postStr chooses the media
 * type and sends octet-stream bodies through postBytes after Base64 decoding.
 */
package com.didichuxing.unifybridge.core.module.sub.rabbit

import android.util.Base64
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

fun UnifyNetApi.getMap(
    url: String,
    headers: Map<String, Any>?,
    params: Map<String, Any>?,
    config: RequestConfig
) {
    val call = fetchDataGet(
        url,
        headers ?: HashMap(),
        params ?: HashMap()
    )
    NetCacheManager.putCall(config.callId, call)
    call.enqueue(DRNByteCallback(config))
}

fun UnifyNetApi.postBytes(
    url: String,
    mediaType: MediaType,
    headers: Map<String, Any>?,
    body: ByteArray,
    config: RequestConfig
) {
    val call = fetchDataPostBytes(
        url,
        headers ?: HashMap(),
        body.toRequestBody(mediaType)
    )
    NetCacheManager.putCall(config.callId, call)
    call.enqueue(DRNByteCallback(config))
}

fun UnifyNetApi.postMap(
    url: String,
    headers: Map<String, Any>?,
    body: Map<String, Any>?,
    config: RequestConfig
) {
    val call = fetchDataPostMap(
        url,
        headers ?: HashMap(),
        body ?: HashMap()
    )
    NetCacheManager.putCall(config.callId, call)
    call.enqueue(DRNByteCallback(config))
}

fun UnifyNetApi.postStr(
    url: String,
    headers: Map<String, Any>?,
    body: String,
    config: RequestConfig
) {
    // An empty or null contentType keeps text/plain, while a non-empty value that fails to parse
    // yields null, so the body then goes out with no media type.
    var mediaType = "text/plain".toMediaTypeOrNull()
    runCatching {
        val ct = config.contentType
        if (!ct.isNullOrEmpty()) {
            mediaType = ct.toMediaTypeOrNull()
        }
    }
    // For example, "application/octet-stream" has the subtype octet-stream, so the string is
    // decoded as Base64. The !! holds because a null type never passes this check.
    if (mediaType?.subtype == "octet-stream") {
        // binary payloads arrive Base64-encoded
        val byteArr = Base64.decode(body, Base64.DEFAULT)
        postBytes(url, mediaType!!, headers, byteArr, config)
    } else {
        val call = fetchDataPostBody(
            url,
            headers ?: HashMap(),
            body.toRequestBody(mediaType)
        )
        NetCacheManager.putCall(config.callId, call)
        call.enqueue(DRNByteCallback(config))
    }
}
