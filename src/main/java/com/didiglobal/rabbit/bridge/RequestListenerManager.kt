/*
 * Holds one shared set of request listeners; the copy-on-write set lets notifiers iterate while
 * listeners are added or removed elsewhere.
 */
package com.didiglobal.rabbit.bridge

import java.util.concurrent.CopyOnWriteArraySet

/**
 * 请求监听管理
 *
 */
object RequestListenerManager {

    val listeners = CopyOnWriteArraySet<RequestListener>()

    fun addListener(listener: RequestListener) {
        listeners.add(listener)
    }

    fun hasListeners() = listeners.size != 0

    fun removeListener(listener: RequestListener) {
        listeners.remove(listener)
    }

    const val TAG = "RequestListenerManager"
}
