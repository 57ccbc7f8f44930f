/*
 * Acts as the single entry point of the bundle SDK. On its first call, init stores the context and
 * parameters, then runs a background coroutine that fetches global config, cleans bundles, loads
 * dev, local and preset bundles, flips baseBundleReady, and starts batch and pre-download work.
 * Bundle requests made before that flip are parked as IBaseBundleReadyListener objects and
 * replayed when it happens. Later requests go straight to GetBundleProcessor or BundleDownloader.
 * The ready flag and both listener lists are state shared between caller threads and that
 * coroutine.
 */
package com.draberio.bundle.manager

import android.annotation.SuppressLint
import android.content.Context
import com.didi.drn.download.pkg.BundleDownloadManager
import com.draberio.bundle.manager.apollo.BundleSwitchApollo
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.EngineStateManger
import com.draberio.bundle.manager.core.GetBundleProcessor
import com.draberio.bundle.manager.core.GlobalConfigHandler
import com.draberio.bundle.manager.core.IBaseBundleReadyListener
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.PreDownloadProcessor
import com.draberio.bundle.manager.core.batch.BatchProcessor
import com.draberio.bundle.manager.core.download.BundleDownloader
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.impl.LocalDevBundleLoader
import com.draberio.bundle.manager.core.loader.storage.SingleDataStore
import com.draberio.bundle.manager.core.preset.PresetBundleProcessor
import com.draberio.bundle.manager.debugpanel.DebugPanel
import com.draberio.bundle.manager.debugpanel.UrlHandler
import com.draberio.bundle.manager.env.EnvManager
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.util.LogUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The object keeps an application Context in a static field, and this lint suppression covers
 * that.
 */
@SuppressLint("StaticFieldLeak")
object DRNBundleManager {
    /** The object itself, for callers that reach it as DRNBundleManager.instance. */
    val instance: DRNBundleManager get() = this

    fun isTestEnv(): Boolean {
        return EnvManager.isProduct()
    }

    /**
     * Runs at most once, because compareAndSet lets only the caller that flips baseBundleReady
     * from false to true fire the listeners. Base-bundle listeners, which carry the deferred fetch
     * and download requests, run before manager listeners. Both lists are cleared afterwards,
     * which releases their captured callbacks. It is called from the init coroutine, so listeners
     * run on that coroutine's thread, not on the thread that registered them.
     */
    private fun notifyReadyListeners() {
        if (baseBundleReady.compareAndSet(false, true)) {
            for (baseBundleReadyListener in baseBundleReadyListeners) {
                baseBundleReadyListener.onBundleReady()
            }
            baseBundleReadyListeners.clear()
            for (bundleManagerReadyListener in bundleManagerReadyListeners) {
                bundleManagerReadyListener.onBundleManagerReady()
            }
            bundleManagerReadyListeners.clear()
        }
    }

    /**
     * Unlike addBundleManagerReadyListener, this does not check baseBundleReady; the callers in
     * this object check it themselves before registering.
     */
    fun addBaseBundleReadyListener(listener: IBaseBundleReadyListener) {
        baseBundleReadyListeners.add(listener)
    }

    /**
     * If the manager is already ready, the listener is called at once on the calling thread;
     * otherwise it waits for notifyReadyListeners.
     */
    fun addBundleManagerReadyListener(listener: IBundleManagerReadyListener) {
        if (baseBundleReady.get()) {
            listener.onBundleManagerReady()
        } else {
            bundleManagerReadyListeners.add(listener)
        }
    }

    fun openDebugUrl(url: String, callback: ((DRNBundleResult<LocalServerBundle>) -> Unit)? = null): Boolean {
        return UrlHandler.handleUrl(url, callback)
    }

    /**
     * A null or empty bundleVersion is passed to BundleCleaner as is, and LocalBundleManager
     * rescans afterwards so its view of installed bundles reflects the removal.
     */
    fun cleanBundle(bundleName: String, bundleVersion: String? = "") {
        BundleCleaner.cleanBundle(bundleName, bundleVersion)
        LocalBundleManager.reloadLocalBundles()
    }

    /**
     * Before readiness the request is queued and replayed by notifyReadyListeners; in both paths
     * the download uses DownloadSource.SpecificDownload with an empty third argument.
     */
    fun downloadBundle(bundleName: String, callback: (DRNBundleResult<DrnBundleMeta>) -> Unit) {
        LogUtils.infoWithTag("downloadBundle", "$bundleName, isReadyBaseBundle=${baseBundleReady.get()}")
        if (baseBundleReady.get()) {
            BundleDownloader().execute(DownloadSource.SpecificDownload, bundleName, "", callback)
        } else {
            addBaseBundleReadyListener(object : IBaseBundleReadyListener {
                override fun onBundleReady() {
                    LogUtils.infoWithTag("downloadBundle", "onBaseBundleReady")
                    BundleDownloader().execute(
                        DownloadSource.SpecificDownload,
                        bundleName,
                        "",
                        callback
                    )
                }
            })
        }
    }

    fun getBaseBundle(callback: (DRNBundleResult<DrnBundleMeta>) -> Unit) {
        getBaseOrCommonBundle("drn-base", callback)
    }

    /**
     * Follows the same deferral as downloadBundle, and a new GetBundleProcessor is created per
     * request, either now or when the base bundle becomes ready. getBaseBundle and
     * getThirdPartyBaseBundle call this with fixed names.
     */
    fun getBaseOrCommonBundle(bundleName: String, callback: (DRNBundleResult<DrnBundleMeta>) -> Unit) {
        LogUtils.infoWithTag("getBaseOrCommonBundle", "$bundleName, isReadyBaseBundle=${baseBundleReady.get()}")
        if (baseBundleReady.get()) {
            GetBundleProcessor().getDRNBaseOrCommonBundle(bundleName, callback)
        } else {
            addBaseBundleReadyListener(object : IBaseBundleReadyListener {
                override fun onBundleReady() {
                    LogUtils.infoWithTag("getBaseOrCommonBundle", "onBaseBundleReady")
                    GetBundleProcessor().getDRNBaseOrCommonBundle(bundleName, callback)
                }
            })
        }
    }

    /**
     * Empty minVersion and localDevBundle are forwarded unchanged, and GetBundleProcessor decides
     * what they mean.
     */
    private fun getBizBundle(bundleName: String, minVersion: String = "", localDevBundle: String = "", callback: (DRNBundleResult<DrnBundleMeta>) -> Unit) {
        LogUtils.infoWithTag("getBizBundle", "$bundleName, isReadyBaseBundle=${baseBundleReady.get()}")
        if (baseBundleReady.get()) {
            // 获取drn-bundle
            GetBundleProcessor().getBundle(bundleName, minVersion, localDevBundle, callback)
        } else {
            addBaseBundleReadyListener(object : IBaseBundleReadyListener {
                override fun onBundleReady() {
                    LogUtils.infoWithTag("getBizBundle", "onBaseBundleReady")
                    GetBundleProcessor().getBundle(bundleName, minVersion, localDevBundle, callback)
                }
            })
        }
    }

    /**
     * Public entry for business bundles, delegating to the private getBizBundle with the same
     * defaults.
     */
    fun fetchBizBundle(bundleName: String, minVersion: String = "", localDevBundle: String = "", callback: (DRNBundleResult<DrnBundleMeta>) -> Unit) {
        getBizBundle(bundleName, minVersion, localDevBundle, callback)
    }

    /**
     * Returns null when LocalBundleManager reports no local copy or MetaParser yields no meta. It
     * neither downloads anything nor waits for readiness.
     */
    fun getBundleConfig(bundleName: String): JSONObject? {
        var json: JSONObject? = null
        if (LocalBundleManager.hasLocalBundle(bundleName)) {
            val bundleMeta = MetaParser.loadBundleMeta(bundleName)
            bundleMeta?.let {
                json = it.bundleConfig
            }
        }

        return json
    }

    fun getSingleBundle(bundleName: String): SingleBundle? {
        return SingleDataStore.getSingleBundle(bundleName)
    }

    fun getBundleVersionCode(bundleName: String): Int {
        return globalConfigHandler.getBundleTimeout(bundleName)
    }

    fun getBundleDownloadPath(context: Context): String {
        return BundleDownloadManager.getDownloadPath(context)
    }

    fun getThirdPartyBaseBundle(callback: (DRNBundleResult<DrnBundleMeta>) -> Unit) {
        getBaseOrCommonBundle(
            "drn-base-dependency-third-party",
            callback
        )
    }

    /**
     * Unlike the other fetch methods, this goes to GetBundleProcessor immediately, without waiting
     * for baseBundleReady.
     */
    fun getSubPackage(subParam: DRNSubPackageParam, callback: (DRNBundleResult<DRNSubPackageMeta>) -> Unit) {
        GetBundleProcessor().getSubPackage(subParam, callback)
    }

    /**
     * context and commonParams are overwritten on every call, and BundleSwitchApollo is queried
     * each time, but the background pipeline starts only on the first call; later calls just log
     * an error.
     */
    fun init(context: Context, bundleSDKParams: IBundleSDKParams) {
        this.context = context
        commonParams = bundleSDKParams
        BundleSwitchApollo.isBundleManagerOpen(context)
        if (initStarted.compareAndSet(false, true)) {
            // 初始化运行环境
            EnvManager.init(context)
            // 拉取BundleMang配置
            GlobalScope.launch {
                // The steps run in sequence inside one coroutine launched on GlobalScope's default
                // dispatcher. Readiness is signalled only after config is fetched, stale bundles
                // are cleaned, and dev, local and preset bundles are loaded. Batch and
                // pre-download work starts after queued requests have been released.
                globalConfigHandler.fetchGlobalConfig()
                BundleCleaner.execClean(context)
                LocalDevBundleLoader.loadLocalDevBundles()
                LocalBundleManager.reloadLocalBundles()
                PresetBundleProcessor().processPresetBundles()
                notifyReadyListeners()
                BatchProcessor.start()
                PreDownloadProcessor.start()
            }
        } else {
            LogUtils.error("DRNBundleManager已经初始化了，无需再次初始化")
        }
    }

    /**
     * Renames the JVM getter so it does not clash with the explicit getCommonParams() below;
     * reading it before init throws UninitializedPropertyAccessException.
     */
    @get:JvmName("commonParamsValue")
    lateinit var commonParams: IBundleSDKParams

    fun getCommonParams(): IBundleSDKParams = commonParams

    // 截取RN版本号中最后一个"."之前的部分，取不到时默认为0.74
    val engineSourceRNVersion: String by lazy {
        // Computed once, on first access, from commonParams, so init must have run first. For
        // example, "0.74.3" gives "0.74", while a version without a dot such as "1" falls back to
        // "0.74".
        val rnVersion = commonParams.rnVersion
        if (rnVersion.isNotEmpty() && rnVersion.contains(".")) {
            val temp = rnVersion.substringBeforeLast(".")
            temp
        } else {
            "0.74"
        }
    }

    /**
     * Uses the same JVM getter rename as commonParams, avoiding a clash with getContext().
     */
    @get:JvmName("contextValue")
    lateinit var context: Context

    fun getContext(): Context = context

    /**
     * Lets callers check before touching context, since reading the lateinit property early
     * throws.
     */
    val isContextInitialized: Boolean
        get() = ::context.isInitialized

    /**
     * Guards only the one-time startup pipeline in init, separate from baseBundleReady, which
     * marks its completion.
     */
    private val initStarted: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set true once by notifyReadyListeners, and read by every deferring method to choose between
     * running now and queueing.
     */
    val baseBundleReady: AtomicBoolean = AtomicBoolean(false)


    /**
     * CopyOnWriteArrayList lets caller threads add while the init coroutine iterates, because
     * iteration works on a snapshot.
     */
    var baseBundleReadyListeners: CopyOnWriteArrayList<IBaseBundleReadyListener> =
        CopyOnWriteArrayList<IBaseBundleReadyListener>()

    var bundleManagerReadyListeners: CopyOnWriteArrayList<IBundleManagerReadyListener> =
        CopyOnWriteArrayList<IBundleManagerReadyListener>()

    val debugPanel: DebugPanel by lazy {
        DebugPanel()
    }

    val engine: EngineStateManger by lazy {
        EngineStateManger()
    }

    /**
     * Created lazily on first use, either by the fetchGlobalConfig call in init or by
     * getBundleVersionCode.
     */
    val globalConfigHandler: GlobalConfigHandler by lazy {
        GlobalConfigHandler()
    }
}
