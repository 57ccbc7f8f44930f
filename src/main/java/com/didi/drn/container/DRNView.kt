/*
 * Implements the DRN container as an Android FrameLayout that forwards every DRNContainer
 * operation to one InternalDRNContainerDelegate given at construction. The view holds no rendering
 * or engine state of its own. The delegate gets the view once in init and then handles surface
 * creation, events, lifecycle, performance data, reload and error views. Window attach, detach and
 * visibility callbacks are only logged here. The app show and hide callbacks run the inherited
 * behavior first and then the delegate's. Because the view is registered inside init,
 * initContainerView always runs before any other delegate call made through this view.
 */
package com.didi.drn.container

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.didi.drn.DRNEngine
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.EmitEventType
import com.didi.drn.util.Logger
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.ReactHost
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.interfaces.fabric.ReactSurface

import kotlin.ReplaceWith

import org.json.JSONException
import org.json.JSONObject

@Keep
class DRNView(
    context: Context,
    private val containerType: ContainerType,
    private val internalDRNContainerDelegate: InternalDRNContainerDelegate,
) : FrameLayout(context), DRNContainer {

    private val TAG = "DRNView"
    init {
        // Logs whether the engine reported a successful init. Construction goes on either way, so
        // the view exists even when the engine did not start.
        Logger.logMessage("DRN SDK init state:" + DRNEngine.isInitSuccess() )
        // Registers this view and its container type with the delegate on every construction,
        // before the instance is returned to the caller. TAG is already set at this point because
        // it is declared above this block.
        internalDRNContainerDelegate.initContainerView(this,containerType)
    }

    /**
     * Overload that takes initial props as a Bundle. The WritableNativeMap overload below forwards
     * to the delegate the same way, and both may return null when the delegate creates no surface.
     */
    override fun createSurface(
        context: Context,
        parent: ViewGroup,
        moduleName: String,
        initialProps: Bundle?,
        startTime: Long
    ): ReactSurface? {
        return internalDRNContainerDelegate.createSurface(
            context, parent, moduleName, initialProps, startTime)
    }

    /**
     * Not part of DRNContainer. It passes a render trace record to the delegate's trackEvent with
     * the arguments in the same order.
     */
    fun drnRenderTrace(
        event: String,
        result: String?,
        duration: Long?,
        bundleName: String,
        moduleName: String,
        isLocalBundle: Int,
        extra: JSONObject
    ) {
        internalDRNContainerDelegate.trackEvent(
            event, result, duration, bundleName, moduleName, isLocalBundle, extra)
    }

    /**
     * Returns the context this view was constructed with, which is also the context the delegate
     * reaches through the view.
     */
    override fun getCurrentContext(): Context {
        return context
    }

    override fun onAppHide() {

        // The inherited onAppHide runs before the delegate's, so any default container behavior
        // comes first. onAppShow below keeps the same order.
        super.onAppHide()
        internalDRNContainerDelegate.onAppHide()
    }

    override fun onAppShow() {

        super.onAppShow()
        internalDRNContainerDelegate.onAppShow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.logWithTag(TAG, "onAttachedToWindow() called $this")
    }

    override fun onDetachedFromWindow() {

        super.onDetachedFromWindow()
        // Detach is logged with a stack trace, while attach and visibility changes log only a
        // message.
        Logger.logWithStackTrace(TAG, "onDetachedFromWindow() called $this")

    }


   override  fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        Logger.logWithTag(TAG, "onWindowVisibilityChanged() called with: visibility = $visibility")
    }

    /**
     * 用于支持ViewStackMode 标记当前View是否为顶部
     * @param isTopStack 是否为顶层ViewStack
     */
    fun setIsTopViewStack(isTopStack:Boolean) {
        // Only the flag is forwarded; the view itself does not record whether it is on top.
        internalDRNContainerDelegate.setTopStack(isTopStack)
    }

    /**
     * 用于支持ViewStackMode 设置ViewStackMode
     * @param isStackMode ViewStackMode
     */
    fun setViewStackMode(isStackMode:Int) {
        internalDRNContainerDelegate.setStackMode(isStackMode)
    }

    /**
     * Same forwarding as the Bundle overload, but the props are already in WritableNativeMap form.
     */
    override fun createSurface(
        context: Context,
        parent: ViewGroup,
        moduleName: String,
        initialProps: WritableNativeMap?,
        startTime: Long
    ): ReactSurface? {
        return  internalDRNContainerDelegate.createSurface(context, parent, moduleName, initialProps, startTime)
    }

    override fun acquirePageInfo(): JSONObject {
        return internalDRNContainerDelegate.acquirePageInfo()
    }

    override fun addLocalEvent(eventName: String?, drnFunction: DRNFunction?) {
        // The !! operators turn a null eventName or drnFunction into a NullPointerException here,
        // before the delegate is reached.
        internalDRNContainerDelegate.addLocalEvent(eventName!!, drnFunction!!)
    }

    override fun attachReactNative(reactHost: ReactHost) {
        return  internalDRNContainerDelegate.attachReactNative(reactHost)
    }

    @Deprecated("Deprecated in Java")
    override fun callJSFunction(functionName: String?, data: JSONObject?) {
        // As in addLocalEvent, a null functionName or data throws a NullPointerException before
        // the delegate is called.
        internalDRNContainerDelegate.callJSFunction(functionName!!, data!!)
    }


    override fun emitEvent( eventName:String,  eventType: EmitEventType, args: JSONObject?) {

        internalDRNContainerDelegate.emitEvent(eventName, eventType, args)
    }

    override fun enforceUpgrade() {
        return  internalDRNContainerDelegate.enforceUpgrade()
    }

    override fun fetchArguments(drnInstanceInfo: DRNInstanceInfo, args: JSONObject?) {
        internalDRNContainerDelegate.fetchArguments(drnInstanceInfo, args)
    }

    override fun getBundleConfig(): JSONObject {
        return internalDRNContainerDelegate.getBundleConfig()
    }

    override fun getContainerState(): Int {
        return internalDRNContainerDelegate.getContainerState()
    }

    override fun getCurEngineState(): String {
        return internalDRNContainerDelegate.getCurEngineState()
    }

    @Deprecated("Use getDRNDelegate() instead.")
    override fun getDelegate(): DRNBusinessDelegate? {
        return  internalDRNContainerDelegate.getDelegate()
    }

    override fun getDRNDelegate(): DRNDelegate? {
        return  internalDRNContainerDelegate.getDRNDelegate()
    }

    override fun getFTraceId(): String {
        return  internalDRNContainerDelegate.getFTraceId()
    }
    @Throws(JSONException::class)
    override fun getPerformanceEvent(traceId: String): JSONObject {
        return  internalDRNContainerDelegate.getPerformanceEvent(traceId)
    }

    override fun getReactHost(): ReactHost? {
        return internalDRNContainerDelegate.getReactHost()
    }

    override fun getReloadState(): Boolean {
        return internalDRNContainerDelegate.getReloadState()
    }

    @Throws(JSONException::class)
    override fun handleException(result: DRNLoadResult, errorViewDelegate: ErrorViewDelegate?) {
        return internalDRNContainerDelegate.handleException(result,errorViewDelegate)
    }

    override fun onDestroy(activity: Activity?) {
        return  internalDRNContainerDelegate.onDestroy(activity)    }

    override fun onEngineRemoved(errorViewDelegate: ErrorViewDelegate?) {
        return  internalDRNContainerDelegate.onEngineRemoved(errorViewDelegate)
    }

    override fun onEngineState(state: String ) {

        return internalDRNContainerDelegate.onEngineState(state)
    }

    override fun onPause(activity: Activity?) {
        return  internalDRNContainerDelegate.onPause(activity)
    }

    override fun onPerformanceItem(item: String, time: Long): MutableMap<String, Long> {
        return  internalDRNContainerDelegate.onPerformanceItem(item, time)
    }

    @Throws(JSONException::class)
    override fun onRenderSuccess(surfaceID: Int) {
        return internalDRNContainerDelegate.onRenderSuccess(surfaceID)

    }
    override fun onResume(activity: Activity?) {
        return  internalDRNContainerDelegate.onResume(activity)
    }

    override fun putPerformanceEvent(
        eventName: String,
        ts: Long,
        source: String,
        type: String,
        attrs: String?
    ) {
        return  internalDRNContainerDelegate.putPerformanceEvent(eventName, ts, source, type, attrs)
    }

    /**
     * The success flag is whatever the delegate returns. ErrorViewRetryAction calls the delegate's
     * reload directly with the same arguments and does not go through this view.
     */
    override fun reload(context: Context, reason: String): Boolean {
        return  internalDRNContainerDelegate.reload(context, reason)
    }
    override fun setDRNDelegate(delegate: DRNDelegate) {
        return  internalDRNContainerDelegate.setDRNDelegate(delegate)
    }

    @Deprecated(
        "Use setDRNDelegate(delegate: DRNDelegate) instead.",
        ReplaceWith("com.didi.drn.business.delegate.DRNDelegate")
    )
    /**
     * This setter and setDRNDelegate forward separately, so at this layer setting one delegate
     * type does not touch the other.
     */
    override fun setDelegate(delegate: DRNBusinessDelegate) {
        return  internalDRNContainerDelegate.setDelegate(delegate)
    }

    override fun showErrorView(errorViewDelegate: ErrorViewDelegate) {
        return  internalDRNContainerDelegate.showErrorView(errorViewDelegate)
    }


}
