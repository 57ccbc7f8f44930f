/*
 * Creates, pools and hands out React Native host delegates for DRN pages. Bundle metadata
 * callbacks (getBaseBundle, getCommonBundle) record bundle names and versions in DRNEngine and
 * then queue pre-created hosts on a three-thread executor; createCommonReactHost and
 * createBizReactHost put those hosts into DRNEngine.reactHostPool. getReactHost picks a dev, fresh
 * or reusable host for a page, falling back to doCreateReactHost, and onEngineAcquired binds it
 * and reports it. Every host gets a one-shot listener that loads extra bundles once its React
 * context exists, and acquiring an engine can schedule a business-bundle preload for the same
 * bundle name.
 */
package com.didi.drn.core

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import com.didi.drn.DRNEngine
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.offline.DRNOfflineBundleProcessor
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackerPerformance
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.runtime.DRNReactHostDelegate
import com.facebook.react.runtime.JSBundleLoadCallback
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 *内部管理 ReactNativeHost 实例
 *
 */
object DRNInstanceManager {

    private const val TAG = "DRNInstanceManager"

    /**
     * Shared helper that builds the bare host for a given base binary path; doCreateReactHost adds
     * the bundle-loading listener on top.
     */
    private val createHelper = DRNReactHostCreateHelper()

    /**
     * Host creation is queued here, so at most three hosts are built at the same time and callers
     * return without waiting.
     */
    private val executor: Executor = Executors.newFixedThreadPool(3)

    /**
     * Reports the engine state of each acquisition; see onEngineAcquired.
     */
    private val trace = DRNTraceImpl()

    /**
     * Creates nothing when the base bundle name or path is still empty, so calls made before
     * getBaseBundle has recorded them are dropped, not deferred.
     */
    fun prepareReactHost(application: Context, isDebug: Boolean, commonVersion: String = "") {
        if (DRNEngine.baseBundleName.get().isNotEmpty() && DRNEngine.baseBundlePath.get().isNotEmpty()) {
            executor.execute {
                createCommonReactHost(commonVersion, application, isDebug)
            }
        }
    }

    /**
     * 预创建引擎：加载基础包；commonVersion 非空时同时加载第三方组件包
     */
    private fun createCommonReactHost(commonVersion: String, application: Context, isDebug: Boolean) {
        // A non-empty commonVersion means this host also loads the third-party common bundle; each
        // such host uses up one from preCreateCommonCount.
        val commonPath = if (commonVersion.isNotEmpty()) {
            DRNEngine.preCreateCommonCount.decrementAndGet()
            DRNEngine.commonBundleName.get()
        } else {
            null
        }
        val baseVersion = DRNEngine.baseBundlePath.get()
        // Uptime in milliseconds makes keys from different milliseconds distinct, so each
        // pre-created host gets its own pool entry; it sits where createBizReactHost puts the
        // bundle name.
        val preloadKey = "PRELOAD_" + SystemClock.uptimeMillis()
        val bundleKey = BundleKey("", baseVersion, preloadKey, -1, commonVersion, null)

        // Stays 0 unless the base-bundle callback writes a build version into it before the host's
        // request counter is set at the end.
        var baseBuildVersion: Long = 0
        DRNBundleManager.getBaseBundle {
            baseBuildVersion = it.data?.buildMeta?.buildVersion ?: 0
            DRNEngine.timestamp.set(baseBuildVersion)
            Logger.logWithTag(TAG, "baseBuildVersion：$baseBuildVersion")
        }

        Logger.logWithTag(TAG, "async Pre-created Engine，bundle key is:$bundleKey")
        val drnBaseBinary = DRNEngine.baseBundleName.get()
        val reactHostDelegate = doCreateReactHost(application, isDebug, drnBaseBinary, commonPath)
        reactHostDelegate?.let { DRNEngine.reactHostPool.putReactHost(bundleKey, it) }
        // The request counter carries the base build version, or 0 when the metadata has none.
        reactHostDelegate?.requestCounter?.set(baseBuildVersion)
    }

    private fun createBizReactHost(data: DrnBundleMeta?, bundleName: String, context: Context, isDebug: Boolean, bizBundleUrlString: List<String>) {
        // Reads the base and third-party versions this business bundle depends on, matched by
        // exact bundle name; either lookup is null when data is null or no dependency matches.
        val thirdPartyVersion = data
            ?.dependencies
            ?.firstOrNull {
                it.bundleName == "drn-base-dependency-third-party"
            }
        val baseVersion = data
            ?.dependencies
            ?.firstOrNull {
                it.bundleName == "drn-base"
            }

        // Falls back to the engine-wide base bundle recorded by getBaseBundle when the metadata
        // names no base dependency.
        val baseBundlePath = baseVersion?.version ?: DRNEngine.baseBundlePath.get()
        val baseBundleName = baseVersion?.absolutePath
            ?: DRNEngine.baseBundleName.get()

        val thirdPartyVersionName = data?.version ?: ""
        // -1 marks a missing build version in the key.
        val thirdPartyBuildVersion = data?.buildMeta?.buildVersion ?: -1
        val baseDependencyThirdPartyVersionName = thirdPartyVersion?.version ?: ""

        val bundleKey = BundleKey(
            thirdPartyVersionName, baseBundlePath, bundleName, thirdPartyBuildVersion,
            baseDependencyThirdPartyVersionName, null, "preload_biz"
        )
        Logger.logWithTag(TAG, "async Pre-created Engine，bundle key is:$bundleKey")
        // Business URLs are passed so the host loads them once its context is initialized, which
        // marks it ready.
        val reactDelegate = doCreateReactHost(
            context,
            isDebug,
            baseBundleName,
            thirdPartyVersion?.absolutePath,
            bizBundleUrlString
        )
        reactDelegate?.let {
            DRNEngine.reactHostPool.putReactHost(bundleKey, it)
        }
    }

    private fun doCreateReactHost(
        application: Context,
        isDebug: Boolean,
        drnBaseBinary: String,
        commonPath: String?,
        bizUrl: List<String>? = null
    ): DRNReactHostDelegate? {
        // The listener is added right after creation so it is registered before the context
        // initializes; if the helper returns null, null is returned and nothing is registered.
        val reactHostDelegate = createHelper.createReactHost(application, isDebug, drnBaseBinary)
        reactHostDelegate?.addReactInstanceEventListener(object : ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
                Logger.logWithTag(TAG, "doCreateReactHost onReactContextInitialized() called with: context = $context")
                // Null or empty path skips the common bundle; otherwise setLoaded(true) is set
                // only in the load callback, after the file has loaded.
                if (commonPath != null && commonPath.isNotEmpty()) {
                    val jsBundleLoader = JSBundleLoader.createFileLoader(commonPath)
                    reactHostDelegate.loadBundle(jsBundleLoader, object : JSBundleLoadCallback {
                        override fun onComplete(sourceURL: String) {
                            reactHostDelegate.setLoaded(true)
                            Logger.logWithTag(TAG, "JSBundleLoadCallback common bundle onComplete :$sourceURL")
                        }
                    })
                }

                // Loads are issued in list order without waiting for earlier ones; completion is
                // only logged.
                bizUrl?.let {
                    it.forEach { item ->
                        val jsBundleLoader = JSBundleLoader.createFileLoader(item)
                        reactHostDelegate.loadBundle(jsBundleLoader, object: JSBundleLoadCallback {
                            override fun onComplete(sourceURL: String) {
                                Logger.logWithTag(TAG, "JSBundleLoadCallback preload biz bundle onComplete :$sourceURL")
                            }
                        })
                    }
                }

                // Ready is set as soon as the business loads are issued, not from their callbacks;
                // getReactHost reads it to pick style 2.
                if (bizUrl?.isNotEmpty() == true) {
                    reactHostDelegate.setReady(true)
                }
                // State 1 is what getReactHost counts as preloaded (state above 0).
                reactHostDelegate.moveToState(1)
                // Removing the listener makes this block run at most once per host.
                reactHostDelegate.removeReactInstanceEventListener(this)
                reactHostDelegate.currentReactContext?.let { reactInstanceManager ->
                    DRNEngine.debugPanel.setReactContext(reactInstanceManager)
                }
            }
        })

        return reactHostDelegate
    }

    /**
     * preCount pre-creates base-only hosts; a missing first module leaves the binary path empty,
     * in which case prepareReactHost creates nothing.
     */
    fun getBaseBundle(preCount: Int) {
        DRNBundleManager.getBaseBundle {
            val drnBaseBinary = it.data?.moduleMap?.takeIf { it.isNotEmpty() }?.get(0)?.absolutePath
                ?: ""

            val version = it.data?.version ?: "0.7702.1"
            val buildVersion = it.data?.buildMeta?.buildVersion ?: 0
            DRNEngine.baseBundlePath.set(version)
            DRNEngine.baseBundleName.set(drnBaseBinary)
            DRNEngine.timestamp.set(buildVersion)

            for (i in 0 until preCount) {
                Logger.logWithTag(
                    TAG,
                    "getBaseBundle() called preCount:$preCount, curThread:${Thread.currentThread()},baseBuildVersion:$buildVersion"
                )
                DRNEngine.currentApplication?.let {
                    DRNInstanceManager.prepareReactHost(it, false)
                }
            }

            // When the common bundle was recorded first, its hosts are created here;
            // getCommonBundle's own calls do nothing until the base bundle is known, so this
            // covers either order.
            if (DRNEngine.commonBundlePath.get().isNotEmpty()) {
                for (i in 0 until DRNEngine.preCreateCommonCount.get()) {
                    Logger.logWithTag(TAG, "getBaseBundle() called preload common")
                    DRNEngine.currentApplication?.let {
                        DRNInstanceManager.prepareReactHost(it, false, DRNEngine.commonBundlePath.get())
                    }
                }
            }
        }
    }

    /**
     * Records the common bundle's version, binary path and build version, then queues
     * preCreateCommonCount hosts that load it on top of the base bundle.
     */
    fun getCommonBundle() {
        DRNBundleManager.getThirdPartyBaseBundle {
            Logger.logWithTag(TAG, "getCommonBundle() finished")
            val drnCommonBinary = it.data?.moduleMap?.takeIf { it.isNotEmpty() }?.get(0)?.absolutePath
                ?: ""
            val buildVersion = it.data?.buildMeta?.buildVersion ?: 0

            val version = it.data?.version ?: ""
            DRNEngine.commonBundlePath.set(version)
            DRNEngine.commonBundleName.set(drnCommonBinary)
            DRNEngine.bundleVersion.set(buildVersion)

            val commonCount = DRNEngine.preCreateCommonCount.get()
            for (i in 0 until commonCount) {
                Logger.logWithTag(TAG, "getCommonBundle() called, curThread:${Thread.currentThread()}")
                DRNEngine.currentApplication?.let { app ->
                    DRNInstanceManager.prepareReactHost(app, false, DRNEngine.commonBundlePath.get())
                }
            }
        }
    }

    /**
     * Dev hosts are cached per bundle name; a new one is stored only when creation returns
     * non-null.
     */
    private fun getOrCreateDevReactHost(
        bundleName: String, application: Context,
        isDebug: Boolean, drnBaseBinary: String,
        commonPath: String?, bizUrl: List<String>? = null): DRNReactHostDelegate? {
        Logger.logWithTag(TAG, "getOrCreateDevReactHost size:${DRNEngine.reactHostPool.devHosts.size} ")
        val reactHostDelegate = DRNEngine.reactHostPool.fetchDevReactHost(bundleName)
        if (reactHostDelegate == null) {
            val engineDelegate = doCreateReactHost(application, isDebug, drnBaseBinary, commonPath, bizUrl)
            engineDelegate?.let { DRNEngine.reactHostPool.putDevReactHost(bundleName, it) }
            return engineDelegate
        } else {
            return reactHostDelegate
        }
    }

    /**
     * Picks one of three paths: a dev URL, a fresh page (neither isReuse nor reuseFlag "1"), or a
     * reuse lookup. Example: isReuse false and reuseFlag "1" give keyType "new_router", skip the
     * fresh branch and fetch with the cache flag; a hit whose state is above 1 reports "REUSE"
     * with style 4.
     */
    fun getReactHost(application: Context, info: DRNInstanceInfo, isReuse: Boolean): DRNReactHostDelegate? {
        info.drnContainerValue?.onPerformanceItem("getEngineStart", System.currentTimeMillis())
        info.disposeInstanceConfigValue.markStage("get_engine")
        info.drnContainerValue?.getFTraceId()?.let { traceId ->
            TrackerPerformance.recordEvent(
                traceId, "GetEngineStart", System.currentTimeMillis(),
                "NA", "stage", ""
            )
        }
        val moduleName = info.disposeInstanceConfigValue.moduleName //业务 moduleName
        val bundleName = info.disposeInstanceConfigValue.bundleName
        val commonVersion = info.disposeInstanceConfigValue.version
        val baseBundlePath = info.disposeInstanceConfigValue.baseBundlePath
        val thirdPartyBundlePath = info.disposeInstanceConfigValue.thirdPartyBundlePath
        val bundleKey = info.bundleKey
        // Expects at least one bundle URL, and the first one must be a String; an empty list or
        // another type throws here.
        val bizBundleUrlString = info.disposeInstanceConfigValue.bundleUrls[0] as String
        val useCacheBundle = "1" == info.disposeInstanceConfigValue.reuseFlag
        val attr = HashMap<String, Any?>()
        attr["bundle_name"] = bundleName
        attr["module_name"] = moduleName
        attr["version"] = commonVersion
        // isReuse takes precedence, so a reused page keeps keyType "reuse" even when reuseFlag is
        // "1".
        if (isReuse) {
            bundleKey.keyType = "reuse"
        } else if (useCacheBundle) {
            bundleKey.keyType = "new_router"
        }
        // A URL path of exactly "/dev" selects the development server; the URL itself is passed as
        // the base binary, and no common bundle is loaded.
        if (Uri.parse(bizBundleUrlString).path == "/dev") {
            info.disposeInstanceConfigValue.setLoadMode(DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE)
            val reactHostDelegate:DRNReactHostDelegate?
            val style:Int
            var engineState: String = "EMPTY"
            if (useCacheBundle) {
                Logger.logWithTag(TAG, "getReactHost isDebug , is reuse ")
                reactHostDelegate = getOrCreateDevReactHost(bundleName,
                    application, true, bizBundleUrlString, null)
                // Only a cached dev host whose state is above 1 counts as "REUSE"; a fresh dev
                // host stays "EMPTY".
                engineState = if ((reactHostDelegate?.getEngineState() ?: 0) > 1) "REUSE" else "EMPTY"
                style = 4
            } else {
                Logger.logWithTag(TAG, "getReactHost isDebug , not reuse ")
                reactHostDelegate = doCreateReactHost(application, true, bizBundleUrlString, null)
                style = 0
            }
            onEngineAcquired(reactHostDelegate, info.drnContainerValue, engineState, attr, style, bundleKey)
            return reactHostDelegate
        }
        Logger.logWithTag(TAG, "getReactHost: bundleKey is :$bundleKey")
        if (!isReuse && !useCacheBundle) {
            // A fallback host created here is not put into the pool, unlike the one created in the
            // reuse branch below.
            var reactHostDelegate = DRNEngine.reactHostPool.fetchReactHost(bundleKey, false)
            if (reactHostDelegate == null) {
                reactHostDelegate = doCreateReactHost(application, false, info.disposeInstanceConfigValue.basePath, thirdPartyBundlePath)
            }
            // Example: a pooled host whose context has initialized is in state 1, so it reports
            // "PRELOAD" and style 1; if business bundles were also issued it is ready and gets
            // style 2.
            val engineState = if (reactHostDelegate != null && reactHostDelegate.getEngineState() > 0) "PRELOAD" else "NOT_REUSE"
            Logger.logWithTag(TAG, "getReactHost is not reuse, engine state is $engineState")
            val style: Int
            if (reactHostDelegate?.isReady() == true) {
                style = 2
            } else if ("PRELOAD" == engineState) {
                style = 1
            } else {
                style = 0
            }
            Logger.logWithTag(TAG, "getReactHost cur engine style is : $style")
            onEngineAcquired(reactHostDelegate, info.drnContainerValue, engineState, attr, style, bundleKey)
            return reactHostDelegate
        }
        // On a hit the host goes back into the pool under the same key, so later reuse requests
        // can find it again.
        val reactHostDelegate = DRNEngine.reactHostPool.fetchReactHost(bundleKey, useCacheBundle)
        if (reactHostDelegate != null) {
            Logger.logWithTag(TAG, "getReactHost: hit reusable Engine :$reactHostDelegate")
            onEngineAcquired(reactHostDelegate, info.drnContainerValue, if (reactHostDelegate.getEngineState() > 1) "REUSE" else "PRELOAD", attr, if (useCacheBundle) 4 else 3, bundleKey)
            DRNEngine.reactHostPool.putReactHost(bundleKey, reactHostDelegate)
            return reactHostDelegate
        } else {
            Logger.logWithTag(TAG, "getReactHost: there is no reusable engine, create a new one and return it.")
            var style = 0
            // Style stays 0 only when neither flag is set; the pool and onEngineAcquired are
            // skipped when creation fails, so a null result is returned with no end-of-stage
            // report.
            val reactHostDelegate = doCreateReactHost(application, false, info.disposeInstanceConfigValue.basePath, thirdPartyBundlePath)
            if (reactHostDelegate != null) {
                DRNEngine.reactHostPool.putReactHost(bundleKey, reactHostDelegate)
                if (useCacheBundle) {
                    style = 4
                } else if (isReuse) {
                    style = 3
                }
                onEngineAcquired(reactHostDelegate, info.drnContainerValue, "EMPTY", attr, style, bundleKey)
            }
            return reactHostDelegate
        }
    }

    fun placeholder() {
    }

    /**
     * Runs when the main thread is idle: pre-creates one common host, once the base bundle is
     * known.
     */
    fun preCreateIdleInstances() {
        // Passes no common version, so only a base-bundle host is queued, and nothing happens
        // while the base bundle is unknown.
        DRNEngine.currentApplication?.let { prepareReactHost(it, false) }
    }

    /**
     * Runs after every successful acquisition in getReactHost; for a null host only the timing and
     * state reports happen, and the container is attached only when both are non-null.
     */
    private fun onEngineAcquired(reactHost: DRNReactHostDelegate?, drnContainer: DRNContainer?, engineState: String, attr: HashMap<String, Any?>, style: Int, bundleKey: BundleKey) {
        reactHost?.bindBundleKey2(bundleKey)
        if (drnContainer != null) {
            TrackerPerformance.recordEvent(
                drnContainer.getFTraceId(), "GetEngineEnd", System.currentTimeMillis(),
                "NA", "stage", ""
            )
        }
        drnContainer?.onPerformanceItem("getEngineEnd", System.currentTimeMillis())
        drnContainer?.onEngineState(engineState)
        attr["engine_state"] = engineState
        trace.trackEvent("tech_drn_get_engine_state", attr)
        reactHost?.setStyle(style)
        reactHost?.let { DRNEngine.reactHostPool.addWeakHost(it) }
        if (drnContainer != null && reactHost != null) {
            reactHost.attachContainer(drnContainer)
        }
        // The business preload runs on the UI thread 300 milliseconds after the engine is handed
        // out.
        UiThreadUtil.runOnUiThread(Runnable {
            preloadBizAsync(bundleKey)
        }, 300)
    }

    fun preloadBizAsync(bundleKey: BundleKey) {
        Logger.logWithTag(TAG, "async preload biz.")
        // Both values come from the "switch_drn_preload_biz" remote parameters, defaulting to an
        // empty list and 0 (off).
        val preloadBiz = DRNEngine.traceImpl.getStringParam("switch_drn_preload_biz", "preload_biz", "")
        val pageViewPreload = DRNEngine.traceImpl.getIntParam("switch_drn_preload_biz", "page_view_preload", 0)
        // Example: "a,b," splits to "a", "b", "" and the trailing empty entry is dropped, giving
        // "a" and "b".
        val bizArray = preloadBiz.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Preloads only when the switch is 1, the bundle name is listed and the pool has no host
        // for that name yet.
        if (pageViewPreload == 1 && bizArray.contains(bundleKey.bundleName) && (!DRNEngine.reactHostPool.containsReactHost(bundleKey.bundleName))) {
            DRNEngine.currentApplication?.let { preloadBiz(it, bundleKey.bundleName)}
        }
    }
    /**
     * Fetches the offline package; only onPreloadReady goes on to create a host, and a load
     * failure is only logged.
     */
    fun preloadBiz(context:Context, bundleName: String) {
        DRNOfflineBundleProcessor.preloadOfflinePackage(bundleName, object:DRNOfflineBundleProcessor.LoadDRNOfflinePkgListener{
            override fun onBundleLoaded(config: DRNInstanceConfig, data: DrnBundleMeta?) {
            }

            override fun onPreloadReady(urls: List<String>, data: DrnBundleMeta?) {
                Logger.logWithTag(TAG, "onPreLoadSuccess() called with: config = $urls")
                prepareBizReactHost(context,  false, bundleName, urls, data)
            }

            override fun onLoadFailed(errorCode: Int, errorMsg: String, errorTitle: String) {
                Logger.logWithTag(TAG, "onError() called with: errorCode = $errorCode, errorMsg = $errorMsg, errorTitle = $errorTitle")
            }

        })
    }

    fun prepareBizReactHost(context: Context, isDebug: Boolean,
                                     bundleName: String,
                                     bizBundle: List<String>,
                                     data: DrnBundleMeta?) {
        Logger.logWithTag(TAG, "prepareBizReactHost() called with: context = $context, isDebug = $isDebug, bizBundle = $bizBundle, bundleName = $bundleName")
        // Host creation runs on the shared executor, so the offline package callback returns at
        // once.
        executor.execute {
            createBizReactHost(data, bundleName, context, isDebug, bizBundle)
        }
    }
}
