package com.didichuxing.unifybridge.core.callback

/**
 * 桥方法的回调: a bridge method answers once, with its result or with an error. [code], when
 * given, is the failure's own code (an HTTP status, a transport failure) in place of the error's.
 */
interface UniBridgeCallback<T> {

    fun success(result: T)

    fun fail(error: UniBridgeError = UniBridgeError.INTERNAL_ERROR, message: String? = null, code: Int? = null)
}
