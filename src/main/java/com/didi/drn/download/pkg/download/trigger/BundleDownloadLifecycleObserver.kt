/*
 * Turns process lifecycle events into AppState updates. Pause marks the app as background. Resume
 * marks it as foreground and then rechecks whether staged downloads may start.
 */
package com.didi.drn.download.pkg.download.trigger

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.utils.LogUtils

class BundleDownloadLifecycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppBackgrounded() {
        LogUtils.logInfo("onAppBackgrounded")
        AppState.notifyBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppForegrounded() {
        LogUtils.logInfo("onAppForegrounded")
        // Must run before the trigger call below, because that call only resumes downloads when
        // AppState.foreground is already true.
        AppState.notifyForeground()

        // 触发扭转条件的判断和操作
        BundleDownloadManager.downloadTransferTrigger.handleWeakNetChange()
    }
}
