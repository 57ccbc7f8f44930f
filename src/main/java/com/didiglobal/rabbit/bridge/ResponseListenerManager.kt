/*
 * Holds one shared set of response listeners; the copy-on-write set lets notifiers iterate while
 * listeners are added or removed elsewhere.
 */
package com.didiglobal.rabbit.bridge

import java.util.concurrent.CopyOnWriteArraySet

/**
 * 返回监听管理
 *
 */
object ResponseListenerManager {

    val listeners = CopyOnWriteArraySet<ResponseListener>()

    fun addListener(listener: ResponseListener) {
        listeners.add(listener)
    }

    fun hasListeners() = listeners.size != 0

    fun removeListener(listener: ResponseListener) {
        listeners.remove(listener)
    }

    const val TAG = "ResponseListenerManager"
}
