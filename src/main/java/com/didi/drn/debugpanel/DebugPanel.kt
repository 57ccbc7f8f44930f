/*
 * Keeps a list of per-bundle DPFpsInfo records built from DPEngineStateListener callbacks, and
 * forwards each callback to an inner listener that is set to MonitorFloatWindow's instance only
 * when isDebug holds. State callbacks append records, FPS callbacks drop records by bundleName,
 * and getEngineInfos turns the list into DPEngineInfo objects.
 */
package com.didi.drn.debugpanel

import com.didi.drn.debugpanel.core.impl.DPEngineInfo
import com.didi.drn.debugpanel.floatwindow.view.DPEngineStateListener
import com.didi.drn.debugpanel.floatwindow.view.DPFpsInfo
import com.didi.drn.debugpanel.floatwindow.view.MonitorFloatWindow
import com.didi.drn.util.Logger
import com.didichuxing.security.safecollector.WsgSecInfo
import com.facebook.react.bridge.ReactContext
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class DebugPanel : DPEngineStateListener {

    var listener: DPEngineStateListener? = null
    var reactContextRef: WeakReference<ReactContext>? = null
    /**
     * addFpsListener reassigns this list instead of editing it in place, so code holding the old
     * list keeps its old records.
     */
    var fpsInfos = CopyOnWriteArrayList<DPFpsInfo>()
    /**
     * Evaluated at most once per instance; isDebug and initListener both read this cached result.
     */
    val debugLazy = lazy { WsgSecInfo.M() }

    /**
     * Runs after the property initializers above, so debugLazy already exists when initListener
     * reads isDebug.
     */
    init {
        initListener()
    }

    override fun reset() {

        listener?.reset()
    }

    override fun addFpsListener(fpsListener: (DPFpsInfo) -> Unit) {
        val debugPanel = DPFpsInfo()
        fpsListener.invoke(debugPanel)
        // Example: with records for bundles A, B, A, a callback that fills bundleName A leaves
        // only B, and the new record itself is not stored.
        fpsInfos = fpsInfos.filter {
            it.bundleName != debugPanel.bundleName
        }.toCollection(CopyOnWriteArrayList<DPFpsInfo>())
        Logger.logWithTag(
            "DRN-Debug-Panel",
            "DebugPanel onDestroy, fpsInfos.size=${fpsInfos.size}"
        )
        listener?.addFpsListener(fpsListener)
    }

    override fun addStateListener(stateListener: (DPFpsInfo) -> Unit) {
        Logger.logWithTag(
            "DRN-Debug-Panel",
            "DebugPanel onRenderSuccess, thread = ${Thread.currentThread()}"
        )
        val debugPanel = DPFpsInfo()
        stateListener.invoke(debugPanel)
        // Appended without deduplication, so repeated callbacks for one bundle give several
        // entries.
        fpsInfos.add(debugPanel)
        Logger.logWithTag(
            "DRN-Debug-Panel",
            "DebugPanel onRenderSuccess, fpsInfos.size=${fpsInfos.size}" +
                    "fpsInfo=$debugPanel"
        )
        listener?.addStateListener(stateListener)
    }

    override fun removeFpsListener(fpsListener: (DPFpsInfo) -> Unit) {
        listener?.removeFpsListener(fpsListener)
    }

    fun getEngineInfos(): List<DPEngineInfo> {

        return fpsInfos.map {
            DPEngineInfo(
                it.bundleName,
                it.bundleName,
                it.bundleVersion,
                it.engineReuseState
            )
        }.toList()
    }

    fun getReactContext(): ReactContext? = reactContextRef?.get()

    val isDebug: Boolean get() = debugLazy.value

    fun initListener() {
        if (isDebug) {
            listener = MonitorFloatWindow.getInstance()
        }
    }

    fun setReactContext(reactContext: ReactContext) {
        // Calls WsgSecInfo.M() again on each call instead of reusing debugLazy.
        if (WsgSecInfo.M()) {
            reactContextRef = WeakReference(reactContext)
        }
    }
}
