/*
 * Carries a response's call and request, status code, headers, captured body text and byte size to
 * listeners; toString shows only headers, body and size.
 */
package com.didiglobal.rabbit.bridge

import okhttp3.Call
import okhttp3.Headers
import okhttp3.Request

/**
 * 返回消息
 *
 */
open class ResponseMsg constructor(
    val call: Call,
    val request: Request,
    val code: Int,
    val headers: Headers,
    val body: String,
    val bodyBytesSize: Long
) {

    override fun toString(): String {
        return "RequestMsg{" +
                "headers:" + headers + "," +
                "body:" + body + "," +
                "bodyBytesSize:" + bodyBytesSize + "}"
    }
}
