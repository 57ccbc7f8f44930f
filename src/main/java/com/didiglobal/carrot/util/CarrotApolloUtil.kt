/*
 * Fans Apollo SDK events out to Runnables registered at runtime. The init block runs on first use
 * of the object and hands Apollo an OnCacheLoadedListener and an OnToggleStateChangeListener. When
 * either fires, the matching notify method runs every registered Runnable on Dispatchers.Default.
 * Each list is guarded by synchronizing on the list itself in add, remove and notify.
 */
package com.didiglobal.carrot.util

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 感知阿波罗动作或信息而订制
 */
object CarrotApolloUtil {

    /**
     * Duplicates are allowed; remove drops one matching entry per call.
     */
    private val cacheLoadedListeners = ArrayList<Runnable>()
    private val toggleStateListeners = ArrayList<Runnable>()

    init {
        Apollo.a(object : OnCacheLoadedListener {
            override fun onCacheAlreadyLoaded() {
                notifyCacheLoaded()
            }
        })
        Apollo.b(object : OnToggleStateChangeListener {
            override fun onStateChanged() {
                notifyToggleStateChange()
            }
        })
    }

    fun addCacheLoadedListener(run: Runnable) {
        synchronized(cacheLoadedListeners) { cacheLoadedListeners.add(run) }
    }

    fun removeCacheLoadedListener(run: Runnable) {
        synchronized(cacheLoadedListeners) { cacheLoadedListeners.remove(run) }
    }

    fun addToggleStateListener(run: Runnable) {
        synchronized(toggleStateListeners) { toggleStateListeners.add(run) }
    }

    fun removeToggleStateListener(run: Runnable) {
        synchronized(toggleStateListeners) { toggleStateListeners.remove(run) }
    }

    private fun notifyCacheLoaded() {
        GlobalScope.launch(Dispatchers.Default) {
            // Listeners run from a copy while the lock is held, so a listener that adds or removes itself here
            // never affects this pass; adding from another thread waits until every listener
            // returns.
            synchronized(cacheLoadedListeners) {
                cacheLoadedListeners.toList().forEach {
                    it.run()
                }
            }
        }
    }

    /**
     * Same scheme as the cache-loaded path. A Runnable that throws ends the pass, so later
     * listeners are skipped for that event.
     */
    private fun notifyToggleStateChange() {
        GlobalScope.launch(Dispatchers.Default) {
            synchronized(toggleStateListeners) {
                toggleStateListeners.toList().forEach {
                    it.run()
                }
            }
        }
    }
}
