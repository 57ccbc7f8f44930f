package com.didichuxing.unifybridge.core.callback

/**
 * 桥调用的错误: the code and the message a failed call answers with when the module gives none.
 */
enum class UniBridgeError(val code: Int, val message: String) {
    INTERNAL_ERROR(-1, "internal error"),
    INVALID_PARAMETER(-4, "invalid parameter"),
    NOT_SUPPORT(-5, "not supported")
}
