/*
 * Two hooks: onSuccess carries nothing, and onFailure carries the thrown error.
 */
package com.didi.tools.ultron.loader

/**
 * 通过这个回调，你可以选择性的在加载失败或者成功的时候，赶紧做一些事情，比如发个通知啊或者其他的。
 */
interface Callback {
    fun onSuccess()
    fun onFailure(t: Throwable)
}
