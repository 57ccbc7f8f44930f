package com.didiglobal.carrot.fastconnect

import java.net.Socket

/**
 * 封装返回结果
 *
 * @property socketRef Socket
 * @property exception Throwable
 * @property isSuccess Boolean
 * @property isFast Boolean
 */
internal data class Response(
    val socketRef: Socket?,
    val exception: Throwable?,
    var isSuccess: Boolean = false,
    var isFast: Boolean = false
)
