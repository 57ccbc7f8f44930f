/*
 * Wraps a possibly null Promise so commands can report every outcome through resolve, with a
 * result map whose code field decides between resolution and rejection. All reject overloads
 * forward unchanged to the wrapped promise, and when that promise is null every call does nothing.
 */
package com.didi.drn.debugpanel.core.base

import com.didi.drn.util.Logger
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap

/**
 * 代理Promise：resolve的map缺少code时补0，code非0时转为reject
 */
internal class ProxyPromise(
    val promise: Promise?
) : Promise {

    override fun reject(message: String) {
        promise?.reject(message)
    }

    override fun resolve(value: Any?) {

        if (value is WritableMap) {

            // A code of exactly 0 resolves with the map left untouched.
            if (value.hasKey("code") && value.getInt("code") == 0) {
                promise?.resolve(value)
            } else if (!value.hasKey("code")) {
                // Changes the caller's map in place before resolving, so the caller also sees code
                // 0 afterwards.
                value.putInt("code", 0)
                promise?.resolve(value)
            } else {
                Logger.logVerbose(
                    LOG_TAG,
                    "resolve转为reject， code=${value.getInt("code")}"
                )
                // Example: a map with code 3 and message "not found" becomes reject("3", "not
                // found").
                promise?.reject(
                    value.getInt("code").toString(),
                    value.getString("message")
                )
            }
        }
    }

    override fun reject(code: String, userInfo: WritableMap) {
        promise?.reject(code, userInfo)
    }

    override fun reject(code: String, message: String?) {
        promise?.reject(code, message)
    }

    override fun reject(code: String, message: String?, userInfo: WritableMap) {
        promise?.reject(code, message, userInfo)
    }

    override fun reject(code: String, message: String?, throwable: Throwable?) {
        promise?.reject(code, message, throwable)
    }

    override fun reject(code: String, throwable: Throwable?) {
        promise?.reject(code, throwable)
    }

    override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) {
        promise?.reject(code, throwable, userInfo)
    }

    override fun reject(
        code: String?,
        message: String?,
        throwable: Throwable?,
        userInfo: WritableMap?
    ) {
        promise?.reject(code, message, throwable, userInfo)
    }

    override fun reject(throwable: Throwable) {
        promise?.reject(throwable)
    }

    override fun reject(throwable: Throwable, userInfo: WritableMap) {
        promise?.reject(throwable, userInfo)
    }

}
