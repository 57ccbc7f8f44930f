/*
 * Drives one React Native surface shown inside a view or page container, from construction through
 * resume, pause, app background, error, reload and destroy. The engine host arrives through
 * attachReactNative and the instance data through fetchArguments. createSurface then builds and
 * starts the surface, and onBundleLoad turns engine markers into stage timestamps. Those
 * timestamps are split between mPerformanceItem and the instance's extra JSON, and
 * buildPerformanceJson merges them for the first-content-paint and timeout reports. The integer
 * containerState and several atomic once-only flags decide which callbacks still act, and a
 * negative state refuses positive ones until reload resets it to zero. A render timer started at
 * construction raises a timeout exception unless onRenderSuccess or handleException cancels it
 * first.
 */
package com.didi.drn.container

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.drn.DRNEngine
import com.didi.drn.DRNInstance
import com.didi.drn.R
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.BizProcessResponse
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNDelegateManager
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.core.RemoveExecutionHandler
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.EmitEventType
import com.didi.drn.debugpanel.floatwindow.view.DPEngineStateListener
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.exception.type.DRNTimeOutException
import com.didi.drn.lifecycle.DRNState
import com.didi.drn.localevent.LocalEventModule
import com.didi.drn.trace.BundleLoadListener
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.trace.PerformanceRecorder
import com.didi.drn.turbo.UnifyBridgeModule
import com.didi.drn.util.DRNCountDownTimer
import com.didi.drn.util.Logger
import com.didi.drn.util.TimePair
import com.didi.drn.util.TrackDataPoint
import com.didi.drn.util.TrackerPerformance
import com.didi.drn.util.Utils
import com.didi.drn.util.attachContainer
import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSONArguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.runtime.DRNReactHostDelegate
import com.facebook.react.runtime.ReactSurfaceImpl
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the DRNContainer for one page or embedded view, listens for app foreground and
 * background, and receives engine bundle markers. The config argument is read only for the
 * timeout, loading and bundle-manager settings, the trace ids and the first render timer. The
 * removal handler is kept for the state -2 branch of onResume.
 */
class InternalDRNContainerDelegate(drnInstanceConfig: DRNInstanceConfig?, removeExecutionHandler: RemoveExecutionHandler?=null) :
    DRNContainer, DRNState.DRNAppStateListener, BundleLoadListener {

    /**
     * Set on every reload call, even one that returns early because the engine is not initialized;
     * traces send it as 1 or 0.
     */
    private var isReloaded = false
    /**
     * Filled from the DRN_START_SURFACE marker timestamp; trackRenderResult measures render time
     * from it when it is above zero.
     */
    private var renderStartTime: Long = 0
    /**
     * Time between the start and end markers of a base bundle; it is reported in the
     * engine_bundle_load extra.
     */
    private var baseBundleLoadDuration: Long = 0
    /**
     * Dropped to null by releaseSurface and onDestroy, so every later `reactHostDelegate?.` call
     * becomes a no-op until a new host is attached.
     */
    private var reactHostDelegate: DRNReactHostDelegate? = null
    /**
     * Compared by id in onRenderSuccess so that a late callback from an older surface is ignored.
     */
    private var surface: ReactSurfaceImpl? = null
    private var drnDelegate: DRNDelegate? = null
    /**
     * Set by fetchArguments and cleared in onDestroy; most tracking reads it through `?.` and
     * skips its work while it is null.
     */
    var instanceInfo: DRNInstanceInfo? = null
    private var containerView: ViewGroup? = null
    /**
     * Weak so the container does not keep a finished activity alive; it is assigned only at the
     * end of onResume.
     */
    private var activityRef: WeakReference<Activity?>? = null
    private var loadingView: View? = null
    private var fpsListener: DPEngineStateListener? = null
    private var removeExecutionHandler: RemoveExecutionHandler? = removeExecutionHandler
    var logTag = "InterDRNContainerDel"
    /**
     * Handlers stored by addLocalEvent and registered under the surface id once the root view
     * attaches; cleared in onDestroy.
     */
    private var localEventFunctions = mutableMapOf<String, DRNFunction>()

    /**
     * Starts true and is flipped false by the first CONTENT_APPEARED marker, so page_FSR is
     * reported once per container; reload does not reset it.
     */
    private var firstFrameReported = AtomicBoolean(true)
    /**
     * Page description filled by fetchArguments and returned as-is by acquirePageInfo;
     * JS_CALL_NATIVE_ERROR reports read its url.
     */
    private val pageInfo = JSONObject()
    /**
     * The drnFrom query parameter of the origin URL, attached to every page performance report.
     */
    private var sourceFrom: String = ""

    // -3: upgrade pending, -2: engine removed, -1: error, 0: init, 1: foreground, 2: paused, 3: destroyed
    private var containerState = AtomicInteger(0)

    /**
     * Falls back to 5000 ms when no config is given; the timer below uses this value as its
     * length.
     */
    val renderTimeoutMs: Long = drnInstanceConfig?.renderTimeoutMs ?: 5000L
    val showLoading: Boolean = drnInstanceConfig?.showLoading ?: true
    /**
     * Synchronized because it is written from engine marker and render callbacks as well as from
     * init and reload.
     */
    val mPerformanceItem = Collections.synchronizedMap(mutableMapOf<String, Long>())
    /**
     * Set true by reload and never cleared in this class. After any reload, the background timeout
     * reload in onFinish can no longer fire, and is_reload stays 1.
     */
    private val reloading = AtomicBoolean(false)
    /**
     * Only Page containers get loading views, upgrade views and module-stack push and pop; View is
     * the default until initContainerView runs.
     */
    private var containerType: ContainerType = ContainerType.View
    /**
     * Last value passed to onEngineState, starting at "EMPTY"; it is copied into the FCP filters
     * and build info.
     */
    private var engineState = AtomicReference<String>("EMPTY")
    /**
     * Set at the first DRN_START_SURFACE marker and never reset. From then on, bundle end markers
     * and the bizBundleLoadEnd stamp are ignored.
     */
    private val renderStarted = AtomicBoolean(false)
    /**
     * Reset to false by each createSurface and then set by trackRenderResult. Traces that pass no
     * explicit result read "success" or "fail" from it.
     */
    private var renderSuccess = AtomicBoolean(false)
    /**
     * Counts error views shown since the last successful render. showErrorViewOnUi compares it
     * with a remote threshold to trigger a bundle re-download.
     */
    var retryCount = AtomicInteger(0)

    /* fcp */
    private var fcpTime = AtomicLong(0)

    // Performance-related data
    private var surfaceStartTime = AtomicLong(0)
    /**
     * Defaults to true; when false, the render timeout fires no exception and only logs.
     */
    val useBundleManager: Boolean = drnInstanceConfig?.useBundleManager ?: true

    /**
     * Stays empty unless the bundle name is on the remote render-trace list read in init; it keys
     * the render trace reports and the illegal page map.
     */
    private var mTraceId: String = ""
    /**
     * Always built in init from bundle name, module name and time, and used as the key for
     * TrackerPerformance events.
     */
    private var fTraceId: String = ""
    /**
     * Fixed at construction and not changed by reload, so every elapsed time in the traces counts
     * from the first open.
     */
    private val mOpenTimestamp: Long = System.currentTimeMillis()
    /**
     * Starts true and is flipped once, so only the first onBackground sends the drn_app_background
     * trace.
     */
    private val appBackgroundTracked = AtomicBoolean(true)
    /**
     * Guards the page_render_start trace, one per surface start; reload clears it so the reloaded
     * surface is traced again.
     */
    private val surfaceStarted = AtomicBoolean(false)
    /**
     * Makes trackPageRender report page_render only once per container, across reloads. The first
     * of success, error or destroy wins.
     */
    private val renderTracked = AtomicBoolean(false)
    /**
     * When false, sendAppear and sendDisappear emit nothing; it is set from outside through
     * setTopStack.
     */
    private var isTopStack = AtomicBoolean(true)
    private var stackMode = AtomicInteger(0)
    /**
     * Set by onPause and onBackground and never cleared here. It means the page has been hidden at
     * least once, not that it is hidden now.
     */
    private var appInBackground = AtomicBoolean(false)

    /**
     * Must stay declared above the init block: init calls startRenderTimeout, which starts this
     * timer, and property initializers run in declaration order.
     */
    private
    val countDownTimer: DRNCountDownTimer = object : DRNCountDownTimer(renderTimeoutMs) {
        override fun onFinish() {
            // Fires only for states 0, 1, -2 and -3 and only with the bundle manager. For example,
            // a page still at state 0 after 5000 ms reports a timeout, while a paused page at
            // state 2 only logs.
            if(containerState.get() < 2 &&
                containerState.get() != -1 && useBundleManager) {
                // Adds the reload flag, the per-stage timings and the background flag to the error
                // JSON so the report shows where loading stopped.
                val info = buildPageInfo()
                val stage = instanceInfo?.disposeInstanceConfigValue?.stage ?: "unknown"
                val exception = DRNTimeOutException(
                                    "DRN页面打开超时",
                                    "DRN页面打开超时，超时时间=[$renderTimeoutMs]毫秒，当前所处阶段=[$stage]"
                                )
                val request= ExceptionRequest(
                    exception,
                    this@InternalDRNContainerDelegate,
                    DRNExceptionUtils.createErrorJson(true, info)

                )
                // Dispatches the timeout through the shared exception pipeline with this container
                // as the source, so any error handling attached there can act on this page.
                ExceptionDistributionCenter.dispatch(request)
                // Remote switch read at fire time; 0, its default, turns off the automatic reload
                // below.
                val backgroundRenderTimeoutReload = DRNTraceImpl().getIntParam(
                    "drn_engine_config",
                    "background_render_timeout_reload",
                    0
                )

                // Reloads only when the switch is on, the page has been in the background and no
                // reload has happened yet. The reload needs an activity that is still alive in
                // activityRef.
                if(backgroundRenderTimeoutReload != 0 && appInBackground.get() && !reloading.get()){
                    Logger.logWithTag(
                        logTag,
                        "[RenderTimeout] 切过后台且渲染超时，background_render_timeout_reload:${backgroundRenderTimeoutReload}，开启reload"
                    )
                    activityRef?.get()?.let {
                        reload(
                            it,
                            "background_render_timeout_reload"
                        )
                    }
                }
            } else {
                Logger.logWithTag(logTag, "render time out,but container state is =" + getContainerState() +",or UseBundleManager is " + useBundleManager)
            }
        }
    }

    /**
     * Runs after the fields above and before the fields declared after this block, which are still
     * unset here and must not be touched from init.
     */
    init {
        // The timer starts at construction, so the timeout also covers the engine and bundle fetch
        // time before any surface exists.
        startRenderTimeout(drnInstanceConfig)
        onPerformanceItem("openPageStart",mOpenTimestamp)
        // With a null config, only the timer call, the openPageStart item and the listener
        // registration happen; no trace ids are built.
        if (drnInstanceConfig != null) {
            // Comma-separated list of bundle names for which render tracing is turned on.
            val bundleName: String = DRNEngine.traceImpl.getStringParam(
                "switch_drn_render_trace", "bundle_name", ""
            )
            // dropLastWhile removes trailing empty parts, so "a,b," gives [a, b]; the isNotEmpty
            // check below skips empty parts in the middle.
            val bundleNames = bundleName.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            val bundleNameList = bundleNames.toList()

            for (bundleName in bundleNameList) {
                // When the configured name is in the list, mTraceId is built from the module
                // config value, uptime and the config hash. If several list entries match, the
                // last one wins.
                if (bundleName.isNotEmpty() && drnInstanceConfig.bundleName == bundleName) {
                    Logger.logMessage("drnRenderTrace white bundle is ${drnInstanceConfig.bundleName}")
                    val sdkParams = DRNEngine.config.bundleManagementModuleConfig
                    mTraceId =
                        "${sdkParams?.optionalValue}_${SystemClock.uptimeMillis()}_${drnInstanceConfig.hashCode()}"
                }
            }
            // Example: bundle "home" and module "Main" give "home_Main_" followed by the current
            // epoch milliseconds.
            fTraceId = "${drnInstanceConfig.bundleName}_${drnInstanceConfig.moduleName}_${System.currentTimeMillis()}"
            // Passes the id to JS through the native params, so JS-side events can be matched with
            // this container's trace.
            drnInstanceConfig.nativeParams?.putString("trace_id", fTraceId)

            // Pages that bypass the bundle manager or load from a dev URL are added to the illegal
            // page map from the start. reload removes the entry only for bundle-manager pages.
            if (!drnInstanceConfig.useBundleManager || Utils.isDevUrl(drnInstanceConfig.urls[0])) {
                Utils.addIllegalPageMap2(mTraceId)
            }
            DRNTraceImpl().trackEvent(
                "tech_drn_personal_diagnosis_drn",
                mutableMapOf(
                    "event_name" to "DRN页面进入",
                    "bundle_name" to drnInstanceConfig.bundleName,
                    "module_name" to drnInstanceConfig.moduleName,
                    "extra" to "traceId:$mTraceId"
                )
            )
            // The stage recorded here is what a timeout reports if nothing advances it;
            // onBundleLoad moves it through the bundle_load and render stages.
            drnInstanceConfig.setStage("open_page");
            //trace  open_page
            putPerformanceEvent("OpenPage",mOpenTimestamp,"NA","metric","");
            // Kept in sourceFrom and sent with every later page performance report.
            sourceFrom = Utils.getUrlQueryParam(drnInstanceConfig.originUrl, "drnFrom");
            TrackDataPoint.trackPagePerformance(
                "page_view", null, drnInstanceConfig.bundleName,
                sourceFrom, null, null, null, drnInstanceConfig.moduleName, null, null, null
            );

            //trace page_view
            Utils.reportRenderTrace(
                "page_view",mTraceId,null,null,0,
                drnInstanceConfig.bundleName,drnInstanceConfig.moduleName,null,
                Utils.buildTraceInfo(0, 0, null, null, null, null)
            );
        }

        // Registers for onBundleLoad markers; onDestroy unregisters, so a container that is never
        // destroyed keeps receiving them.
        PerformanceRecorder.addListener(this);
        initEngineStateListener();
    }

    /**
     * Ensures that only the first non-base bundle start stamps bizBundleLoadStart and sets the biz
     * stage.
     */
    private val bizBundleLoadStarted = AtomicBoolean(false)
    /**
     * Bundle path mapped to its start and end marker times; an end marker without a recorded start
     * is ignored.
     */
    private var bundleLoadTimes = HashMap<String, TimePair<Long, Long>>()
    /**
     * Second holds the sum of all biz bundle load times. For example, loads of 150 ms and 50 ms
     * give 200, which is reported as the engine_bundle_load duration.
     */
    private var bizLoadDuration = TimePair("drn-biz-key", 0L)
    /**
     * Cleared by a RUN_JS_BUNDLE_END_ERROR on a base bundle, then reported as the base result in
     * the extra at render start.
     */
    private var baseBundleResult = AtomicBoolean(true)

    /**
     * Called from the root view event listener set in createSurface, so it runs only after the
     * surface view exists. Without a surface it only sends the show event.
     */
    private fun onAttachedToReactInstance(rootView: ReactRootView, context: Context) {
        surface?.let { surface ->
            Logger.logMessage("onAttachedToReactInstance...||| ${surface.surfaceID}")
            (reactHostDelegate?.currentReactContext as? ReactApplicationContext)
                ?.attachContainer(surface.surfaceID, instanceInfo?.drnContainerValue)
            // Registers the handlers under this surface's id; onDestroy unregisters the same id.
            LocalEventModule.registerLocalEvents(surface.surfaceID, localEventFunctions)
            // From here on, onBackground and onForeground reach this container; onDestroy removes
            // the listener.
            DRNState.addAppStateListener(this)
            // runCatching keeps a missing or failing bridge module from interrupting attachment.
            runCatching {
                val module = reactHostDelegate?.getNativeModuleByName("RTNUnifyBridge")
                if (module is UnifyBridgeModule) {
                    module.setUniBridgeContext(context)
                }
            }
        }
        // Tells the host the app is visible once the surface is attached, even when no surface
        // exists.
        onAppShow()
    }

    /**
     * Confirm handler of the upgrade view shown by enforceUpgrade. It marks the host upgrade as
     * done, then reloads with the same reason enforceUpgrade uses.
     */
    private fun onUpgradeClick(containerView :ViewGroup,container :InternalDRNContainerDelegate,view: View){
        var afContext = containerView.context
        if(afContext!= null){
            container.reactHostDelegate?.setUpgradeCompleted2(true)
            container.reload(afContext,"enforceUpgrade")
        }

    }
    /**
     * Prefers a loading view supplied by the business delegate. Otherwise it inflates the built-in
     * layout and plays the loading GIF into it with Glide, falling back to a static icon.
     */
    private fun addLoadingView(containerView: ViewGroup) {
        loadingView = drnDelegate?.createLoadingView(containerView.context)
        if(loadingView == null) {
            loadingView = createLoadingView(containerView.context)
            val loadingGifView = loadingView?.findViewById<ImageView>(R.id.loading_gif_view);
            loadingGifView?.let {
                Glide.with(containerView.context).asGif().load(R.raw.loading)
                    .placeholder(R.drawable.icon_loading_static)
                    .error(R.drawable.icon_loading_static)
                    .into(it)
            }
        }
        // Index 0 puts the loading view under every child added later, so the React root view
        // covers it once drawn.
        loadingView?.let{ containerView.addView(it, 0) }
    }
    /**
     * Hides the loading view only when the container view is a DRNView; other view groups keep it.
     */
    private fun removeLoadingOnUi(container: InternalDRNContainerDelegate) {
        val rootView = container.containerView
        if (rootView != null && rootView is DRNView) {
            Logger.logWithTag(logTag, "onRenderSuccess() called removeLoading ")
            container.hideLoading()
        }
    }

    /**
     * The loading view is made invisible, not removed, so it stays in the hierarchy and reload
     * adds another one.
     */
    private fun hideLoading() {
        loadingView?.let {
            Logger.logWithTag(logTag, "removeLoading")
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * Inflates with a context set to the configured language, defaulting to zh-CN, and with the
     * original context when wrapping returns null.
     */
    private fun createLoadingView(context: Context): View {
        val language = DRNEngine.config.bundleManagementModuleConfig?.language ?: "zh-CN"
        val localeContext = Utils.wrapContextWithLanguage(context, language)
        return LayoutInflater.from(localeContext ?: context)
            .inflate(com.didi.drn.business.R.layout.loading_view_layout, null)
    }

    private fun createForceUpgradeView(context: Context): View {
        val language = DRNEngine.config.bundleManagementModuleConfig?.language ?: "zh-CN"
        val localeContext = Utils.wrapContextWithLanguage(context, language)
        return LayoutInflater.from(localeContext ?: context)
            .inflate(R.layout.force_upgrade_layout, null)
    }

    /**
     * Must run before any loading or upgrade view can be shown, because those are added to the
     * view stored here.
     */
    fun initContainerView(viewGroup: ViewGroup, containerType: ContainerType) {
        containerView = viewGroup
        this.containerType = containerType
        // Replaces any layout params the caller set, so the container always fills its parent.
        viewGroup.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        if (containerType == ContainerType.Page && showLoading) {
            Logger.logWithTag(logTag, "addLoadingView")
            addLoadingView(viewGroup)
        }
    }

    /**
     * Restarts rendering inside the same container after an error, a timeout or a forced upgrade.
     * The returned value is true only if onLoaded ran before the final return.
     */
    override fun reload(context: Context, reason: String): Boolean {
        Logger.logWithTag(logTag, "reload() called with: context = $context, reason = $reason")
        isReloaded = true
        var success = false
        // The enforceUpgrade and background timeout reasons each send their own tracking event
        // before the reload; any other reason sends none.
        if (reason == "enforceUpgrade") {
            instanceInfo?.let {
                val instanceConfigValue = it.disposeInstanceConfigValue
                TrackDataPoint.trackEngineEvent(
                    "drn_page_error_enforce_upgrade", true,
                    null, 0L,
                    instanceConfigValue.bundleName,
                    instanceConfigValue.bizVersion,
                    instanceConfigValue.moduleName,
                    instanceConfigValue.buildVersion
                )
            }
        }

        if(reason == "background_render_timeout_reload") {
            instanceInfo?.let {
                val instanceConfigValue = it.disposeInstanceConfigValue
                TrackDataPoint.trackEngineEvent(
                    "background_timeout_reload",null,null,null,
                    instanceConfigValue.bundleName,
                    instanceConfigValue.bizVersion,
                    instanceConfigValue.moduleName,
                    instanceConfigValue.buildVersion
                )
            }
        }

        // Without an initialized engine, nothing below runs: state, surface and views stay as they
        // were, and false is returned.
        if(!DRNEngine.isInitSuccess()) {
            Logger.logMessage("reload click ,but DRNEngine  is not init")
            return success
        }
        // Zero is the one non-negative value setContainerState always accepts, so this clears
        // error states -1, -2 and -3.
        setContainerState(0)
        // Allows page_render_start to be traced again for the new surface.
        surfaceStarted.set(false)
        instanceInfo?.let {
            val isUseBundleManager = it.disposeInstanceConfigValue?.useBundleManager ?: true
            if (isUseBundleManager) {
                Utils.removeIllegalPageMap2(mTraceId)
            }
            // From here on, the reload flag is 1 in reports, and the background timeout reload is
            // disabled for good.
            reloading.compareAndSet(false, true)
            // Clears the old root view's children before the surface is created again.
            it.drRootViewValue?.removeAllViews()
            if(containerType == ContainerType.Page
                && instanceInfo?.disposeInstanceConfigValue?.showLoading == true) {
                containerView?.let { view ->
                    Logger.logWithTag(logTag, "reload show upgrade View")
                    addLoadingView(view)
                }
            }
            // Restarts the timer from the original config. startRenderTimeout skips the start when
            // that config is null, disabled or SINGLE_MODULE.
            startRenderTimeout(it.originInstanceConfigValue)
            // Only the performance items get a new open time; mOpenTimestamp keeps the first open,
            // so trace offsets still count from it.
            onPerformanceItem("openPageStart",System.currentTimeMillis())
            putPerformanceEvent("OpenPage", System.currentTimeMillis(), "NA", "metric", "");
            //trace  open_page
            instanceInfo?.disposeInstanceConfigValue?.setStage("open_page");
            // State was set to 0 just above, so the flag passed here is 0 unless another thread
            // changed the state meanwhile.
            DRNInstance.reCreateSurface(
                context, it, mTraceId, mOpenTimestamp,
                if (getContainerState() < 2) 0 else 1,
                object : DRNInstance.ReactInstanceLoadedListener {
                    override fun onLoaded(drnView: DRNView) { success = true }
                    override fun onError(code: Int) { success = false }
                },
                System.currentTimeMillis()
            );
            // Passes no activity, and does nothing when showErrorView already released the host.
            reactHostDelegate?.onHostResume(null)
            Logger.logWithTag(logTag, "reload reduceBundleReference() called with:bundleName=${instanceInfo?.disposeInstanceConfigValue?.bundleName},bundleVersion=${instanceInfo?.disposeInstanceConfigValue?.bizVersion}")
            // Releases the bundle reference held for the version in use. A null name or version
            // becomes the string "null" through toString.
            DRNBundleManager.engine.removeBundleReference(
                instanceInfo?.disposeInstanceConfigValue?.bundleName.toString(),
                instanceInfo?.disposeInstanceConfigValue?.bizVersion.toString()
            )
        } ?: run {
            success = false
        }

        return success

    }

    /**
     * Reports page_render once per container. An empty bundle version is replaced from the
     * manager's single bundle entry, and a build version of -1 is replaced from the same entry.
     */
    private fun trackPageRender(
        result: String,
        bundleName: String,
        bundleVersion: String,
        buildVersion: Long,
        moduleName: String,
        isLocal: Int
    ) {
        if (renderTracked.compareAndSet(false, true)) {
            // Example: with bundleVersion "" and buildVersion -1, both values come from
            // getSingleBundle(bundleName); when no such bundle exists, they become "" and -1.
            val baseBundle = if (bundleVersion.isEmpty()) {
                DRNBundleManager.getSingleBundle(bundleName)
            } else {
                null
            }
            var version = if (bundleVersion.isEmpty()) {
                baseBundle?.bundleVersion ?: ""
            } else {
                bundleVersion
            }
            var finalBuildVersion = if (buildVersion != -1L) {
                buildVersion
            } else {
                baseBundle?.buildVersion ?: -1L
            }
            TrackDataPoint.trackPagePerformance(
                "page_render",
                null,
                bundleName,
                sourceFrom,
                version,
                finalBuildVersion,
                result,
                moduleName,
                isLocal,
                null,
                null
            )
        } else {
            Logger.logWithTag(logTag, "PAGE RENDER is already track")
        }
    }

    /**
     * Returns the last state passed to onEngineState.
     */
    public override fun getCurEngineState(): String {
        return engineState.get()
    }

    /**
     * Render trace helper: a null result becomes "success" or "fail" from renderSuccess, and the
     * elapsed time is counted from the first open.
     */
    internal fun trackEvent(eventName:String,eventResult: String?,duration:Long?,bundleName:String,
                            moduleName :String,isLocalBundle:Int,extra:JSONObject){
        Utils.reportRenderTrace(eventName,
            mTraceId,
            eventResult ?: if (renderSuccess.get()) "success" else "fail",
            duration,
            System.currentTimeMillis() - mOpenTimestamp,
            bundleName,
            moduleName,
            isLocalBundle,
            extra)
    }
    /**
     * Wraps the event for JS as DRN_CALL_JS_EVENT, with the surface id as rootViewTag (-1 when
     * there is no surface), the name, the type and optional params. It does nothing while the
     * engine is not initialized.
     */
    private fun emitToJs(
        eventName: String,
        eventType: EmitEventType,
        args: JSONObject?
    ) {
        Logger.logWithTag(
            logTag,
            "emitEvent() called with: eventName = $eventName, ReactHost = $reactHostDelegate, args = $args"
        )
        try {
            val initSuccess = DRNEngine.isInitSuccess()
            if (!initSuccess) {
                return
            }
            val writableNativeMap: WritableMap = Arguments.createMap()
            writableNativeMap.putInt("rootViewTag", surface?.surfaceID ?: -1)
            writableNativeMap.putString("localEventName", eventName)
            writableNativeMap.putString("eventType", eventType.name)
            if (args != null) {
                writableNativeMap.putMap("eventParam", JSONArguments.fromJSONObject(args))
            }
            // Sends nothing when the host or its current context is null, for example after
            // showErrorView or onDestroy.
            reactHostDelegate?.currentReactContext?.emitDeviceEvent("DRN_CALL_JS_EVENT", writableNativeMap)
        } catch (e: Exception) {
            // Only the message text depends on the exception type; every caught exception is
            // dispatched as a fatal error with this container as the source.
            val errorMsg = when (e) {
                is NullPointerException -> "发送事件emitEvent，空指针错误"
                is JSONException -> "发送事件emitEvent，事件数据解析失败"
                else -> "Native向JS发送事件错误"
            }
            ExceptionDistributionCenter.dispatch(
                ExceptionRequest(
                    DRNJavaFatalException(e.message, "DRN引擎错误（Native向JS发送事件错误）"),
                    this,
                    DRNExceptionUtils.createFunctionErrorJson(false, "emitEvent is error:$errorMsg")
                )
            )
            e.printStackTrace()
        }
    }

    /**
     * Runs the interface's default handling first, then forwards the event to JS.
     */
    override fun emitEvent(
        eventName: String,
        eventType: EmitEventType,
        args: JSONObject?
    ) {
        super<DRNContainer>.emitEvent(eventName, eventType, args)

        emitToJs(eventName, eventType, args)
    }

    override fun getReloadState(): Boolean {
        return reloading.get()
    }

    /**
     * Prefix test on the bundle path. "drn-base.bundle" and "drn_base_x" count as base bundles,
     * and "biz.bundle" does not.
     */
    fun isBaseBundle(path: String): Boolean {
        return path.startsWith("drn-base") ||
                path.startsWith("drn_base")
    }

    /**
     * Emits RN_CONTAINER_APPEAR with the current stack mode as triggerMode, only while this
     * container is marked top of stack.
     */
    fun sendAppear() {
        if (isTopStack.get()) {
            Logger.logWithTag(logTag, "RN_CONTAINER_APPEAR 触发 viewStackMode = ," + stackMode.get())
            val json = JSONObject()
            json.put("triggerMode", stackMode.get())
            emitEvent(
                "RN_CONTAINER_APPEAR",
                EmitEventType.RN_CONTAINER,
                json
            )
        } else {
            Logger.logWithTag(
                this.logTag,
                "RN_CONTAINER_DISAPPEAR 不触发 当前页面不在视图栈栈顶"
            )
        }
    }

    /**
     * Mirror of sendAppear, emitted from onPause; it is skipped when the container is not top of
     * stack.
     */
    fun sendDisappear() {
        if (isTopStack.get()) {
            Logger.logWithTag(
                this.logTag,
                "RN_CONTAINER_DISAPPEAR 触发 isStackMode = ," + stackMode.get()
            )
            val json = JSONObject()
            json.put("triggerMode", stackMode.get())
            emitEvent(
                "RN_CONTAINER_DISAPPEAR",
                EmitEventType.RN_CONTAINER,
                json
            )
        } else {
            Logger.logWithTag(
                this.logTag,
                "RN_CONTAINER_DISAPPEAR 不触发 当前页面不在视图栈栈顶"
            )
        }
    }

    /**
     * Stores a timestamp in the instance's extra JSON. When extraValue reads null, a new object
     * holding just this key is assigned; when info is null, nothing is stored.
     */
    private fun putTimeStamp(
        info: DRNInstanceInfo?,
        key: String,
        time: Long
    ) {
        if (info?.extraValue == null) {
            val jsonObject = JSONObject()
            jsonObject.put(key, time)
            info?.extra = jsonObject
        } else {
            info.extraValue?.put(key, time)
        }
    }

    /**
     * Receives engine markers. s is used as the bundle path key, l as the marker timestamp, and i
     * only in the JS_CALL_NATIVE_ERROR log.
     */
    override fun onBundleLoad(
        reactMarkerConstants: ReactMarkerConstants?,
        s: String?,
        i: Int,
        l: Long
    ) {

        //fabric 首帧渲染完成埋点
        if (reactMarkerConstants == ReactMarkerConstants.CONTENT_APPEARED
            && firstFrameReported.compareAndSet(true, false)
        ) {
            // First frame cost is measured from the start time given to createSurface; for
            // example, a start at 1000 and a frame at 1800 give 800 ms.
            val firstFrameTime = System.currentTimeMillis()
            val firstFrameCostTime = firstFrameTime - surfaceStartTime.get()
            putPerformanceEvent("PageFirstRender",firstFrameTime,"NA","metric","")
            Logger.logWithTag(logTag, "new render first frame ...,cost time is $firstFrameCostTime")
            instanceInfo?.let {
                TrackDataPoint.trackPagePerformance(
                    "page_FSR",
                    firstFrameCostTime,
                    it.disposeInstanceConfigValue.bundleName,
                    sourceFrom, it.disposeInstanceConfigValue.bizVersion,
                    it.disposeInstanceConfigValue.buildVersion, null,
                    it.disposeInstanceConfigValue.moduleName,
                    it.disposeInstanceConfigValue.isLocalBundle, null, null,

                    )
            }
        }

        // Some markers are matched by name rather than by constant, which keeps this working with
        // marker names that have no constant.
        if (reactMarkerConstants?.name == "CONTENT_DISPATCH_DRAW_ERROR") {
            val jsonObject = JSONObject()
            jsonObject.put("cause", "InternalDRNContainerDelegate.onFabricMarker")
            TrackDataPoint.trackNativeError(
                "RN组件树在绘制分发阶段发生异常", "dispatch_draw_error", "native", jsonObject
            )
        }
        // Records the start of each bundle run. The first non-base bundle also stamps
        // bizBundleLoadStart and sets the biz stage; a base bundle sets the base stage.
        if (reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_START) {
            s?.let{
                bundleLoadTimes[it] = TimePair(l, 0L)
                if (!isBaseBundle(it) && bizBundleLoadStarted.compareAndSet(false, true)) {
                    putTimeStamp(instanceInfo,"bizBundleLoadStart",l)
                    putPerformanceEvent("LoadBizBundleStart",l,"NA","stage","")
                    instanceInfo?.disposeInstanceConfigValue?.setStage("bundle_load_biz")
                } else if (isBaseBundle(it)) {
                    instanceInfo?.disposeInstanceConfigValue?.setStage("bundle_load_base")
                }


            }
        }

        // End markers count only while render has not started and a start was recorded for the
        // same path; the error variant is handled like a normal end.
        if (reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_END ||
            reactMarkerConstants?.name == "RUN_JS_BUNDLE_END_ERROR") {
            s?.let { key ->
                val timePair = bundleLoadTimes[key]
                if (timePair != null && !renderStarted.get()) {
                    timePair.apply {
                        second = l
                    }
                    // For a base bundle, start and end are copied into both the instance extra and
                    // the performance trace, and its duration is kept for the later report.
                    if (isBaseBundle(key)) {
                        baseBundleLoadDuration = l - timePair.first

                        putTimeStamp(instanceInfo,"baseBundleLoadStart",timePair.first)
                        putPerformanceEvent("LoadBaseBundleStart",timePair.first,"NA",
                            "stage","")
                        putTimeStamp(instanceInfo,"baseBundleLoadEnd",l)
                        putPerformanceEvent("LoadBaseBundleEnd",l,"NA",
                            "stage","")
                        val stage = instanceInfo?.disposeInstanceConfigValue?.stage
                        // Moves the stage forward to the biz load only from earlier stages, so a
                        // stage that is already later is never moved back.
                        if(stage == null || stage == "bundle_load_base" || stage == "get_engine" || stage == "open_page") {
                            instanceInfo?.disposeInstanceConfigValue?.setStage("bundle_load_biz");
                        }
                        // A failed base load is reported right away and marks baseBundleResult
                        // false for the report at render start.
                        if(reactMarkerConstants?.name == "RUN_JS_BUNDLE_END_ERROR") {
                            val extra = JSONObject()
                            extra.put("name", "drn-base")
                            extra.put("version", instanceInfo?.disposeInstanceConfigValue?.baseVersion)
                            extra.put("result", false)
                            extra.put("duration", baseBundleLoadDuration)
                            baseBundleResult.compareAndSet(true, false)
                            instanceInfo?.let {
                                TrackDataPoint.trackPerformance(
                                    "engine_bundle_load",
                                    false,
                                    baseBundleLoadDuration,
                                    it.disposeInstanceConfigValue.bundleName,
                                    sourceFrom,
                                    it.disposeInstanceConfigValue.bizVersion,
                                    it.disposeInstanceConfigValue.buildVersion,
                                    it.disposeInstanceConfigValue.moduleName,
                                    it.disposeInstanceConfigValue.isLocalBundle, 0,
                                    "", extra
                                )
                            }
                        }
                    } else {
                        // Biz bundle durations add up; for example, two bundles running 100 to 250
                        // and 300 to 350 give 200.
                        bizLoadDuration.apply {
                            second += (l - timePair.first)
                        }
                    }
                }
            }
        }
        // Marks the start of rendering. It stamps renderStart, closes the biz load window if one
        // was opened, and reports the accumulated bundle load results.
        if (reactMarkerConstants?.name == "DRN_START_SURFACE") {

            val bundleName: String = instanceInfo?.disposeInstanceConfigValue?.bundleName ?: "undefined"
            val moduleName: String = instanceInfo?.disposeInstanceConfigValue?.moduleName ?: "undefined"
            // Sends page_render_start once per surface start; reload clears surfaceStarted so the
            // new surface reports again.
            if (surfaceStarted.compareAndSet(false, true)) {
                Utils.reportRenderTrace(
                    "page_render_start",
                    mTraceId,
                    null,
                    null,
                    l - mOpenTimestamp,
                    bundleName,
                    moduleName,
                    instanceInfo?.disposeInstanceConfigValue?.isLocalBundle,
                    Utils.buildTraceInfo(
                        if (isReloaded) 1 else 0,
                        if (getContainerState() < 2) 0 else 1,
                        null,
                        null,
                        reactHostDelegate?.style,
                        null
                    )
                );
            }
            renderStartTime = l
            // optLong gives 0 when the key is missing, so the > 0 test means a biz bundle start
            // was seen.
            val biz_bundle_load_start = instanceInfo?.extraValue?.optLong("bizBundleLoadStart")
            if (null != biz_bundle_load_start && biz_bundle_load_start > 0 && !renderStarted.get()) {
                putTimeStamp(instanceInfo,"bizBundleLoadEnd",l)
                putPerformanceEvent("LoadBizBundleEnd",l,"NA","stage","")
            }

            putTimeStamp(instanceInfo,"renderStart",l)
            instanceInfo?.disposeInstanceConfigValue?.setStage("render");
            putPerformanceEvent("PageRenderStart",l,"NA","stage","")
            // From now on, bundle end markers and the bizBundleLoadEnd stamp are ignored.
            renderStarted.compareAndSet(false,true)
            val extra = JSONObject()
            extra.put("name", "drn-base")
            extra.put("version", instanceInfo?.disposeInstanceConfigValue?.baseVersion)
            extra.put("result", baseBundleResult.get())
            extra.put("duration", baseBundleLoadDuration)
            // Sent on every DRN_START_SURFACE marker, with the summed biz duration as the value
            // and the base result in the extra.
            instanceInfo?.let {
                TrackDataPoint.trackPerformance(
                    "engine_bundle_load",
                    true,
                    bizLoadDuration.second,
                    it.disposeInstanceConfigValue.bundleName,
                    sourceFrom,
                    it.disposeInstanceConfigValue.bizVersion,
                    it.disposeInstanceConfigValue.buildVersion,
                    it.disposeInstanceConfigValue.moduleName,
                    it.disposeInstanceConfigValue.isLocalBundle, 0,
                    "", extra
                )
            }

        }
        if (reactMarkerConstants?.name == "JS_CALL_NATIVE_ERROR") {
            Logger.logWithTag(
                logTag,
                "FabricListener: reactMarkerConstants = $reactMarkerConstants, s = $s, i =$i, l = $l"
            )
            // Reports the page url from pageInfo, or "null" when fetchArguments never stored one.
            DRNTraceImpl().trackEvent(
                "tech_js_call_native_error",
                mutableMapOf("url" to pageInfo.optString("url", "null"))
            )
        }
    }

    /**
     * Applies a forced upgrade according to state. A resumed page reloads when the host upgrade is
     * done, or shows the upgrade view. A paused page is marked -3 so onResume handles it; any
     * other state does nothing.
     */
    override fun enforceUpgrade() {
        val containerState =  getContainerState()
        if(containerState == 1 && containerType == ContainerType.Page
            && reactHostDelegate != null && reactHostDelegate?.isUpgradeCompleted()!!){
            Logger.logWithTag(logTag, "enforceUpgrade() called isForcedUpgradeDone")
            activityRef?.get()?. let {
                reload(it, "enforceUpgrade")
            }
        } else if (containerState == 1 && containerType == ContainerType.Page){
            containerView?.let {
                Logger.logWithTag(logTag, "enforceUpgrade() called show upgrade View")
                val upgradeView = createForceUpgradeView(it.context);

                // The confirm button marks the upgrade done and reloads; the view is added on top
                // of the current children.
                upgradeView.findViewById<TextView>(R.id.btn_confirm)!!.setOnClickListener { view ->
                    onUpgradeClick(it,this,view)
                }
                it.addView(upgradeView)

            }

        } else if (containerState == 2) {
            Logger.logWithTag(logTag, "enforceUpgrade() called setContainerState RN_CONTAINER_STATE_RELOAD")
            // -3 is negative, so onPause and onResume cannot overwrite it with 2 or 1; it holds
            // until reload sets 0.
            setContainerState(-3)
        }

    }

    /**
     * Handles a load failure once: a container already in error (-1) or destroyed (3) only logs.
     * States -2 and -3 still pass.
     */
    override fun handleException(result: DRNLoadResult, errorHandler: ErrorViewDelegate?) {

            if (getContainerState() == -1 ||
                getContainerState() == 3) {
                Logger.logWithTag(logTag, "handleException but state is not illegal ，state is: ${getContainerState()}")
            } else {
                // Set before anything else, so the timer and onRenderSuccess see the error state,
                // and createSurface refuses to build a surface until reload.
                setContainerState(-1)
                var bizResponse: BizProcessResponse? = null
                // Reports a failed render result unless a result was already taken.
                trackRenderResult(false)
                instanceInfo?.disposeInstanceConfigValue?.let {
                    trackPageRender(
                        "fail",
                        it.bundleName,
                        it.bizVersion,
                        it.buildVersion,
                        it.moduleName,
                        it.isLocalBundle
                    )
                    // State is now -1, so the flag built from getContainerState() < 2 here is
                    // always 0.
                    Utils.reportRenderTrace("drn_page_error",
                        mTraceId,if(renderSuccess.get()) "success" else "fail",null,
                        System.currentTimeMillis() - mOpenTimestamp,it.bundleName,it.moduleName,
                        instanceInfo?.disposeInstanceConfigValue?.isLocalBundle,
                        Utils.buildTraceInfo(if (isReloaded) 1 else 0, if (getContainerState() < 2) 0 else 1, result.errorMessage, null,
                            null, null));

                    Logger.logWithTag(logTag, "handleException reduceBundleReference() called with:bundleName=${it.bundleName},bundleVersion:${it.bizVersion}")
                    DRNBundleManager.engine.removeBundleReference(it.bundleName,it.bizVersion)
                }
                // Cancelled here, so an error is not reported again later as a timeout.
                countDownTimer.cancel()
                // Marks the trace as illegal; reload removes it again for bundle-manager pages.
                Utils.addIllegalPageMap2(mTraceId)
                val errorMessage = result.errorMessage ?: "加载异常"
                val reason = "渲染是否成功:否 失败原因:$errorMessage" + "traceId:" + mTraceId + ",是否切换过前后台:" + appInBackground.get()
                DRNTraceImpl().trackEvent(
                    "tech_drn_personal_diagnosis_drn",
                    mutableMapOf("event_name" to "DRN页面渲染",
                        "bundle_name" to instanceInfo?.disposeInstanceConfigValue?.bundleName,
                        "module_name" to instanceInfo?.disposeInstanceConfigValue?.moduleName,
                        "extra" to reason
                    )
                )
                Logger.logWithTag(
                    logTag,
                    "handleException() called with: result = $result, errorViewDelegate = $errorHandler"
                )
                try {
                    // The business delegate gets the first choice. A handled response with auto
                    // finish closes a DRNActivity. A handled response without it shows nothing. A
                    // missing or unhandled response shows the error view.
                    getDRNDelegate()?.let {
                        Logger.logWithTag(logTag, "callback to biz ,container is error !!!")
                        bizResponse = it.onLoadFailure(result)
                        Logger.logWithTag(logTag, "callback to biz ,bizResponse=$bizResponse")

                    }
                    val response = bizResponse
                    if (response != null) {
                        if (response.isHandled) {
                            if (response.isAutoFinish && getCurrentContext() is DRNActivity) {
                                Logger.logWithTag(
                                    logTag,
                                    "container is error and cur is activity ,auto finish !!!"
                                )
                                (getCurrentContext() as DRNActivity).finish()
                            }
                        } else {
                            errorHandler?.apply {
                                showErrorView(this)
                            }
                        }
                    } else {
                        Logger.logWithTag(
                            logTag,
                            "handleException: bizResponse is null "
                        )
                        errorHandler?.apply {
                            showErrorView(this)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    // Errors thrown by the business callback or the error view are caught and
                    // reported here rather than passed up to the caller.
                    val jsonObject = JSONObject()
                    jsonObject.put("cause", "InternalDRNContainerDelegate.handleException")
                    jsonObject.put("exception", e)
                    TrackDataPoint.trackNativeError(
                        "处理业务异常时发生错误","handle_exception_error","native",jsonObject
                    )
                }
            }
    }

    val openTimestamp: Long get() = mOpenTimestamp

    override fun onEngineState(state: String) {
        engineState.set(state)
    }


    /**
     * Marks the engine as removed; -2 is accepted even over -1. The next onResume then hands the
     * container to the removal handler.
     */
    override fun onEngineRemoved(param: ErrorViewDelegate?) {
        Logger.logWithTag(logTag, "onEngineRemoved() called with: errorViewDelegate = $param")
        setContainerState(-2)
        param?.apply {
            showErrorView(this)
        }
    }

    /**
     * Replaces every child of the container view with the error view, whose retry callback reloads
     * with reason "retry".
     */
    fun showErrorViewOnUi(container: InternalDRNContainerDelegate,errorViewDelegate: ErrorViewDelegate){
        val rootView = container.containerView
        rootView?.let { viewGroup->
            val errorView = errorViewDelegate.createErrorView(viewGroup.context) {
                container.reload(viewGroup.context, "retry")
            }
            viewGroup.removeAllViews()
            viewGroup.addView(errorView)
            // Counts each error view shown. With a remote threshold of 3, the third one starts a
            // bundle download and resets the count to 0; a threshold of 0 turns this off.
            val nowCount = container.retryCount.incrementAndGet()
            val deleteBundleTimes = DRNTraceImpl().getIntParam("drn_engine_config","retry_times_delete_bundle",0)
           if(deleteBundleTimes != 0 && nowCount >= deleteBundleTimes){
               container.instanceInfo?.disposeInstanceConfigValue?.bundleName?.let {
                   DRNBundleManager.downloadBundle(it) {}
               }
               container.retryCount.set(0)
           }

        }
    }

    /**
     * Releases the surface on the calling thread, then builds the error view on the UI thread.
     */
    override fun showErrorView(errorViewDelegate: ErrorViewDelegate) {
        Logger.logWithTag(logTag, "showErrorView() called with: errorViewDelegate = $errorViewDelegate")
        releaseSurface()
        val container = this
        UiThreadUtil.runOnUiThread {
            showErrorViewOnUi(container,errorViewDelegate)
        }
    }

    /**
     * Stops, detaches and clears the surface, then drops both references. Until a new host is
     * attached, all host calls through `?.` do nothing.
     */
    private fun releaseSurface() {
        if (surface != null) {
            surface?.stop()
            surface?.detach()
            surface?.clear()
        }
        reactHostDelegate = null
        surface = null
    }

    val traceId: String get() =  mTraceId

    override fun getFTraceId(): String {
        return fTraceId
    }

    /**
     * Null before initContainerView; handleException uses it to detect a DRNActivity to finish.
     */
    override fun getCurrentContext(): Context? = containerView?.context

    /**
     * The delegate is linked back to this container. onDestroy calls its onDestroy, removes it
     * from DRNDelegateManager and clears it.
     */
    override fun setDRNDelegate(delegate: DRNDelegate) {
        drnDelegate = delegate
        drnDelegate?.attachContainer(this)
    }

    override fun getDRNDelegate(): DRNDelegate? {
        return drnDelegate
    }

    /**
     * The cast throws a ClassCastException for any ReactHost that is not a DRNReactHostDelegate.
     */
    override fun attachReactNative(reactHost: ReactHost) {
        reactHostDelegate = reactHost as DRNReactHostDelegate
    }

    /**
     * Stores the instance and copies the page fields into pageInfo. A null origin URL leaves the
     * url key absent, since org.json's put removes the key for null.
     */
    override fun fetchArguments(
        drnInstanceInfo: DRNInstanceInfo,
        args: JSONObject?
    ) {
        this.instanceInfo = drnInstanceInfo
        pageInfo.put("url", drnInstanceInfo.originInstanceConfigValue?.originUrl)
        pageInfo.put("moduleName", drnInstanceInfo.disposeInstanceConfigValue.moduleName)
        pageInfo.put("businessVersion", drnInstanceInfo.disposeInstanceConfigValue.bizVersion)
        pageInfo.put("bundleName", drnInstanceInfo.disposeInstanceConfigValue.bundleName)
        pageInfo.put("isLocalBundle", drnInstanceInfo.disposeInstanceConfigValue.isLocalBundle)
        pageInfo.put("buildVersion", drnInstanceInfo.disposeInstanceConfigValue.buildVersion)
    }

    /**
     * Returns an empty object while there is no instance or the manager has no config for the
     * bundle.
     */
    override fun getBundleConfig(): JSONObject {
        return instanceInfo?.disposeInstanceConfigValue?.bundleName
            ?.let { DRNBundleManager.getBundleConfig(it) }
            ?: JSONObject()
    }

    /**
     * A second function for the same event name replaces the first.
     */
    override fun addLocalEvent(
        event: String,
        function: DRNFunction
    ) {
        localEventFunctions[event] = function
    }

    override fun acquirePageInfo(): JSONObject {
        return pageInfo
    }

    /**
     * Returns the live synchronized map itself, so callers see and share later changes.
     */
    override fun onPerformanceItem(
        item: String,
        time: Long
    ): MutableMap<String, Long> {
        mPerformanceItem[item] = time
        return mPerformanceItem
    }

    override fun getReactHost(): ReactHost? {
        Logger.logWithTag(logTag, "getReactHost() called $reactHostDelegate")
        return reactHostDelegate
    }

    /**
     * Synchronized so that concurrent success and failure calls take the result flag one at a
     * time.
     */
    @Synchronized
    private fun trackRenderResult(renderResult: Boolean) {
        Logger.logWithTag(logTag, "trackRenderResult() called with: renderResult = $renderResult")
        val end = System.currentTimeMillis()
        // Falls back to the stored renderStart stamp, then to 0, when no surface start marker has
        // set renderStartTime.
        val start = renderStartTime.takeIf { it > 0 }
            ?: instanceInfo?.extraValue?.optLong("renderStart", 0L)
            ?: 0L
        // This flag is taken when a result is reported, then set to that result, so later traces
        // read "fail" after a failed render.
        if (renderSuccess.compareAndSet(false, true)) {
            renderSuccess.set(renderResult)
            Logger.logWithTag(logTag, "trackRenderResult() called with: track result...")
            instanceInfo?.disposeInstanceConfigValue?.let {
                Utils.reportRenderTrace(
                    "page_render_end", mTraceId, if (renderResult) "success" else "fail", end - start,
                    end - mOpenTimestamp,
                    it.bundleName,
                    it.moduleName,
                    instanceInfo?.disposeInstanceConfigValue?.isLocalBundle,
                    Utils.buildTraceInfo(
                        if (isReloaded) 1 else 0,
                        if (getContainerState() < 2) 0 else 1, null, null, reactHostDelegate?.style, null)
                );
            }
        }
    }

    /**
     * Stops the timer for any surface id. The rest runs only when the container is not in error
     * and the id matches the current surface, so callbacks from older surfaces do nothing more.
     */
    override fun onRenderSuccess(surfaceID: Int) {
        countDownTimer.cancel()
        Logger.logWithTag(
            logTag,
            "onRenderSuccess() called,surfaceID is : ${surface?.surfaceID}, ReactHostPool is: ${DRNEngine.reactHostPool}"
        )
        if(getContainerState() != -1
            && surface!= null && surface!!.surfaceID == surfaceID) {
            trackRenderResult(true)
            // A successful render clears the error retry count used by showErrorViewOnUi.
            this.retryCount.set(0)
            getDRNDelegate()?.onLoadResult(DRNLoadResult().withSuccess(true));
            // Must run after trackRenderResult and before the debug panel listener, which reads
            // fcpTime.
            trackFirstContentPaint()
            val reason = "渲染是否成功:是 ,traceId:" + mTraceId + ",是否切换过前后台:" + appInBackground.get()
            DRNTraceImpl().trackEvent(
                "tech_drn_personal_diagnosis_drn",
                mutableMapOf(
                    "event_name" to "DRN页面渲染",
                    "bundle_name" to instanceInfo?.disposeInstanceConfigValue?.bundleName,
                    "module_name" to instanceInfo?.disposeInstanceConfigValue?.moduleName,
                    "extra" to reason
                )
            )

            instanceInfo?.disposeInstanceConfigValue?.let {

                trackPageRender(
                    "success",
                    it.bundleName,
                    it.bizVersion,
                    it.buildVersion,
                    it.moduleName,
                    it.isLocalBundle
                )
            }
            // The loading view is a view, so it is hidden on the UI thread; the tracking above may
            // have run on another thread.
            UiThreadUtil.runOnUiThread{ removeLoadingOnUi(this)}

                // Passes bundle name, version, FCP time and host style to the debug panel, when
                // one is set.
                fpsListener?.addStateListener {
                    it.bundleName = instanceInfo?.disposeInstanceConfigValue?.bundleName ?: ""
                    it.bundleVersion = pageInfo.optString("businessVersion", "")
                    it.fcpTime = this@InternalDRNContainerDelegate.fcpTime.get()
                    it.engineReuseState = reactHostDelegate?.style ?: 0
                    if (WsgSecInfo.M()) {
                        it.reactContext = WeakReference(reactHostDelegate?.currentReactContext)
                    }
                }

        }
    }

    /**
     * Reports page_FCP from the stage JSON. Total time is renderFinish minus the open time;
     * fcpTime is renderFinish minus render start.
     */
    fun trackFirstContentPaint() {
       val pJson = buildPerformanceJson()
        Logger.logWithTag(logTag, "trackPerformanceFCP called ," + mPerformanceItem)
        val openTime = pJson.getJSONObject("open_page").getLong("start")
        // renderFinish comes only from mPerformanceItem as filled through onPerformanceItem, and
        // counts as 0 when absent.
        val renderFinish = mPerformanceItem["renderFinish"] ?: 0L
        // Example: openPageStart 1000 and renderFinish 2600 give a total time of 1600 ms.
        val totalTime = renderFinish - openTime
        val  renderStart = pJson.getJSONObject("render").getLong("start")
        val moduleName = instanceInfo?.disposeInstanceConfigValue?.moduleName ?: "unknown"
        val bizName = instanceInfo?.disposeInstanceConfigValue?.bundleName ?: "undefined"
        val bizVersion = instanceInfo?.disposeInstanceConfigValue?.bizVersion ?: "unknown"
        val buildVersion = instanceInfo?.disposeInstanceConfigValue?.buildVersion ?: 0L
        // Uses the host's request counter when it is above zero, otherwise the engine timestamp.
        val reqAt = reactHostDelegate?.requestCounter?.get()?.takeIf { it > 0 } ?: DRNEngine.timestamp.get()
        val baseVersion =  DRNEngine.baseBundlePath.get()
        val commonVersion = DRNEngine.commonBundlePath.get()
        val mapBuildVersion =  DRNEngine.bundleVersion.get()
        fcpTime.set(renderFinish - renderStart)
        // pMap is built for the log line at the end of this method only; the report itself gets
        // the stage JSON and build info.
        val pMap= mutableMapOf<String,String>()
        pMap["extra"] = pJson.toString()
        pMap["filters"] = JSONObject().apply {
            put("is_reload",if (getReloadState()) 1 else 0)
            put("engine_state", engineState.get())
            put("is_bundle_manager", 1)
        }.toString()
        val buildInfo = JSONObject().apply {
            put("base_version",baseVersion)
            put("base_build_version",reqAt.toString())
            put("common_version",commonVersion)
            put("common_build_version",mapBuildVersion.toString())
            put("engine_state",engineState.get())
            put("has_app_background",appInBackground.get())
        }.toString()

       TrackDataPoint.trackPagePerformance("page_FCP",totalTime,bizName,sourceFrom,bizVersion,
           buildVersion,null,moduleName,
           instanceInfo?.disposeInstanceConfigValue?.isLocalBundle ?: -1,pJson,buildInfo)
        Logger.logWithTag(logTag, "trackPerformanceFCP called ," + pMap +", total time:" + totalTime)
    }

    /**
     * Gathers the stage timings into one object. Open, engine, fetch and finish times come from
     * mPerformanceItem; bundle and render stamps come from the instance extra. Every missing value
     * counts as 0.
     */
    private fun buildPerformanceJson(): JSONObject {
        Logger.logWithTag(logTag, "buildPerformanceJson called ," + mPerformanceItem)
        val openPageStart = mPerformanceItem["openPageStart"] ?: 0L
        val getEngineStart = mPerformanceItem["getEngineStart"] ?: 0L
        val getEngineEnd = mPerformanceItem["getEngineEnd"] ?: 0L
        val baseBundleLoadStart = instanceInfo?.extraValue?.optLong("baseBundleLoadStart", 0L) ?: 0L
        val baseBundleLoadEnd = instanceInfo?.extraValue?.optLong("baseBundleLoadEnd", 0L) ?: 0L
        val bizBundleLoadStart = instanceInfo?.extraValue?.optLong("bizBundleLoadStart", 0L) ?: 0L
        val bizBundleRequestStart = mPerformanceItem["bizBundleRequestStart"] ?: 0L
        val bizBundleRequestEnd = mPerformanceItem["bizBundleRequestEnd"] ?: 0L
        val bizBundleLoadEnd = instanceInfo?.extraValue?.optLong("bizBundleLoadEnd", 0L) ?: 0L
        val renderStart = instanceInfo?.extraValue?.optLong("renderStart", 0L) ?: 0L
        val renderFinish = mPerformanceItem["renderFinish"] ?: 0L
        val json = JSONObject()
        // open_page has only a start, so its end and duration are written as 0.
        json.put("open_page", buildStageJson(openPageStart, 0L, 0L))
        json.put("bundle_fetch_biz", buildStageJson(bizBundleRequestStart, bizBundleRequestEnd,
            durationOf(bizBundleRequestEnd, bizBundleRequestStart)))
        json.put("get_engine", buildStageJson(getEngineStart, getEngineEnd,
            durationOf(getEngineEnd, getEngineStart)))
        json.put("bundle_load_base", buildStageJson(baseBundleLoadStart, baseBundleLoadEnd,
            durationOf(baseBundleLoadEnd, baseBundleLoadStart)))
        json.put("bundle_load_biz", buildStageJson(bizBundleLoadStart, bizBundleLoadEnd,
            durationOf(bizBundleLoadEnd, bizBundleLoadStart)))
        json.put("render", buildStageJson(renderStart, renderFinish, durationOf(renderFinish, renderStart)))
        return json
    }

    /**
     * Wraps one stage as start, end and dur fields.
     */
    private fun buildStageJson(start: Long, end: Long, dur: Long): JSONObject {
        val json = JSONObject()
        json.put("start", start)
        json.put("end", end)
        json.put("dur", dur)
        return json
    }

    /**
     * Clamps to zero, so a stage whose end is missing (0) gives 0 rather than a negative number;
     * start 500 and end 0 give 0.
     */
    private fun durationOf(end: Long, start: Long): Long {
        return Math.max(0L, end - start)
    }

    /**
     * Extra data for the timeout exception: the reload flag, the stage timings and the background
     * flag.
     */
    private fun buildPageInfo(): JSONObject {
        val stageDetail = buildPerformanceJson()
        val info = JSONObject()
        info.put("is_reload", if (getReloadState()) 1 else 0)
        info.put("stage_detail", stageDetail)
        info.put("has_app_background", appInBackground.get())
        return info
    }

    /**
     * Business calls go through emitEvent, so they also get the interface's default handling.
     */
    override fun callJSFunction(eventName: String, args: JSONObject) {
        this.emitEvent(eventName, EmitEventType.BUSINESS, args)
    }

    /**
     * Runs the interface's default handling, then tells the host; it does nothing on the host side
     * once the host is released.
     */
    override fun onAppHide() {
        super<DRNContainer>.onAppHide()
        reactHostDelegate?.emitAppHideEvent2()
    }

    override fun onAppShow() {
        super<DRNContainer>.onAppShow()
        reactHostDelegate?.emitAppShowEvent2()
    }

    /**
     * Resumes the timer first, then handles pending states: -3 for a forced upgrade and -2 for a
     * removed engine. After that it marks the container foreground and resumes the host and the
     * delegate.
     */
    override fun onResume(activity: Activity?) {
        Logger.logWithTag(logTag, "onResume() called with: activity = $activity, container state =${getContainerState()}")

        countDownTimer.resume()

        when (getContainerState()) {
            -3 ->{
                // Reads activityRef before it is updated at the end of this method, so the reload
                // uses the activity from an earlier resume, or none.
                if (reactHostDelegate != null && reactHostDelegate?.isUpgradeCompleted()!!) {
                    Logger.logWithTag(logTag, "onResume isForcedUpgradeDone")
                    activityRef?.get()?.let {
                        reload(it, "enforceUpgrade")
                    }
                } else if (containerType == ContainerType.Page) {
                    containerView?.let {
                        Logger.logWithTag(logTag, "onResume show upgrade View")
                        val upgradeView = createForceUpgradeView(it.context)
                        upgradeView.findViewById<TextView>(R.id.btn_confirm)!!
                            .setOnClickListener { view -> onResumeUpgradeClick(it, this, view) }
                        it.addView(upgradeView)
                    }
                }
            }
            -2 ->{
                Logger.logWithTag(logTag, "onResume removeExecution")
                // Hands the removed-engine container to the handler passed at construction; with
                // no handler, nothing happens.
                removeExecutionHandler?.onRemove(activity, this)
            }
            else -> Unit
        }
        // Only pages are pushed on the module stack, as "bundle/module" with "undefined" for empty
        // names; onDestroy pops for pages only.
        if (containerType == ContainerType.Page) {
            instanceInfo?.disposeInstanceConfigValue?.let {
                val bundleName = it.bundleName.ifEmpty { "undefined" }
                val moduleName = it.moduleName.ifEmpty { "undefined" }
                DRNEngine.pushModuleStack("$bundleName/$moduleName", it.bizVersion)
            }
        }
        // Refused while the state is negative, so error, removed and upgrade-pending states
        // survive a resume.
        setContainerState(1)
        reactHostDelegate?.let {
            it.onHostResume(activity)
        }
        // runCatching keeps a missing bridge module from breaking the resume; the context prefers
        // the resumed activity over the container's context.
        reactHostDelegate?.let { hostDelegate ->
            runCatching {
                val context = activity ?: containerView?.context
                context?.let {
                    val module = hostDelegate.getNativeModuleByName("RTNUnifyBridge")
                    if (module is UnifyBridgeModule) {
                        module.setUniBridgeContext(it)
                    }
                }
            }
        }
        drnDelegate?.onResume(activity)
        sendAppear()
        // Saved for reloads started later by the timer or by enforceUpgrade.
        activityRef = WeakReference(activity)
        // Passes the bundle name and version to the debug panel when it stops tracking frames for
        // this page.
        fpsListener?.removeFpsListener {
            it.bundleName = instanceInfo?.disposeInstanceConfigValue?.bundleName ?: ""
            it.bundleVersion = pageInfo.optString("businessVersion", "")
            if (WsgSecInfo.M()) {
                it.reactContext = WeakReference(reactHostDelegate?.currentReactContext)
            }
        }

    }

    private fun onResumeUpgradeClick(
        containerView: ViewGroup,
        container: InternalDRNContainerDelegate,
        view: View?
    ) {
        val afContext = containerView.context
        if (afContext != null) {
            container.reactHostDelegate?.setUpgradeCompleted2(true)
            container.reload(afContext, "enforceUpgrade")
        }

    }

    /**
     * Pauses the timer, so time spent paused does not count toward the render timeout.
     */
    override fun onPause(activity: Activity?) {
        Logger.logWithTag(logTag, "onPause() called with: activity = $activity")

        countDownTimer.pause()

        // Set on every pause, not only when the app goes to the background; reports then show
        // has_app_background as true.
        appInBackground.set(true)
        // Refused while the state is negative, as in onResume.
        setContainerState(2)

        // The host is paused when the instance config is missing or allows host pause; otherwise
        // it keeps running while the page is paused.
        if(instanceInfo?.disposeInstanceConfigValue == null || (instanceInfo?.disposeInstanceConfigValue?.isHostPauseEnabled ?: false)) {
            Logger.logWithTag(logTag, "onHostPause() called with: activity = $activity")
            reactHostDelegate?.onHostPause()
        }
        drnDelegate?.onPause(activity)
        sendDisappear()
    }

    /**
     * Reports the quit, releases the bundle and the listeners, clears data, then either tears down
     * only the surface or destroys the whole host, depending on its style.
     */
    override fun onDestroy(activity: Activity?) {
        Logger.logWithTag(
            logTag,
            "onDestroy() called with: engine = $reactHostDelegate, surface=$surface"
        )

        fpsListener?.addFpsListener {
            it.bundleName = instanceInfo?.disposeInstanceConfigValue?.bundleName ?: ""
            it.bundleVersion = pageInfo.optString("businessVersion", "")
        }
        // Pops the entry pushed by onResume for pages.
        if (containerType == ContainerType.Page) {
            DRNEngine.popModuleStack()
        }

        val end = System.currentTimeMillis()
        instanceInfo?.disposeInstanceConfigValue?.let {
            // Reports failure only when no page_render result was sent before, for example when
            // the page closed before rendering.
            trackPageRender(
                "fail",
                it.bundleName,
                it.bizVersion,
                it.buildVersion,
                it.moduleName,
                it.isLocalBundle
            )
            Utils.reportRenderTrace(
                "page_quit",
                mTraceId,
                if (renderSuccess.get()) "success" else "fail",
                null,
                end - mOpenTimestamp,
                it.bundleName,
                it.moduleName,
                instanceInfo?.disposeInstanceConfigValue?.isLocalBundle,
                Utils.buildTraceInfo(if (isReloaded) 1 else 0, 1, null, null, null, null)
            );
            DRNTraceImpl().trackEvent(
                "tech_drn_personal_diagnosis_drn",
                mutableMapOf(
                    "event_name" to "DRN页面退出",
                    "bundle_name" to it.bundleName,
                    "module_name" to it.moduleName,
                    "extra" to "traceId:" + mTraceId
                )
            )

            // track  page_quit
            TrackDataPoint.trackPagePerformance(
                "page_quit",
                null,
                it.bundleName,
                sourceFrom,
                it.bizVersion,
                it.buildVersion,
                if (containerState.get() > 0) "success" else "fail",
                it.moduleName,
                it.isLocalBundle,
                null, null
            );
        }
        Logger.logWithTag(logTag, "onDestroy reduceBundleReference() called with:bundleName:${instanceInfo?.disposeInstanceConfigValue?.bundleName},bundleVersion:${instanceInfo?.disposeInstanceConfigValue?.bizVersion}")
        // A null bundle name or version is passed as the string "null" through toString.
        DRNBundleManager.engine
            .removeBundleReference(instanceInfo?.disposeInstanceConfigValue?.bundleName.toString(),instanceInfo?.disposeInstanceConfigValue?.bizVersion.toString())
        surface?.let { surface ->
            LocalEventModule.unregisterLocalEvents(surface.surfaceID)
        }
        PerformanceRecorder.removeListener(this)
        drnDelegate?.let {
            it.onDestroy(activity)
            DRNDelegateManager.removeDelegate(it)
        }
        // Clears the handlers, the extra JSON and the performance map before the instance is
        // dropped, so nothing kept by others holds the old data.
        localEventFunctions.clear()
        instanceInfo?.extra = null
        mPerformanceItem.clear()

        this@InternalDRNContainerDelegate.instanceInfo = null
        drnDelegate = null
        TrackerPerformance.clearTrace(fTraceId)
        DRNState.removeAppStateListener(this@InternalDRNContainerDelegate)
        // State is read for the quit result above before this. A negative state refuses 3 and
        // stays negative.
        setContainerState(3)
        // The container view is detached from the host before it is torn down, so the host no
        // longer refers to it.
        reactHostDelegate?.let {
            this.containerView?.let { view ->
                it.detachContainer(view as DRNContainer)
            }

            val style = it.style
            Logger.logWithTag(logTag, "onDestroy: current style :$style")


            // With style 3 or 4 only this surface is stopped, detached and cleared, and the host
            // stays alive. Any other style gets host destroy and destroyWithReason.
            if (style == 3 || style == 4) {
                surface?.let {
                    it.stop()
                    it.detach()
                    it.clear()
                }

            } else {
                reactHostDelegate?.onHostDestroy(activity)
                reactHostDelegate?.let {
                    it.destroyWithReason("DRN Container onDestroy")
                }
            }

        }

        // Adds the trace to the illegal page map on the way out, as handleException does on
        // failure.
        Utils.addIllegalPageMap2(mTraceId)
        surface = null
        reactHostDelegate = null
    }

    /**
     * Records the event under fTraceId, so getPerformanceEvent(fTraceId) returns the events
     * recorded by this container.
     */
    override fun putPerformanceEvent(
        eventName: String,
        ts: Long,
        source: String,
        type: String,
        attrs: String?
    ) {
        Logger.logWithTag(logTag,"putPerformanceEvent() called - eventName: $eventName, ts: $ts, source: $source, type: $type, attrs: $attrs")
        TrackerPerformance.recordEvent(fTraceId,eventName, ts, source, type, attrs)
    }

    /**
     * Dumps events for any trace id passed in, not only this container's.
     */
    override fun getPerformanceEvent(traceId: String): JSONObject {
        return TrackerPerformance.dumpTrace(traceId).also {
            // 添加调试日志输出返回值
            Logger.logWithTag(logTag, "getPerformanceEvent() called fcp data:" + it)
        }
    }


    /**
     * Pauses the timer and marks the background flag. The first call only also sends
     * drn_app_background; every call emits APP_BACKGROUND to JS.
     */
    override fun onBackground() {
        countDownTimer.pause()
        appInBackground.set(true)
        if(appBackgroundTracked.compareAndSet(true, false)){
            instanceInfo?.disposeInstanceConfigValue?.let {
                Utils.reportRenderTrace(
                    "drn_app_background",
                    mTraceId,
                    null,
                    null,
                    System.currentTimeMillis() - mOpenTimestamp,
                    it.bundleName,
                    it.moduleName,
                    instanceInfo?.disposeInstanceConfigValue?.isLocalBundle,
                    Utils.buildTraceInfo(
                        if (isReloaded) 1 else 0,
                        1,
                        null, null, null, null)
                );
            }
        }
        // GLOBAL type; emitted on every background call, unlike the trace above.
        emitEvent("APP_BACKGROUND", EmitEventType.GLOBAL, null)
    }

    override fun getContainerState(): Int {
        return containerState.get()
    }

    /**
     * Refuses any positive state while the current one is negative. For example, at -1, a call
     * with 1 only logs, while a call with 0 or -2 goes through.
     */
    fun setContainerState(state: Int) {
        if (containerState.get() < 0 && state > 0) {
            Logger.logWithTag(
                logTag, "setContainerState() with: state = $state,but Container is error : ${containerState.get()}"
            )
        } else {
            containerState.getAndSet(state)
        }

    }

    /**
     * Builds the surface on the attached host and adds its view to parent. It sets up the attach
     * callback and starts the surface. It returns null when the container is at -1 or no host is
     * attached.
     */
    override fun createSurface(
        context: Context,
        parent: ViewGroup,
        moduleName: String,
        initialProps: WritableNativeMap?,
        startTime: Long
    ): ReactSurface? {
        // Only -1 blocks; a container at -2 or -3 can still create a surface.
        if (getContainerState() == -1) {
            Logger.logWithTag(logTag, "current container state is error ,can not createSurface ")
            return null
        }
        // Clears the result flag, so the new render's outcome is reported afresh.
        renderSuccess.set(false)
        // The cast throws a ClassCastException if the host returns a surface of another type.
        surface = reactHostDelegate?.createSurface(context, moduleName, initialProps) as ReactSurfaceImpl?
        surfaceStartTime.set(startTime)
        surface?.view?.let { view ->
            parent.addView(view)
            // The activity comes from the context when it is one. Otherwise it is the saved
            // reference, then whatever findActivity locates from the parent view.
            val activity = if (context is Activity) {
                context
            } else {
                activityRef?.get() ?: with(Utils) { parent.findActivity() }
            }
            reactHostDelegate?.onHostResume(activity)
            // Only a ReactRootView gets the listener that calls onAttachedToReactInstance; other
            // views are not attached to this container.
            if (view is ReactRootView) {
                view.setEventListener { onAttachedToReactInstance(view, context) }
            }
        }
        Logger.logMessage("onAttachedToReactInstance...")
        // Started after the view and listener are in place, so the attach callback can find them.
        surface?.start()
        return surface
    }

    /**
     * Resumes the timer paused by onBackground and emits APP_ACTIVE to JS.
     */
    override fun onForeground() {
        countDownTimer.resume()
        emitEvent("APP_ACTIVE", EmitEventType.GLOBAL, null)
    }

    /**
     * The engine's debug panel, possibly null, serves as this container's frame and state
     * listener.
     */
    private fun initEngineStateListener() {
        fpsListener = DRNEngine.debugPanel
    }

    fun setTopStack(topStack: Boolean) {
        isTopStack.set(topStack)
    }

    /**
     * The value is sent as triggerMode in the appear and disappear events.
     */
    fun setStackMode(isStackMode: Int) {
          stackMode.set(isStackMode)
    }

    /**
     * Starts the timer only for a non-null config with the timer enabled and a load mode other
     * than SINGLE_MODULE; otherwise no timeout is reported.
     */
    private fun startRenderTimeout(drnInstanceConfig: DRNInstanceConfig?) {
        if(drnInstanceConfig!= null &&  drnInstanceConfig.isTimerEnabled()
            &&  drnInstanceConfig.loadMode != DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE){
            countDownTimer.start()
        }

    }

}
