/*
 * Wraps a ReactHostImpl, passing every ReactHost call straight through to it, and adds
 * engine-reuse bookkeeping: a set of attached DRNContainers, a numeric engine state, the bound
 * BundleKey and a force-upgrade broadcast receiver. moveToState drives teardown. Detaching the
 * last container enters state 4, which either starts an idle countdown or resets at once,
 * depending on the style. Load failure (state 5) and a completed upgrade (state 6) reset
 * immediately. resetEngine clears the containers, drops this host from DRNEngine's pool lists and
 * destroys the wrapped host. Engine exceptions are wrapped into ExceptionRequests aimed at the
 * active container, and all container access locks on the set itself.
 */
package com.facebook.react.runtime

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.didi.drn.DRNEngine
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.errorview.ErrorViewDelegateImpl
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.exception.type.ExceptionFrom
import com.didi.drn.exception.type.JavascriptException
import com.didi.drn.util.DRNCountDownTimer
import com.didi.drn.util.ForceUpgradeBroadcastReceiver
import com.didi.drn.util.Logger
import com.draberio.bundle.manager.util.DRNBundleBroadcastUtil
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.MemoryPressureRouter
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.JSBundleLoaderDelegate
import com.facebook.react.bridge.JSExceptionHandler
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.fabric.FabricUIManager
import com.facebook.react.interfaces.TaskInterface
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.uimanager.events.EventDispatcher
import org.json.JSONException
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class DRNReactHostDelegate(val reactHostImpl: ReactHostImpl) : ReactHost,
    JSExceptionHandler {
    private val tag = "DRNReactHostDelegate"

    // Container set
    private val mAttachedContainers = Collections.synchronizedSet(HashSet<DRNContainer>())

    /**
     * Int hash code plus uptime milliseconds, so the result is a Long.
     */
    val hostId = hashCode() + SystemClock.uptimeMillis()

    /**
     * Starts at 0 and changes only through moveToState.
     */
    private var mEngineState = AtomicInteger(0)

    private var mTimeStamp: Long = 0L

    /**
     * Read in state 4: with the default value 3 the idle countdown starts, and any other value
     * resets the engine at once.
     */
    private var mStyle = AtomicInteger(3)

    // BundleKey
    private var mCurBundleKey: BundleKey? = null

    private var mForceUpgradeBroadcastReceiver: ForceUpgradeBroadcastReceiver? = null

    /**
     * Read once at construction, with 120000 ms passed as the default.
     */
    private val mNotInUseTimeoutMs: Int = DRNEngine.traceImpl.getIntParam(
        "switch_drn_reuse_engine", "not_in_use_time", 120000
    )

    /**
     * Started when state 4 is entered with style 3, and cancelled on states 2, 5 and 6. If it runs
     * out, the engine is reset without any further state change.
     */
    private val mCountDownTimer: DRNCountDownTimer = object : DRNCountDownTimer(mNotInUseTimeoutMs.toLong()) {
        override fun onFinish() {
            Logger.logWithTag(tag, "NOT_IN_USE_STATE with timeout... $mCurBundleKey")
            resetEngine()
        }
    }

    private val loaded = AtomicBoolean(false)

    private val ready = AtomicBoolean(false)

    /**
     * Lets show and hide events alternate. Each compareAndSet succeeds only from the opposite
     * value, so repeated calls emit nothing.
     */
    private var appShown: AtomicBoolean = AtomicBoolean(false)
    val requestCounter = AtomicLong(0L)

    /**
     * A move to a higher number is always applied. A move to an equal or lower number is applied
     * only when both numbers are even. For example, 4→2 is applied, 5→4 and 4→3 are ignored, and
     * 4→4 is applied again and restarts the countdown. The side effects run after the new state is
     * stored.
     */
    fun moveToState(newState: Int) {
        val oldState = mEngineState.get()
        Logger.logWithTag(
            tag,
            "moveToState..., " + "oldState:" + mEngineState.get() + ",newState:$newState"
        )
        // The state only moves forward, except from one even state to another.
        if (newState <= oldState) {
            if (oldState % 2 != 0 || newState % 2 != 0) {
                return
            }
        }
        mEngineState.set(newState)
        when (newState) {
            2 -> {
                mCountDownTimer.cancel()
                updateTimeStamp()
            }

            4 -> {
                if (style == 3) {
                    mCountDownTimer.start()
                } else {
                    resetEngine()
                }
            }

            5,
            6 -> {
                mCountDownTimer.cancel()
                resetEngine()
            }
        }
    }

    /**
     * Runs under the container lock, so no container can attach while the host is being removed
     * from the pool lists and destroyed. detachContainer calls this while already holding that
     * lock, which works because Java monitors are reentrant.
     */
    private fun resetEngine() {
        synchronized(mAttachedContainers) {
            mAttachedContainers.clear()
            mCurBundleKey?.let {
                DRNEngine.reactHostPool.removeReactHost(it)
            }
            DRNEngine.reactHostPool.removePreloadReactHost(this)
            DRNEngine.reactHostPool.removeDevReactHost(this)
            // Host-destroy lifecycle runs before destroyWithReason unregisters the receiver and
            // destroys the wrapped host.
            onHostDestroy()
            destroyWithReason("clearContext")
        }
    }

    fun attachContainer(drnContainer: DRNContainer) {
        // Size is read before the lock and only for logging.
        val size = mAttachedContainers.size
        Logger.logWithTag(tag, "attachDRNContainer..., $drnContainer ,size :$size")
        synchronized(mAttachedContainers) {
            mAttachedContainers.add(drnContainer)
        }
    }

    fun detachContainer(drnContainer: DRNContainer) {
        val size = mAttachedContainers.size
        Logger.logWithTag(tag, "detachDRNContainer..., $drnContainer ,size :$size")
        synchronized(mAttachedContainers) {
            mAttachedContainers.remove(drnContainer)
            // Only the last detach moves to state 4 and emits ON_APP_HIDE; earlier detaches just
            // shrink the set.
            if (mAttachedContainers.isEmpty()) {
                moveToState(4)
                emitAppHideEvent2()
            }
        }
    }

    val style: Int
        get() = mStyle.get()

    fun setStyle(style: Int) {
        mStyle.set(style)
    }

    /**
     * Unregisters the force-upgrade receiver only when an application is available. The wrapped
     * host is destroyed in every case.
     */
    fun destroyWithReason(reason: String) {
        val application = DRNEngine.currentApplication
        if (application != null) {
            val receiver = mForceUpgradeBroadcastReceiver
            if (receiver != null) {
                DRNBundleBroadcastUtil.unregisterReceiver(application, receiver)
            }
        }
        destroy(reason, null)
    }

    fun updateTimeStamp() {
        Logger.logWithTag(tag, "latestTimeStamp...")
        // Uptime milliseconds taken on each entry to state 2.
        this.mTimeStamp = SystemClock.uptimeMillis()
    }

    /**
     * Returns null when empty, and the only element when there is one. With several, it returns
     * the first in state 1; failing that, the last in hash iteration order, e.g. elementAt(2) of
     * three.
     */
    fun findActiveContainer(): DRNContainer? {
        synchronized(mAttachedContainers) {
            return if (mAttachedContainers.isNotEmpty()) {
                if (mAttachedContainers.size == 1) {
                    mAttachedContainers.elementAt(0)
                } else {
                    for (container in mAttachedContainers) {
                        if (container.getContainerState() == 1) {
                            return container
                        }
                    }
                    mAttachedContainers.elementAt(mAttachedContainers.size - 1)
                }
            } else {
                null
            }
        }
    }

    /**
     * Always replaces the bound key. The receiver is created at most once and only for a
     * non-preload key, so a later key keeps the receiver built from the first key's bundle name.
     */
    fun bindBundleKey2(bundleKey: BundleKey) {
        mCurBundleKey = bundleKey
        if (mForceUpgradeBroadcastReceiver == null && !bundleKey.isPreload()) {
            mForceUpgradeBroadcastReceiver = ForceUpgradeBroadcastReceiver(
                bundleKey.bundleName, WeakReference(this)
            )
            val application = DRNEngine.currentApplication
            // Registers only if an application exists; otherwise the receiver stays set and is
            // never registered here.
            if (application != null) {
                val receiver = mForceUpgradeBroadcastReceiver
                if (receiver != null) {
                    Logger.logWithTag(tag, "bindBundleKey() called register DRNBundleBroadcast Receiver")
                    DRNBundleBroadcastUtil.registerReceiver(application, receiver)
                }
            }
        } else {
            Logger.logWithTag(tag, "bindBundleKey ..., mForceUpgradeBroadcastReceiver is registed")
        }
    }

    fun getEngineState(): Int {
        return mEngineState.get()
    }

    // lifecycle
    fun emitAppHideEvent2() {
        if (appShown.compareAndSet(true, false)) {
            Logger.logWithTag(tag, "emitAppHideEvent() called with: ON_APP_HIDE $this")
            reactHostImpl.currentReactContext?.emitDeviceEvent("ON_APP_HIDE")
        }
    }

    fun emitAppShowEvent2() {
        Logger.logWithTag(tag, "emitAppShowEvent() called")
        if (appShown.compareAndSet(false, true)) {
            Logger.logWithTag(tag, "called with: ON_APP_SHOW $this")
            reactHostImpl.currentReactContext?.emitDeviceEvent("ON_APP_SHOW")
        }
    }

    fun isLoaded() = loaded.get()

    fun setLoaded(load: Boolean) = loaded.set(load)

    fun isUpgradeCompleted(): Boolean {
        // False when no key is bound.
        val name = mCurBundleKey?.bundleName ?: return false
        // The map is shared by every delegate and keyed by bundle name. Another host bound to the
        // same bundle therefore sees the same flag.
        return upgradeCompletedMap.getOrDefault(name, false)
    }

    fun setUpgradeCompleted2(isCompleted: Boolean) {
        // Does nothing when no key is bound. Only a true value moves to state 6, which resets this
        // engine.
        this.mCurBundleKey?.bundleName?.let {
            upgradeCompletedMap[it] = isCompleted
            if (isCompleted) {
                moveToState(6)
            }
        }
    }

    @Throws(JSONException::class)
    fun handleLoadFailure(e: DRNLoadResult, errorViewDelegate: ErrorViewDelegate?) {
        // Containers are notified before the move to state 5, because that move resets the engine
        // and clears the set.
        synchronized(mAttachedContainers) {
            for (attachedContainer in mAttachedContainers) {
                attachedContainer.handleException(e, errorViewDelegate)
            }
        }
        moveToState(5)
    }

    fun notifyContainersEngineRemoved() {
        synchronized(mAttachedContainers) {
            for (attachedContainer in mAttachedContainers) {
                // Each container gets its own delegate's error view delegate, or a new
                // ErrorViewDelegateImpl when there is none.
                attachedContainer.onEngineRemoved(
                    attachedContainer.getDRNDelegate()?.getErrorViewDelegate() ?: ErrorViewDelegateImpl()
                )
            }
        }
        // Destroys the host but does not clear the set or the pool entries itself.
        onHostDestroy()
        destroyWithReason("removeEldestReactHost")
    }

    fun notifyContainerUpgrade() {
        synchronized(mAttachedContainers) {
            Logger.logWithTag(tag, "notifyContainerUpgrade ,mAttachedContainers size is :${mAttachedContainers.size}")
            for (container in mAttachedContainers) {
                container.enforceUpgrade()
            }
        }
    }

    fun getCurBundleKey(): BundleKey? {
        return mCurBundleKey
    }

    // React Core Api
    fun createSurface(context: Context, moduleName: String, initialProps: WritableNativeMap?): ReactSurface? {
        return reactHostImpl.createSurface(context, moduleName, initialProps?.let { Arguments.toBundle(it) })
    }

    override val reactQueueConfiguration: ReactQueueConfiguration?
        get() = reactHostImpl.reactQueueConfiguration

    override fun onHostLeaveHint(activity: Activity?) {
        reactHostImpl.onHostLeaveHint(activity)
    }

    override fun onHostPause(activity: Activity?) {
        reactHostImpl.onHostPause(activity)
    }

    override fun onHostDestroy(activity: Activity?) {
        reactHostImpl.onHostDestroy(activity)
    }

    override fun onHostResume(activity: Activity?, defaultBackButtonImpl: DefaultHardwareBackBtnHandler?) {
        reactHostImpl.onHostResume(activity, defaultBackButtonImpl)
    }

    override fun onConfigurationChanged(context: Context) {
        reactHostImpl.onConfigurationChanged(context)
    }

    override fun destroy(reason: String, ex: Exception?): TaskInterface<Void> {
        return reactHostImpl.destroy(reason, ex)
    }

    override fun destroy(
        reason: String,
        ex: Exception?,
        onDestroyFinished: (Boolean) -> Unit
    ): TaskInterface<Void> {
        return reactHostImpl.destroy(reason, ex, onDestroyFinished)
    }

    override fun reload(reason: String): TaskInterface<Void> {
        return reactHostImpl.reload(reason)
    }

    override fun onNewIntent(intent: Intent) {
        reactHostImpl.onNewIntent(intent)
    }

    override fun onHostResume(activity: Activity?) {
        reactHostImpl.onHostResume(activity)
    }

    override val currentReactContext: ReactContext?
        get() = reactHostImpl.currentReactContext

    override fun invalidate() {
        reactHostImpl.invalidate()
    }

    override val devSupportManager: DevSupportManager?
        get() = reactHostImpl.devSupportManager

    override fun addBeforeDestroyListener(onBeforeDestroy: () -> Unit) {
        reactHostImpl.addBeforeDestroyListener(onBeforeDestroy)
    }

    override fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {
        reactHostImpl.addReactInstanceEventListener(listener)
    }

    override fun removeReactInstanceEventListener(listener: ReactInstanceEventListener) {
        reactHostImpl.removeReactInstanceEventListener(listener)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        reactHostImpl.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun start(): TaskInterface<Void> {
        return reactHostImpl.start()
    }

    override fun onBackPressed(): Boolean {
        return reactHostImpl.onBackPressed()
    }

    override fun removeBeforeDestroyListener(onBeforeDestroy: () -> Unit) {
        reactHostImpl.removeBeforeDestroyListener(onBeforeDestroy)
    }

    override fun onWindowFocusChange(hasFocus: Boolean) {
        reactHostImpl.onWindowFocusChange(hasFocus)
    }

    override val lifecycleState: LifecycleState
        get() = reactHostImpl.lifecycleState

    override fun onHostPause() {
        reactHostImpl.onHostPause()
    }

    override fun onHostDestroy() {
        reactHostImpl.onHostDestroy()
    }

    override val memoryPressureRouter: MemoryPressureRouter
        get() = reactHostImpl.memoryPressureRouter

    override fun createSurface(context: Context, moduleName: String, initialProps: Bundle?): ReactSurface {
        return reactHostImpl.createSurface(context, moduleName, initialProps)
    }

    /**
     * True when a surface for this module name is attached to the wrapped host.
     */
    public fun hasModule(moduleName: String): Boolean {
        return reactHostImpl.isSurfaceWithModuleNameAttached(moduleName)
    }

    public fun hasSurface(surface: ReactSurfaceImpl): Boolean {
        return reactHostImpl.isSurfaceAttached(surface)
    }

    public fun attachSurface(surface: ReactSurfaceImpl) {
        reactHostImpl.attachSurface(surface)
    }

    /**
     * Attaches through the same attachSurface call as attachSurface does.
     */
    public fun registerSurface(surface: ReactSurfaceImpl) {
        reactHostImpl.attachSurface(surface)
    }
    public fun removeSurface(surface: ReactSurfaceImpl) {
        reactHostImpl.detachSurface(surface)
    }

    public fun loadBundle(jsBundleLoader: JSBundleLoader, callback: JSBundleLoadCallback) {
        // The loader is wrapped so that the callback hears of the bundle, with the source URL it
        // reports, as soon as the instance has loaded it.
        val reportingLoader = object : JSBundleLoader() {
            // The callback runs on whichever thread the instance calls loadScript from, and only
            // after a normal return. If loading throws, it is not called.
            override fun loadScript(delegate: JSBundleLoaderDelegate): String =
                jsBundleLoader.loadScript(delegate).also { callback.onComplete(it) }
        }
        reactHostImpl.loadBundle(reportingLoader)
    }

    public fun isReady(): Boolean {return ready.get()}

    public fun setReady(ready: Boolean) {this.ready.set(ready)}

    /**
     * The live synchronized set, not a copy, so callers that iterate it must lock on it.
     */
    public fun getAttachedContainers(): MutableSet<DRNContainer>
            = mAttachedContainers

    /**
     * Returns false as soon as any container is in state 1, and true when none is, including when
     * the set is empty.
     */
    public fun allContainersActive(): Boolean {
        synchronized(mAttachedContainers) {
            for (attachedContainer in mAttachedContainers) {
                if (attachedContainer.getContainerState() == 1)
                    return false
            }
            return true
        }
    }

    /**
     * A JavascriptException is rebuilt with the same message, title, fatal flag and origin data,
     * but marked as coming from the engine. Any other exception becomes a DRNJavaFatalException
     * with a fixed title and generated error JSON. Both target findActiveContainer(), which may be
     * null.
     */
    override fun handleException(e: Exception) {
        val jsException = if (e is JavascriptException) {
            ExceptionRequest(
                JavascriptException(
                    e.message,
                    e.title, e.isFatal, ExceptionFrom.ENGINE
                ),
                findActiveContainer(), e.originData, this
            )
        } else {
            // Recorded only for non-JavaScript exceptions.
            DRNEngine.traceImpl.record("DRN-TRACE-EXCEPTION", "handleException CALL")
            ExceptionRequest(
                DRNJavaFatalException(
                    e.message,
                    "DRN引擎错误（引擎发生错误）",
                    ExceptionFrom.ENGINE
                ),
                findActiveContainer(),
                DRNExceptionUtils.createFunctionErrorJson(true, "handleHostException, engine is error"),
                this
            )
        }
        ExceptionDistributionCenter.dispatch(jsException)
    }

    fun getFabricUIManager(): FabricUIManager? = reactHostImpl.uiManager

    fun getEventDispatcher(): EventDispatcher? = reactHostImpl.eventDispatcher

    fun getTimeStamp(): Long {
        return mTimeStamp
    }

    public fun <T : NativeModule> getNativeModule(nativeModuleInterface: Class<T>): T?
            = reactHostImpl.getNativeModule(nativeModuleInterface)

    public fun <T : NativeModule> hasNativeModule(nativeModuleInterface: Class<T>): Boolean
            = reactHostImpl.hasNativeModule(nativeModuleInterface)

    public fun getNativeModuleByName(nativeModuleName: String): NativeModule?
            = reactHostImpl.getNativeModule(nativeModuleName)

    fun getNativeModules2(): MutableCollection<out NativeModule>
            = reactHostImpl.getNativeModules()

    companion object {
        // Process-wide state, so flags outlive the delegates that set them.
        private val upgradeCompletedMap = ConcurrentHashMap<String, Boolean>()
    }

    override fun toString(): String {
        // Reads the container set without its lock.
        return "DRNReactHostDelegate(reactHostImpl=$reactHostImpl, mAttachedContainers=$mAttachedContainers, mEngineState=$mEngineState, mTimeStamp=$mTimeStamp, mStyle=$mStyle, mCurBundleKey=$mCurBundleKey)"
    }

}
