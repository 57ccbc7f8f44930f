/*
 * Retry handler for the error view, callable as a plain () -> Boolean. It reloads the page through
 * the delegate using the parent's context and reports the outcome.
 */
package com.didi.drn.container

import android.view.ViewGroup

import com.didi.drn.util.Logger
import com.didi.drn.util.TrackDataPoint

class ErrorViewRetryAction(
    private val delegate: InternalDRNContainerDelegate,
    private val parent: ViewGroup
) : () -> Boolean {
    override fun invoke(): Boolean {
        Logger.logWithTag(delegate.logTag, "retry btn click")
        val reloadSuccess = delegate.reload(parent.context, "retry btn click")
        val instanceInfo = delegate.instanceInfo
        // The tracking event is sent only when the delegate has instance info, with duration fixed
        // at 0. The reload result is returned either way.
        if (instanceInfo != null) {
            TrackDataPoint.trackEngineEvent(
                "drn_page_error_reload",
                reloadSuccess,
                drnDuration = 0L,
                drnBundleName = instanceInfo.disposeInstanceConfigValue.bundleName,
                drnPageName = instanceInfo.disposeInstanceConfigValue.moduleName,
                drnBundleVersion = instanceInfo.disposeInstanceConfigValue.bundleVersion,
                drnBuildVersion = instanceInfo.disposeInstanceConfigValue.timestamp
            )
        }
        return reloadSuccess
    }
}
