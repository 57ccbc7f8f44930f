/*
 * Holds a process-wide foreground flag and a list of observers. Each notify method sets the flag
 * first and then calls every registered observer with the matching event, so observers already see
 * the new state.
 */
package com.didi.drn.download.pkg.download.trigger

object AppState {
    var foreground: Boolean = false

    fun isForeground(): Boolean = foreground

    interface AppLifecycleObserver {
        fun onForeground()

        fun onBackground()
    }

    private val observers: MutableList<AppLifecycleObserver> = mutableListOf()

    /**
     * With isExecNowIfFore true and the app already foreground, the new observer gets onForeground
     * at once, since it missed the earlier notification.
     */
    fun addObserver(observer: AppLifecycleObserver, isExecNowIfFore: Boolean = false) {
        observers += observer

        if (foreground && isExecNowIfFore) {
            observer.onForeground()
        }
    }

    fun removeObserver(observer: AppLifecycleObserver) {
        observers -= observer
    }

    fun clearObservers() {
        observers.clear()
    }

    fun notifyBackground() {
        foreground = false
        // Iterates a copy, so an observer may add or remove observers inside its callback without
        // breaking the loop.
        observers.toList().forEach { it.onBackground() }
    }

    fun notifyForeground() {
        foreground = true
        observers.toList().forEach { it.onForeground() }
    }
}
