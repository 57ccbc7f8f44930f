package com.didi.drn.business.delegate

import java.util.concurrent.ConcurrentHashMap

/**
 * Delegates handed over to a DRN page that is started by an intent: the router registers the
 * delegate under an id that travels in the intent, the page looks it up by that id and removes it
 * when it is destroyed.
 */
object DRNDelegateManager {
    private val delegates = ConcurrentHashMap<String, DRNDelegate>()

    @JvmStatic
    fun register(id: String, delegate: DRNDelegate) {
        delegates[id] = delegate
    }

    @JvmStatic
    fun getDRNDelegate(id: String): DRNDelegate? = delegates[id]

    /** Removes every id under which this delegate is registered. */
    @JvmStatic
    fun removeDelegate(delegate: DRNDelegate) {
        delegates.values.removeAll { it === delegate }
    }
}
