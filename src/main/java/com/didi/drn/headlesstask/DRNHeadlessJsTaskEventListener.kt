/*
 * Extends the headless JS task listener with a callback for when the React context is ready, plus
 * an error hook.
 */
package com.didi.drn.headlesstask

import androidx.annotation.CallSuper

import com.facebook.react.bridge.ReactContext
import com.facebook.react.jstasks.HeadlessJsTaskEventListener

interface DRNHeadlessJsTaskEventListener : HeadlessJsTaskEventListener {

    fun onReactContextReady(reactContext: ReactContext)

    @CallSuper
    fun onTaskError(errorCode: Int, throwable: Throwable, isFatal: Boolean) {
        // The default forwarding drops errorCode, so overrides marked CallSuper still reach
        // onTaskException, which does nothing unless overridden.
        onTaskException(throwable, isFatal)
    }

    fun onTaskException(throwable: Throwable, isFatal: Boolean) {}
}
