package com.didichuxing.unifybridge.adapter.rn

import android.content.Context

/**
 * 统一桥的 RN 适配: the React Native side hands each JS call to the bridge by function name with
 * its JSON parameter, and gets the result back through [Callback].
 */
interface IRNUniBridge {

    /** The context the bridge's calls run in (the React context first, later the page's). */
    fun setContext(context: Context?)

    /** A call meant for the host's fusion (web) bridge. */
    fun callFusion(func: String, param: String, callback: Callback)

    /** A call to one of the bridge's native methods. */
    fun callNative(func: String, param: String, callback: Callback)

    /** Answers with the names of every native method the bridge holds. */
    fun loadAllMethods(callback: Callback)

    fun interface Callback {
        fun onResult(result: Any?)
    }
}
