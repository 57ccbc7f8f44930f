/*
 * Declares the contract for a container that combines DRNMessenger and RNContainer. Companion
 * constants name event keys, container states and negative result codes. The abstract members
 * cover container state, delegate handling and attaching a ReactHost. Most other members have
 * default bodies that only write a log line and return an empty or neutral value (an empty map or
 * JSONObject, an empty string, false, "EMPTY" or null), so an implementer overrides only what it
 * needs. The deprecated delegate accessors forward to setDRNDelegate and getDRNDelegate, so both
 * pairs go through the same setter and getter.
 */
package com.didi.drn.api.core

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.didi.drn.api.DRNMessenger
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.EmitEventType
import com.didi.drn.util.Logger
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.drn.api.RNContainer
import com.facebook.react.ReactHost
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.interfaces.fabric.ReactSurface
import org.json.JSONException
import org.json.JSONObject

/**
 * Description : DRN容器
 */
interface DRNContainer : DRNMessenger, RNContainer {
    companion object {
        const val CALL_JS_EVENT_KEY = "DRN_CALL_JS_EVENT"
        const val APP_ACTIVE_KEY = "APP_ACTIVE"
        const val APP_BACKGROUND_KEY = "APP_BACKGROUND"
        const val CONTAINER_APPEAR_KEY = "RN_CONTAINER_APPEAR"
        const val CONTAINER_DISAPPEAR_KEY = "RN_CONTAINER_DISAPPEAR"
        const val INSTANCE_CONFIG_KEY = "DRN_INSTANCE_CONFIG"
        const val CONTAINER_DELEGATE_KEY = "DRN_CONTAINER_DELEGATE"

        /**
         * Container states numbered 0 to 3, in the order init, loading, rendered, error.
         */
        const val STATE_INIT = 0
        const val STATE_LOADING = 1
        const val STATE_RENDERED = 2
        const val STATE_ERROR = 3

        /**
         * Its value equals STATE_LOADING, so a bare Int of 1 can't be told apart without knowing
         * which constant it was compared against.
         */
        const val STATE_READY = 1

        const val DISABLE_SWIPE_BACK_KEY = "DRN_DISABLE_SWIPE_BACK"
        const val PAGE_NUM_KEY = "DRN_DRN_PAGE_NUM"

        const val RESULT_CODE_MINUS_ONE = -1

        const val RESULT_CODE_MINUS_TWO = -2

        const val RESULT_CODE_MINUS_THREE = -3
    }

    fun getContainerState(): Int

    fun setDRNDelegate(delegate: DRNDelegate)

    fun getDRNDelegate(): DRNDelegate?

    @Deprecated(
        "Use setDRNDelegate(delegate: DRNDelegate) instead.",
        ReplaceWith("com.didi.drn.business.delegate.DRNDelegate")
    )
    /**
     * This compiles because DRNBusinessDelegate is a DRNDelegate. The value is stored through
     * setDRNDelegate, so getDRNDelegate returns it as well.
     */
    fun setDelegate(delegate: DRNBusinessDelegate) {
        setDRNDelegate(delegate)
    }

    @Deprecated("Use getDRNDelegate() instead.")
    fun getDelegate(): DRNBusinessDelegate? {
        // The safe cast returns null when no delegate is set, and also when the one set is a
        // DRNDelegate but not a DRNBusinessDelegate. It never throws ClassCastException.
        return getDRNDelegate() as? DRNBusinessDelegate
    }

    fun getReactHost(): ReactHost?

    fun attachReactNative(reactHost: ReactHost)

    fun fetchArguments(drnInstanceInfo: DRNInstanceInfo, args: JSONObject?)

    fun emitEvent(eventName: String, eventType: EmitEventType, args: JSONObject?) {
        // The default logs under the label publishEvent() and drops the event name, type and args.
        Logger.logMessage("publishEvent() default impl...")
    }

    fun onPerformanceItem(
        item: String,
        time: Long
    ): MutableMap<String, Long> {
        Logger.logMessage("onPerformanceItem default impl...,with: item = $item, time = $time")
        // Each call returns a fresh empty map, so a caller that mutates it changes nothing shared.
        return mutableMapOf()
    }

    /**
     * The annotation makes Java callers handle JSONException, though this default returns an empty
     * object without throwing.
     */
    @Throws(JSONException::class)
    fun getPerformanceEvent(traceId: String): JSONObject {
        Logger.logMessage("getPerformanceEvent() default impl...: traceId = $traceId")
        return JSONObject()
    }

    fun getFTraceId(): String {
        Logger.logMessage("getFTraceId() default impl...")
        // Returns an empty string, not null, when no trace id is given.
        return ""
    }

    fun getCurrentContext(): Context? {
        // Unlike the other defaults, this one logs nothing.
        return null
    }

    fun onAppShow() {
        Logger.logMessage("onAppShow() default impl...")
    }

    fun onAppHide() {
        Logger.logMessage("onAppHide() default impl...")
    }

    fun enforceUpgrade() {
        Logger.logMessage("enforceUpgrade default impl...")
    }

    fun getReloadState(): Boolean {
        Logger.logMessage("getReloadState default impl...")
        return false
    }

    fun getBundleConfig(): JSONObject{
        Logger.logMessage("getBundleConfig default impl...")
        return JSONObject()
    }

    fun getCurEngineState(): String {
        Logger.logMessage("getCurEngineState default impl...")
        // Reports the literal "EMPTY" rather than null.
        return "EMPTY"
    }

    /**
     * 页面发布后回调
     */
    @Throws(JSONException::class)
    fun onRenderSuccess(surfaceID: Int) {
        // The default ignores surfaceID. The @Throws on the declaration still makes Java callers
        // catch JSONException.
        Logger.logMessage("onRenderSuccess default impl...")
    }

    @Throws(JSONException::class)
    fun handleException(
        result: DRNLoadResult,
        errorViewDelegate: ErrorViewDelegate?
    ) {
        // The default neither shows nor passes on the errorViewDelegate. The result is dropped
        // after logging.
        Logger.logMessage("handleException default impl...")
    }

    /**
     * 引擎容器被移除
     */
    fun onEngineRemoved(errorViewDelegate: ErrorViewDelegate?) {
        Logger.logMessage("onEngineRemoved default impl...")
    }

    // 回传engine状态，业务如需区分engine状态，可重写
    fun onEngineState(state: String) {
        Logger.logMessage("onEngineState default impl...")
    }

    // 耗时打点
    fun putPerformanceEvent(
        eventName: String,
        ts: Long,
        source: String,
        type: String,
        attrs: String?
    ) {
        Logger.logMessage(
            "putPerformanceEvent default impl...,with: eventName = $eventName, ts = $ts" +
                        ",source = $source,type = $type,attrs = $attrs"
        )
    }

    /**
     * The two overloads differ only in the type of initialProps, WritableNativeMap or Bundle. Both
     * return null unless overridden, so no surface is created by default.
     */
    fun createSurface(
        context: Context,
        parent: ViewGroup,
        moduleName: String,
        initialProps: WritableNativeMap?,
        startTime: Long
    ): ReactSurface? = null

    fun createSurface(
        context: Context,
        parent: ViewGroup,
        moduleName: String,
        initialProps: Bundle?,
        startTime: Long
    ): ReactSurface? = null
}
