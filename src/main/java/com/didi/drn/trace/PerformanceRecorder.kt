/*
 * Relays React Native load markers to registered BundleLoadListener objects. startRecord installs
 * a ReactMarker listener that stamps each marker, logs it and hands it to every listener in the
 * shared set. The copy-on-write set lets listeners be added or removed while a marker is being
 * dispatched.
 */
package com.didi.drn.trace

import android.os.SystemClock
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.didi.drn.util.Logger
import java.util.concurrent.CopyOnWriteArraySet

object PerformanceRecorder {

    val TAG = "PerformanceRecorder"
    /**
     * Set semantics mean that adding the same listener twice registers it only once.
     */
    private val listeners = CopyOnWriteArraySet<BundleLoadListener>()

    /**
     * 添加监听器
     * @param listener BundleLoadListener 监听器对象
     */
    fun addListener(listener: BundleLoadListener) {
        listeners.add(listener)
    }

     /**
     * 移除监听器
     * @param listener BundleLoadListener 监听器对象
     */
    fun removeListener(listener: BundleLoadListener) {
        listeners.remove(listener)
    }

    /**
     * 开始录制性能数据
     * 该方法会添加一个ReactMarker监听器，用于监听Bundle加载事件。
     */
    fun startRecord() {
        // Each call registers one more marker listener and nothing here removes it, so calling
        // startRecord twice delivers every marker twice.
        ReactMarker.addListener(object : ReactMarker.MarkerListener {
            // React Native hands markers on without a timestamp; they are stamped on arrival.
            override fun logMarker(reactMarkerConstants: ReactMarkerConstants, tag: String?, instanceKey: Int) {
                // uptimeMillis is monotonic time since boot, not wall-clock time, so stamps are
                // only comparable within one boot.
                logMarker(reactMarkerConstants, tag, instanceKey, SystemClock.uptimeMillis())
            }

            fun logMarker(reactMarkerConstants: ReactMarkerConstants, tag: String?, instanceKey: Int, timestamp: Long) {
                Logger.logWithTag(TAG, "logMarker() called with: p0 = $reactMarkerConstants, p1 = $tag,p2 = $instanceKey, p3 = $timestamp")
                // Iteration walks a snapshot of the set, so a listener removed during dispatch may
                // still receive this marker.
                listeners.forEach {
                    it.onBundleLoad(reactMarkerConstants, tag, instanceKey, timestamp)
                }
            }
        })
    }

}
