package com.didi.beatles.im.manager

import com.didi.beatles.im.access.core.IMCommandMsgListener
import com.didi.beatles.im.utils.IMLog

object IMCommandMsgListenerManager {

    private var mCommandMsgListeners: MutableList<IMCommandMsgListener>? = ArrayList()

    @Synchronized
    fun addCommandMsgListener(listener: IMCommandMsgListener?) {
        if (listener == null) {
            IMLog.d("[addCommandMsgListener] listener is null")
            return
        }
        IMLog.d("[addCommandMsgListener]")
        // Duplicate listeners are ignored, so each listener is registered at most once.
        mCommandMsgListeners?.takeIf { it != null && !it.contains(listener) }
                ?.add(listener)
    }

    /**
     * Iterates over a snapshot taken under the same lock as add and remove; every registered listener receives the event with
     * the same eventId, cont and mid.
     */
    fun notifyListeners(eventId: String, cont: String, mid: Long) {
        IMLog.d("[notifyListeners][eventId] $eventId [cont]$cont")
        val snapshot = synchronized(this) { mCommandMsgListeners?.toList() }
        snapshot?.forEach { listener ->
            listener.dispatchIMMessage(eventId, cont, mid)
        }
    }

    @Synchronized
    fun removeCommandMsgListener(listener: IMCommandMsgListener?) {
        IMLog.d("[removeCommandMsgListener]")
        // Removing a null or unregistered listener does nothing.
        mCommandMsgListeners?.remove(listener)
    }

}
