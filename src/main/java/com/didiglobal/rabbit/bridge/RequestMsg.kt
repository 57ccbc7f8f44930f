/*
 * Carries an outgoing request's URL, headers, captured body text and body byte size to listeners;
 * toString lays these fields out on separate lines.
 */
package com.didiglobal.rabbit.bridge

import okhttp3.Headers
import okhttp3.HttpUrl

/**
 * 请求消息
 *
 */
open class RequestMsg constructor(
    val url: HttpUrl,
    val headers: Headers,
    val body: String,
    val bodyBytesSize: Long
) {

    override fun toString(): String {
        return "RequestMsg{\n" +
                "     url:" + url + ",\n" +
                "     headers:" + headers + ",\n" +
                "     bodyBytesSize:" + bodyBytesSize + "},\n" +
                "     body:$body\n}"
    }
}
