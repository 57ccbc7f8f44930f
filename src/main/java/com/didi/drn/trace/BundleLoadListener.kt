/*
 * Callback for React marker events that PerformanceRecorder relays with a timestamp.
 */
package com.didi.drn.trace

import com.facebook.react.bridge.ReactMarkerConstants

interface BundleLoadListener {
    fun onBundleLoad(marker: ReactMarkerConstants?, tag: String?, instance: Int, timestamp: Long)
}
