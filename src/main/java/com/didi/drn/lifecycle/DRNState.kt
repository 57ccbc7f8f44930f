/*
 * Keeps two listener registries, one for app foreground and background and one for container
 * foreground and background. Each notify method calls the listeners of its registry in the order
 * they were added. App-state listeners share one lock for add, remove, clear and the copy taken
 * before notifying. Container listeners are added and iterated directly. When a listener throws,
 * notification stops at that listener and the exception is printed, not rethrown.
 */
package com.didi.drn.lifecycle

/**
 * DRN 状态信息管理对象，维护目前DRN的状态信息，例如 app 前后台等
 */
object DRNState {

    interface DRNAppStateListener {
        fun onBackground()
        fun onForeground()
    }

    interface DRNContainerStateListener {
        fun onContainerForeground()
        fun onContainerBackground()
    }

    private val appStateListeners = mutableListOf<DRNAppStateListener>()
    private val containerStateListeners = mutableListOf<DRNContainerStateListener>()
    private val lock = Any()

    fun addAppStateListener(listener: DRNAppStateListener) {
        synchronized(lock) {
            appStateListeners.add(listener)
        }
    }

    fun addContainerStateListener(listener: DRNContainerStateListener) {
        containerStateListeners.add(listener)
    }

    fun clearAppStateListeners() {
        synchronized(lock) {
            appStateListeners.clear()
        }
    }

    fun notifyAppForeground() {
        // An exception from one listener ends the loop, so the listeners after it in the list are
        // not told of this change.
        try {
            // The list is copied under the lock and the listeners are called outside it. A
            // listener can therefore add or remove listeners during its callback without changing
            // the list being iterated.
            synchronized(lock) { appStateListeners.toList() }.forEach {
                it.onForeground()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun notifyContainerForeground() {
        try {
            containerStateListeners.forEach {
                it.onContainerForeground()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun notifyAppBackground() {
        try {
            synchronized(lock) { appStateListeners.toList() }.forEach {
                it.onBackground()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun notifyContainerBackground() {
        try {
            containerStateListeners.forEach {
                it.onContainerBackground()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun removeAppStateListener(listener: DRNAppStateListener) {
        synchronized(lock) {
            appStateListeners.remove(listener)
        }
    }
}
