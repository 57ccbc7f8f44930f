/*
 * Ties batch polling to a lifecycle. On pause it logs and stops polling through BatchProcessor,
 * and on resume it logs and hands control back to BatchProcessor.backToForeground.
 */
package com.draberio.bundle.manager.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.draberio.bundle.manager.core.batch.BatchProcessor
import com.draberio.bundle.manager.util.LogUtils

class BundleLifecycleObserver : LifecycleObserver{
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppBackgrounded() {
        LogUtils.info("onAppBackgrounded drn-bundle-manager")
        BatchProcessor.stopPolling()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppForegrounded() {
        LogUtils.info("onAppForegrounded drn-bundle-manager")
        BatchProcessor.backToForeground()
    }
}
