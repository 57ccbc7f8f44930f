/*
 * Forwards ON_RESUME and ON_PAUSE of whatever lifecycle this observer is added to into DRNState,
 * which passes them to the registered app-state listeners.
 */
package com.didi.drn.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * drn的app 前后台生命周期观察者
 * DRNLifecycleObserver
 */
internal class DRNLifecycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppForegrounded() {
        DRNState.notifyAppForeground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppBackgrounded() {
        DRNState.notifyAppBackground()
    }
}
