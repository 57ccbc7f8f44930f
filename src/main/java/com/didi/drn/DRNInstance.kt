/*
 * Builds a rendered container, either a DRNView or a DRNFragment that wraps one, from a
 * DRNInstanceConfig, and drives the engine and bundle loading behind it. Every render entry point
 * funnels into internalRenderInView, which either fetches an offline bundle first
 * (findOfflineBundle, for reuse configs) or goes straight to createSurface. createSurface obtains
 * a React host and waits for its context while the engine state is 0. It then hands off to
 * onEngineReady, which loads bundle files if needed, moves the engine to state 2 and asks the
 * container to create the surface. Each stage reports timing traces keyed by traceId, and failures
 * go to ExceptionDistributionCenter and the listener.
 */
package com.didi.drn

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.UiThread
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.container.ContainerType
import com.didi.drn.container.DRNFragment
import com.didi.drn.container.DRNView
import com.didi.drn.container.InternalDRNContainerDelegate
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.core.DRNInstanceManager
import com.didi.drn.core.ReloadRemoveExecutionHandler
import com.didi.drn.core.RemoveExecutionHandler
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.DRNInstanceState
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNException
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.exception.type.DRNNetWorkException
import com.didi.drn.exception.type.ExceptionFrom
import com.didi.drn.exception.type.ExceptionSource
import com.didi.drn.offline.DRNOfflineBundleProcessor
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackerPerformance
import com.didi.drn.util.Utils
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.runtime.DRNReactHostDelegate
import com.facebook.react.runtime.JSBundleLoadCallback
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * A stateless singleton: each render call builds its own DRNView, container delegate and
 * DRNInstanceInfo. Cross-call state lives only in the engine, React host and bundle manager
 * objects it talks to.
 */
object DRNInstance {
    /**
     * Log tag shared by every Logger call in this object.
     */
    const val TAG = "DRNInstance"

    /**
     * 该方法暂时不允许新的代码中使用
     */
    @JvmStatic
    @UiThread
    @Deprecated(
        message = "This method is Deprecated(已废弃，替代方法参考replaceWith)",
        replaceWith = ReplaceWith(
            expression = "DRNInstance.renderInView(context:Context, config: DRNInstanceConfig, delegate: DRNDelegate)",
            imports = ["com.didi.drn.DRNInstance"]
        )
    )
    /**
     * Renders into a plain View container and reports the outcome through the listener rather than
     * a DRNDelegate. The delegate is passed as null and internalRenderInView's default
     * ReloadRemoveExecutionHandler is used.
     */
    fun renderViewWithListener(
        context: Context,
        config: DRNInstanceConfig,
        listener: ReactInstanceLoadedListener?
    ): DRNView = internalRenderInView(context, config, ContainerType.View, listener, null)

    /**
     * 该方法暂时不允许新的代码中使用
     */
    @JvmStatic
    @UiThread
    @Deprecated(
        message = "Use renderInFragment(context, config, delegate: DRNDelegate?) instead.",
        replaceWith = ReplaceWith(
            "renderInFragment(context, config, delegate as DRNDelegate?)",
            imports = ["com.didi.drn.DRNInstance.renderInFragment",
                "com.didi.drn.business.delegate.DRNDelegate"]
        )
    )
    /**
     * Accepts a DRNBusinessDelegate and hands it to renderInFragment2, whose parameter is
     * DRNDelegate?, so a DRNBusinessDelegate is accepted wherever a DRNDelegate is expected.
     */
    fun renderFragmentWithBusinessDelegate(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNBusinessDelegate
    ): DRNFragment {
        // No execution handler is passed, so the fragment gets the default
        // ReloadRemoveExecutionHandler from internalRenderInView.
        return renderInFragment2(context, config, delegate)
    }

    /**
     * 该方法暂时不允许新的代码中使用
     */
    @JvmStatic
    @UiThread
    @Deprecated(
        message = "Use renderInFragment(context, config, delegate: DRNDelegate, executionHandler) instead.",
        replaceWith = ReplaceWith(
            "renderInFragment(context, config, delegate as DRNDelegate, executionHandler)",
            imports = ["com.didi.drn.DRNInstance.renderInFragment",
                "com.didi.drn.business.delegate.DRNDelegate"]
        )
    )
    /**
     * Same as renderFragmentWithBusinessDelegate, but the caller supplies the
     * RemoveExecutionHandler that the container delegate receives.
     */
    fun renderFragmentWithBusinessDelegateAndHandler(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNBusinessDelegate,
        executionHandler: RemoveExecutionHandler
    ): DRNFragment {
        // Delegates unchanged; the business delegate is stored on the container delegate inside
        // internalRenderInView.
        return renderInFragmentWithExecutionHandler(context, config, delegate, executionHandler)
    }

    /**
     * 该方法暂时不允许新的代码中使用
     */
    @JvmStatic
    @UiThread
    @Deprecated(
        message = "Use renderInView(context, config, delegate: DRNDelegate?) instead.",
        replaceWith = ReplaceWith(
            expression = "renderInView(context, config, delegate as DRNDelegate)",
            imports = ["com.didi.drn.DRNInstance.renderInView",
                "com.didi.drn.business.delegate.DRNDelegate"]
        )
    )
    /**
     * Uses the default ReloadRemoveExecutionHandler declared on renderViewWithDelegateAndHandler.
     */
    fun renderViewWithBusinessDelegate(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNBusinessDelegate
    ): DRNView {
        // Resolves to renderViewWithDelegateAndHandler with its default handler argument.
        return renderViewWithDelegateAndHandler(context, config, delegate)
    }

    /**
     * 该方法暂时不允许新的代码中使用
     */
    @JvmStatic
    @UiThread
    @Deprecated(
        message = "Use renderInView(context, config, delegate: DRNDelegate, removeExecutionHandler) instead.",
        replaceWith = ReplaceWith(
            expression = "DRNInstance.renderInView(context, config, delegate as DRNDelegate, removeExecutionHandler)",
            imports = ["com.didi.drn.DRNInstance",
                "com.didi.drn.business.delegate.DRNDelegate"]
        )
    )
    /**
     * Only the handler differs from renderViewWithBusinessDelegate; when it is omitted a fresh
     * ReloadRemoveExecutionHandler is created per call.
     */
    fun renderViewWithBusinessDelegateAndHandler(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNBusinessDelegate,
        removeExecutionHandler: RemoveExecutionHandler = ReloadRemoveExecutionHandler()
    ): DRNView {
        // The result is the same View-typed container that internalRenderInView returns.
        return renderViewWithDelegateAndHandler(context, config, delegate, removeExecutionHandler)
    }

    /**
     * 请替代 renderInView(context: Context, config: DRNInstanceConfig, delegate: DRNDelegate?)
     */
    @JvmStatic
    @UiThread
    fun renderViewWithDelegate(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNDelegate?
    ): DRNView {
        // The delegate may be null here; internalRenderInView then leaves the container delegate
        // without a DRNDelegate. A new ReloadRemoveExecutionHandler is passed explicitly.
        return internalRenderInView(
            context,
            config,
            ContainerType.View,
            null,
            delegate,
            ReloadRemoveExecutionHandler()
        )
    }

    /**
     * 请替代 renderInView(context: Context, config: DRNInstanceConfig,delegate:DRNDelegate,removeExecutionHandler:RemoveExecutionHandler)
     */
    @JvmStatic
    @UiThread
    fun renderViewWithDelegateAndHandler(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNDelegate,
        removeExecutionHandler: RemoveExecutionHandler = ReloadRemoveExecutionHandler()
    ): DRNView {
        // Unlike renderViewWithDelegate, the delegate is non-null, so it is always attached to the
        // container delegate.
        return internalRenderInView(
            context,
            config,
            ContainerType.View,
            null,
            delegate,
            removeExecutionHandler
        )
    }

    /**
     * 请替代 renderInFragment(context: Context, config: DRNInstanceConfig, delegate: DRNDelegate?)
     */
    @JvmStatic
    @UiThread
    fun renderInFragment2(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNDelegate?
    ): DRNFragment {
        // The "origin" and "transf" log lines bracket normalizeConfig so that any future change to
        // the config can be compared in logs.
        Logger.logWithTag(
            TAG,
            "renderInFragment start ...,origin:$config"
        )
        val config1 = normalizeConfig(config)
        Logger.logWithTag(
            TAG,
            "renderInFragment start ...,transf:$config1"
        )
        // ContainerType.Page, not View, is what marks this container as a full page for the
        // fragment.
        var drnView = internalRenderInView(context, config1, ContainerType.Page, null, delegate)
        // The fragment only wraps the already started view; rendering has begun before the
        // fragment is attached anywhere.
        return DRNFragment(drnView, config1.fragmentArg1, config1.fragmentArg2)
    }

    /**
     * 请替代 renderInFragment(context: Context, config: DRNInstanceConfig,delegate:DRNDelegate,removeExecutionHandler:RemoveExecutionHandler)
     */
    @JvmStatic
    @UiThread
    fun renderInFragmentWithExecutionHandler(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNDelegate,
        executionHandler: RemoveExecutionHandler
    ): DRNFragment {
        // Mirrors renderInFragment2 but forwards the caller's RemoveExecutionHandler instead of
        // the default one.
        Logger.logWithTag(
            TAG,
            "renderInFragment start ...,origin:$config"
        )
        val config1 = normalizeConfig(config)
        Logger.logWithTag(
            TAG,
            "renderInFragment start ...,transf:$config1"
        )
        // Errors inside internalRenderInView are dispatched there and not thrown, so a fragment is
        // always constructed.
        var drnView =
            internalRenderInView(context, config1, ContainerType.Page, null, delegate, executionHandler)
        return DRNFragment(drnView, config1.fragmentArg1, config1.fragmentArg2)
    }


    /**
     * Core render path used by every public entry point. It always returns the DRNView, even on
     * failure. Errors thrown while starting (engine not initialized, invalid config, host
     * problems) are caught and converted into a DRNJavaFatalException dispatched against this
     * view, so the container can show the error itself.
     */
    @JvmStatic
    @UiThread
    fun internalRenderInView(
        context: Context,
        config: DRNInstanceConfig,
        containerType: ContainerType,
        listener: ReactInstanceLoadedListener?,
        delegate: DRNDelegate?,
        removeExecutionHandler: RemoveExecutionHandler = ReloadRemoveExecutionHandler()
    ): DRNView {
        // Logs the raw config before anything can fail, so every render attempt leaves a trace.
        Logger.logWithTag(TAG, "$config")
        val drnInstanceConfig = config
        // 业务传入的 drnDelegate 设置到容器代理上
        val containerDelegate =
            InternalDRNContainerDelegate(drnInstanceConfig, removeExecutionHandler)
        // With a null delegate the container delegate keeps its own default behaviour.
        if (delegate != null) {
            containerDelegate.setDRNDelegate(delegate)
        }
        // The view is created before any engine check so that there is always a target for error
        // dispatch.
        val drnView = DRNView(context, containerType, containerDelegate)
        // Origin and dispose configs are the same object at this point. The BundleKey takes its
        // versions straight from the config, and its metadata slot is null until an offline bundle
        // supplies one.
        val drnInstanceInfo = DRNInstanceInfo(
            drnInstanceConfig, drnInstanceConfig, DRNInstanceState.UNKNOWN,
            drnView, drnView, null, BundleKey(
                drnInstanceConfig.bizVersion,
                drnInstanceConfig.baseVersion, drnInstanceConfig.bundleName,
                drnInstanceConfig.buildVersion,
                drnInstanceConfig.commonVersion, null
            )
        )
        // Pushes the instance info to the view immediately, so the container knows its bundle
        // identity even if the engine check below throws.
        drnView.fetchArguments(drnInstanceInfo, null)
        // Start time for the fetch stages. It is passed as startTime into findOfflineBundle or
        // createSurface, and later durations are measured from it.
        val fetchEngineStart = System.currentTimeMillis()
        try {
            // The DRNException title is what users see. The catch block below keeps it as the
            // title of the fatal exception.
            if (!DRNEngine.isInitSuccess()) {
                throw DRNException(
                    "DRN Engine is not installed",
                    "DRN引擎错误（引擎未启动）",
                    true,
                    ExceptionSource.JAVA,
                    ExceptionFrom.DRN_CONTAINER
                )
            }
            // Reuse configs must fetch an offline bundle first. createSurface then runs only from
            // the fetch callback, on the UI thread.
            if (drnInstanceConfig.isReuse) {
                findOfflineBundle(
                    drnInstanceConfig,
                    fetchEngineStart, drnView, context,
                    containerDelegate.traceId,
                    containerDelegate.openTimestamp,
                    if (containerDelegate.getContainerState() >= 2) 1 else 0,
                    isReload = 0,
                    listener
                )
            } else {
                // Builds a fresh DRNInstanceInfo with the same values and refreshes the view's
                // arguments before createSurface; this info object is the one that createSurface
                // and onEngineReady read from.
                val drnInstanceInfo = DRNInstanceInfo(
                    drnInstanceConfig,
                    drnInstanceConfig,
                    DRNInstanceState.UNKNOWN,
                    drnView,
                    drnView,
                    null,
                    BundleKey(
                        drnInstanceConfig.bizVersion, drnInstanceConfig.baseVersion,
                        drnInstanceConfig.bundleName, drnInstanceConfig.buildVersion,
                        drnInstanceConfig.commonVersion, null
                    )
                )
                drnView.fetchArguments(drnInstanceInfo, null)
                // The isBackground flag is 1 when the container state is 2 or higher, otherwise 0.
                // isReload is 0 because this is a first render, not a retry.
                createSurface(
                    context,
                    drnInstanceInfo,
                    containerDelegate.traceId,
                    containerDelegate.openTimestamp,
                    if (containerDelegate.getContainerState() >= 2) 1 else 0,
                    isReload = 0,
                    listener,
                    fetchEngineStart
                )
                Logger.logWithTag(
                    TAG,
                    "renderInView is rnEnvInitTime"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Title choice: a DRNException keeps its own title, and an IllegalStateException (for
            // example from validateConfig) uses its message as the title. Anything else gets the
            // generic view-creation error title.
            val title = when (e) {
                is DRNException -> {
                    e.title
                }

                is IllegalStateException -> {
                    e.message ?: "DRN引擎错误（视图创建阶段发生错误）"
                }

                else -> {
                    "DRN引擎错误（视图创建阶段发生错误）"
                }
            }
            // The raw message is kept separately from the user-facing title.
            val exception = DRNJavaFatalException(e.message, title)
            // The JSON built by createFunctionErrorJson names the failing function so that
            // dispatched reports can be told apart from those built in reCreateSurface and
            // findOfflineBundle.
            val request = ExceptionRequest(
                exception, drnView, DRNExceptionUtils.createFunctionErrorJson(
                    true,
                    "internalRenderInView"
                )
            )
            ExceptionDistributionCenter.dispatch(request)
        }
        Logger.logWithTag(TAG, "renderInView is finished")
        // Returned even after a dispatched error; callers must not treat a returned view as proof
        // of success.
        return drnView
    }

    /**
     * 绘制入口
     * @param config 详情参考[DRNInstanceConfig]
     * @param listener [ReactInstanceLoadedListener]
     */
    @JvmStatic
    @UiThread
    fun renderInFragmentWithListener(
        context: Context,
        config: DRNInstanceConfig,
        listener: ReactInstanceLoadedListener?
    ): DRNFragment {
        Logger.logWithTag(
            TAG, "renderInFragment start ...,origin:$config"
        )
        val config1 = normalizeConfig(config)
        Logger.logWithTag(
            TAG, "renderInFragment start ...,transf:$config1"
        )
        // The listener is passed into the render path and receives onLoaded from onEngineReady or
        // a negative code from onError.
        val drnView = internalRenderInView(context, config1, ContainerType.Page, listener, null)
        return DRNFragment(drnView, config1.fragmentArg1, config1.fragmentArg2)
    }


    /**
     * 目前直接返回传入的配置
     */
    fun normalizeConfig(config: DRNInstanceConfig): DRNInstanceConfig {
        return config
    }


    /**
     * Never returns false: each failed check first reports -100 to the listener and logs, then
     * throws IllegalStateException with the same message. That message becomes the error title in
     * the catch blocks above. Checks run in order (urls, moduleName, bundleName), so only the
     * first problem is reported.
     */
    fun validateConfig(
        config: DRNInstanceConfig,
        listener: ReactInstanceLoadedListener?
    ): Boolean {
        if (config.urls.isEmpty()) {
            listener?.onError(-100)
            Logger.logMessage("DRN链接参数错误（url参数不合法）")
            throw IllegalStateException("DRN链接参数错误（url参数不合法）")
        }
        if (config.moduleName.isEmpty()) {
            listener?.onError(-100)
            Logger.logMessage("DRN链接参数错误（moduleName为空）")
            throw IllegalStateException("DRN链接参数错误（moduleName为空）")
        }
        if (config.bundleName.isEmpty()) {
            listener?.onError(-100)
            Logger.logMessage("DRN链接参数错误（bundleName为空）")
            throw IllegalStateException("DRN链接参数错误（bundleName为空）")
        }
        // Reached only when urls, moduleName and bundleName are all non-empty.
        return true
    }

    /**
     * Retry path, so isReload is 1. Reuse configs go through findOfflineBundle again with the
     * original config and the existing root view. If that view is null, nothing is done. Other
     * configs reset bizParams from the original props and call createSurface with the same
     * instance info.
     */
    fun reCreateSurface(
        context: Context,
        drnInstanceInfo: DRNInstanceInfo,
        traceId: String,
        pageViewTimestamp: Long,
        isBackground: Int,
        listener: ReactInstanceLoadedListener?,
        startTime: Long
    ) {
        // The origin config decides the path; the dispose config is the one that gets mutated for
        // the retry.
        val config = drnInstanceInfo.originInstanceConfig
        val disposeConfig = drnInstanceInfo.disposeInstanceConfig
        try {
            if (config.isReuse) {
                val view = drnInstanceInfo.drRootView
                if (view != null) {
                    findOfflineBundle(
                        config, startTime, view, context, traceId,
                        pageViewTimestamp, isBackground, 1, listener
                    )
                }
            } else {
                // Restores bizParams from the untouched origin props so a retry starts from the
                // caller's parameters. The conversion result is cast to WritableNativeMap, and a
                // cast failure falls into the catch below.
                drnInstanceInfo.disposeInstanceConfig.bizParams =
                    Arguments.fromBundle(drnInstanceInfo.originInstanceConfig.props) as WritableNativeMap
                createSurface(
                    context, drnInstanceInfo, traceId, pageViewTimestamp, isBackground, 1,
                    listener, startTime
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Same title rule as in internalRenderInView, without the DRNException case. The
            // request carries no view, so the dispatch is not tied to a container.
            val title = if (e is IllegalStateException)
                e.message ?: "DRN引擎错误（重试失败)"
            else "DRN引擎错误（重试失败)"
            val exception = DRNJavaFatalException(e.message, title)
            val request = ExceptionRequest(
                exception, null, DRNExceptionUtils.createFunctionErrorJson(
                    true, "reCreateSurface"
                )
            )
            ExceptionDistributionCenter.dispatch(request)
        }
    }

    /**
     * Adds one bundle-manager reference per load call, and only for reuse configs. The shared flag
     * flips from false to true only once, so with three urls whose loads each complete, only the
     * first completion calls addBundleReference.
     */
    private fun addBundleReference2(config: DRNInstanceConfig, isSameBundle: AtomicBoolean) {
        if (config.isReuse) {
            if (isSameBundle.compareAndSet(false, true)) {
                Logger.logWithTag(
                    TAG, "loadBundleCompletion " +
                            "addBundleReference() called with:bundleName:${config.bundleName}" +
                            ",bundleVersion:${config.bizVersion}"
                )
                DRNBundleManager.engine.addBundleReference(config.bundleName, config.bizVersion)
            }
        }
    }

    /**
     * Queues one load per url in config order on the React host. Assets paths use the asset
     * loader, and everything else is treated as a file path. A third-party base dependency is
     * skipped when the host already reports it is loaded. Each url gets its own start time and
     * bundle type for tracing, and any Throwable is printed and swallowed, so callers never see
     * loading errors from here.
     */
    fun loadForFileOrAssets(
        context: Context,
        reactHostImpl: DRNReactHostDelegate,
        config: DRNInstanceConfig,
        traceId: String,
        pageViewTimestamp: Long,
        isBackground: Int,
        isReload: Int
    ) {
        try {
            // Shared by all callbacks of this call so addBundleReference2 runs at most once,
            // whichever load completes first.
            val isSameBundle = AtomicBoolean(false)
            for (startPath in config.urls) {
                // Per-url start time, captured before the start trace, so each bundle's duration
                // is measured separately.
                val fetchEngineStart = System.currentTimeMillis()
                // Type codes for tracing: 1 for the base bundle, 3 when the path matches the
                // config's bundleName, and 2 for everything else. The base check is tested first,
                // so a path that satisfies both checks is counted as 1.
                fun getBundleType(startPath: String): Int {
                    val utils = Utils
                    return if (utils.isDrnBaseBundle(startPath)) {
                        1 // 基础包
                    } else if (utils.isBundlePathMatching(startPath, config.bundleName)) {
                        3 // 业务包
                    } else {
                        2
                    }
                }

                val bundleType = getBundleType(startPath)
                val utils = Utils
                // Start offset is measured from the page view, for example a page view at 1000 and
                // a load start at 1400 gives 400.
                utils.reportRenderTrace(
                    "engine_bundle_load_start",
                    traceId, null, null, fetchEngineStart - pageViewTimestamp,
                    config.bundleName, config.moduleName, config.localType,
                    utils.buildTraceInfo(
                        isReload, isBackground, bundleType = bundleType, engineState = reactHostImpl.style
                    )
                )
                // Only the third-party dependency can be skipped; base and business paths are
                // always loaded.
                if (utils.isDrnBaseDependencyThirdParty(startPath) && reactHostImpl.isLoaded()) {
                    Logger.logWithTag(
                        TAG, "Common bundle is already load ...," +
                                "url: $startPath"
                    )
                } else if (startPath.startsWith("assets://")) {
                    Logger.logWithTag(TAG, "loadForAssets ...")
                    val loader = JSBundleLoader.createAssetLoader(context, startPath, false)
                    reactHostImpl.loadBundle(loader, object : JSBundleLoadCallback {
                        override fun onComplete(sourceURL: String) {
                            reportEngineBundleLoadEndTrace(
                                config.bundleName, config.moduleName,
                                bundleType, traceId, pageViewTimestamp, isBackground, isReload,
                                fetchEngineStart,
                                reactHostImpl.style, config.localType
                            )
                            // The reference is added only after a successful load completes, so a
                            // failed load adds none.
                            addBundleReference2(config, isSameBundle)
                        }
                    })
                } else {
                    Logger.logWithTag(TAG, "loadForFile ...")
                    // Any url without the assets prefix reaches the file loader, including one
                    // that is not a local file path.
                    val loader = JSBundleLoader.createFileLoader(startPath)
                    reactHostImpl.loadBundle(loader, object : JSBundleLoadCallback {
                        override fun onComplete(sourceURL: String) {
                            Logger.logWithTag(
                                TAG, "JSBundleLoadCallback onComplete :$sourceURL"
                            )
                            reportEngineBundleLoadEndTrace(
                                config.bundleName,
                                config.moduleName,
                                bundleType,
                                traceId,
                                pageViewTimestamp, isBackground, isReload, fetchEngineStart,
                                reactHostImpl.style,
                                config.localType
                            )
                            addBundleReference2(config, isSameBundle)
                        }
                    })
                }
            }
        } catch (e: Throwable) {
            // Swallowing here means onEngineReady still moves the engine to state 2 and creates
            // the surface after a loading error.
            e.printStackTrace()
        }
    }

    /**
     * Reports the end of one bundle load with two numbers: the time since the load started, and
     * the time since the page view. With a page view at 1000, a start at 1400 and completion at
     * 1700, they are 300 and 700.
     */
    private fun reportEngineBundleLoadEndTrace(
        bundleName: String, moduleName: String, bundleType: Int, traceId: String,
        pageViewTimestamp: Long,
        isBackground: Int,
        isReload: Int,
        startTime: Long,
        engineState: Int,
        isLocalBundle: Int
    ) {
        val currTime = System.currentTimeMillis()
        val utils = Utils
        // isLocalBundle is sent in the slot where other traces pass localType.
        utils.reportRenderTrace(
            "engine_bundle_load_end", traceId, "success",
            currTime - startTime,
            currTime - pageViewTimestamp,
            bundleName, moduleName,
            isLocalBundle,
            utils.buildTraceInfo(
                isReload, isBackground, bundleType = bundleType, engineState = engineState
            )
        )
    }

    /**
     * Gets a React host for the instance and starts the surface once the engine is usable. A host
     * still in state 0 gets a one-shot context listener. Any other state proceeds at once. Throws,
     * via validateConfig, on an invalid dispose config, and reports -200 when no host can be
     * obtained.
     */
    fun createSurface(
        context: Context, drnInstanceInfo: DRNInstanceInfo,
        traceId: String,
        pageViewTimestamp: Long, isBackground: Int, isReload: Int,
        listener: ReactInstanceLoadedListener?,
        startTime: Long
    ) {
        // This timestamp is the start of fetch_engine, and onEngineReady receives it as
        // dRNStartTime.
        val currTime = System.currentTimeMillis()
        // The module name comes from the origin config, while the bundle name comes from the
        // dispose config, which an offline fetch may have replaced.
        val moduleName = drnInstanceInfo.originInstanceConfig.moduleName
        val bundleName = drnInstanceInfo.disposeInstanceConfig.bundleName

        val utils = Utils
        utils.reportRenderTrace(
            "fetch_engine_start",
            traceId,
            null, null,
            currTime - pageViewTimestamp,
            bundleName, moduleName,
            drnInstanceInfo.originInstanceConfig.localType,
            utils.buildTraceInfo(isReload, isBackground)
        )

        // Refreshes the container's arguments with this info before validation, so an error screen
        // has the current bundle details.
        drnInstanceInfo.drnContainer?.fetchArguments(drnInstanceInfo, null)
        // The dispose config is the one validated, because it carries the urls actually loaded.
        if (!validateConfig(drnInstanceInfo.disposeInstanceConfig, listener)) {
            return
        }
        // The application context is used for host lookup; the caller's context is still passed on
        // to loading and surface creation.
        val avoidMemoryLeakContext = context.applicationContext
        // The last argument tells the instance manager whether this bundle name is configured for
        // engine reuse.
        val reactHostImpl = DRNInstanceManager.getReactHost(
            avoidMemoryLeakContext, drnInstanceInfo,
            DRNEngine.config.mReuseEngineConfig.isReusable(drnInstanceInfo.originInstanceConfig.bundleName)
        )
        // A null host ends the attempt: a failed fetch_engine_end trace, a dispatched fatal error
        // against the root view, and code -200 to the listener.
        if (reactHostImpl == null) {
            Logger.logWithTag(TAG, "DRN Instance is null,error code -200")
            utils.reportRenderTrace(
                "fetch_engine_end",
                traceId, "fail",
                System.currentTimeMillis() - currTime,
                System.currentTimeMillis() - pageViewTimestamp, bundleName, moduleName,
                drnInstanceInfo.originInstanceConfig.localType,
                utils.buildTraceInfo(isReload, isBackground)
            )
            val nativeException = DRNJavaFatalException(
                "DRN Instance is null,error code -200",
                "DRN引擎错误（引擎为空）"
            )
            val request = ExceptionRequest(
                nativeException, drnInstanceInfo.drRootView,
                DRNExceptionUtils.createFunctionErrorJson(
                    true,
                    "createSurface, get DRN Instance is null"
                )
            )
            ExceptionDistributionCenter.dispatch(request)
            listener?.onError(-200)
            return
        }
        // The host is attached to the container before the engine is ready, so the container holds
        // it even while waiting for context init.
        drnInstanceInfo.drnContainer?.attachReactNative(reactHostImpl)
        // State 0 means no React context yet; the surface can only be built after
        // onReactContextInitialized.
        if (reactHostImpl.getEngineState() == 0) {
            reactHostImpl.addReactInstanceEventListener(object : ReactInstanceEventListener {
                @SuppressLint("VisibleForTests")
                override fun onReactContextInitialized(reactContext: ReactContext) {
                    Logger.logWithTag(
                        TAG, "onReactContextInitialized，cur thread is ${Thread.currentThread()}"
                    )
                    // State 1 marks a context that is ready but has no surface yet. onEngineReady
                    // checks for it to emit its diagnostic event.
                    reactHostImpl.moveToState(1)
                    val now = System.currentTimeMillis()
                    val utils = Utils
                    utils.reportRenderTrace(
                        "fetch_engine_end",
                        traceId, "success",
                        now - currTime,
                        now - pageViewTimestamp,
                        bundleName, moduleName, drnInstanceInfo.originInstanceConfig.localType,
                        utils.buildTraceInfo(
                            isReload, isBackground, engineState = reactHostImpl.style
                        )
                    )
                    drnInstanceInfo.drnContainer?.let {
                        TrackerPerformance.recordEvent(
                        it.getFTraceId(),
                        "GetEngineEnd",
                        System.currentTimeMillis(),
                            "NA", "stage", ""
                    )
                    }
                    drnInstanceInfo.drnContainer?.onPerformanceItem(
                        "getEngineEnd",
                        System.currentTimeMillis()
                    )
                    // Advances the source stage. A value of open_page, bundle_fetch_biz or
                    // get_engine becomes bundle_load_base, and any other value is left as is.
                    if (drnInstanceInfo.disposeInstanceConfig.sourceFrom in listOf("open_page", "bundle_fetch_biz", "get_engine")) {
                        drnInstanceInfo.disposeInstanceConfig.sourceFrom = "bundle_load_base"
                    }
                    // Runs on whatever thread delivers the context-initialized event, as the log
                    // line above records.
                    onEngineReady(
                        reactHostImpl,
                        drnInstanceInfo,
                        context,
                        listener,
                        currTime,
                        startTime,
                        traceId,
                        pageViewTimestamp, isBackground, isReload
                    )
                    // Removing itself keeps this listener one-shot, so a later context init on the
                    // same host does not rebuild this surface.
                    reactHostImpl.removeReactInstanceEventListener(this)
                }
            })
        } else {
            // Already initialized engine: the fetch duration is near zero and the surface starts
            // synchronously.
            utils.reportRenderTrace(
                "fetch_engine_end",
                traceId, "success",
                System.currentTimeMillis() - currTime,
                System.currentTimeMillis() - pageViewTimestamp,
                bundleName, moduleName, drnInstanceInfo.originInstanceConfig.localType,
                utils.buildTraceInfo(
                    isReload, isBackground, engineState = reactHostImpl.style
                )
            )
            onEngineReady(
                reactHostImpl,
                drnInstanceInfo,
                context,
                listener,
                currTime,
                startTime,
                traceId,
                pageViewTimestamp, isBackground, isReload
            )
        }
    }

    /**
     * Final stage. It loads bundle files only when the engine is below state 2, the host is not
     * ready and the config uses MULTI_MODULE mode. It then moves the host to state 2 and builds
     * the surface on the root view with the module name and initProps. After that it calls
     * onLoaded when both a view and a listener exist. dRNStartTime is not read here.
     */
    private fun onEngineReady(
        reactHostImpl: DRNReactHostDelegate,
        drnInstanceInfo: DRNInstanceInfo,
        context: Context,
        listener: ReactInstanceLoadedListener?,
        dRNStartTime: Long,
        startTime: Long,
        traceId: String,
        pageViewTimestamp: Long,
        isBackground: Int,
        isReload: Int
    ) {
        // Read once before loading; the loading branch relies on this earlier value.
        val engineState = reactHostImpl.getEngineState()
        val bizPreLoad = reactHostImpl.isReady()
        Logger.logWithTag(TAG, " load business bundle bizPreLoad=$bizPreLoad ...")
        // State 2 or a ready host means the bundles are already in the engine, so loading them
        // again is skipped.
        if (engineState < 2 && !bizPreLoad) {
            // Other load modes never load url bundles here; the engine is moved to state 2 anyway.
            if (drnInstanceInfo.disposeInstanceConfig.loadMode == DRNInstanceConfig.DRNInstanceLoadMode.MULTI_MODULE) {
                loadForFileOrAssets(
                    context,
                    reactHostImpl,
                    drnInstanceInfo.disposeInstanceConfig,
                    traceId,
                    pageViewTimestamp, isBackground, isReload
                )
            }
            Logger.logWithTag(
                TAG,
                " load business bundle end ..."
            )
        }
        // State is read again here. It is still 1 only for hosts that came through the
        // context-initialized listener, and the diagnostic is reported just for them.
        if (reactHostImpl.getEngineState() == 1) {
            // Style 3 is reported as reuse ("是", yes), and any other style as no ("否").
            val thisTrace = if (reactHostImpl.style == 3) "是" else "否"
            val urls = drnInstanceInfo.disposeInstanceConfig.urls ?: "无"
            val trace = "是否复用:$thisTrace 当前引擎页面栈:$urls"
            val diagnosTrace = DRNTraceImpl()
            diagnosTrace.trackEvent("tech_drn_personal_diagnosis_drn", mapOf(
                "event_name" to "DRN引擎加载Bundle",
                "bundle_name" to drnInstanceInfo.disposeInstanceConfig.bundleName,
                "module_name" to drnInstanceInfo.disposeInstanceConfig.moduleName,
                "extra" to trace
            ))
        }
        // moveToState(2) runs on every path through this method, including when no bundles were loaded
        // above.
        reactHostImpl.moveToState(2)
        // Without a root view no surface is created and the listener is not notified, but the
        // engine is still in state 2.
        drnInstanceInfo.drRootView?.let {
            drnInstanceInfo.drnContainer?.createSurface(
                context,
                it,
                drnInstanceInfo.disposeInstanceConfig.moduleName,
                drnInstanceInfo.disposeInstanceConfig.initProps,
                startTime
            )
        }
        Logger.logWithTag(TAG, "return view")
        val view = drnInstanceInfo.drRootView
        // onLoaded fires right after surface creation is requested, not after the JS module has
        // rendered.
        if (view != null && listener != null) {
            listener.onLoaded(view)
        }
    }

    /**
     * Fetches the offline package for a reuse config and continues to createSurface on the UI
     * thread once it arrives. On success the fetched config becomes the dispose config and the
     * bundle metadata goes into the BundleKey. On failure a network error is dispatched against
     * the view and -400 is reported to the listener, and no surface is created.
     */
    fun findOfflineBundle(config: DRNInstanceConfig, startTime: Long, dRNView: DRNView,
        context: Context,
        traceId: String,
        pageViewTimestamp: Long, isBackground: Int, isReload: Int,
        listener: ReactInstanceLoadedListener?
    ) {
        // Written on the UI thread inside the success callback and then copied into bizTags.
        var bundleDownLoadTime = 0L
        val utils = Utils
        // localType is passed as null because it is only known once the package has been fetched.
        utils.reportRenderTrace(
            "fetch_bundle_start",
            traceId, null, null, startTime - pageViewTimestamp,
            config.bundleName, config.moduleName, null,
            utils.buildTraceInfo(isReload, isBackground)
        )

        dRNView.onPerformanceItem("bizBundleRequestStart", System.currentTimeMillis())

        // Starts the source-stage sequence: bundle_fetch_biz here, then get_engine after the
        // fetch, then bundle_load_base in createSurface's context listener.
        config.sourceFrom = "bundle_fetch_biz"
        TrackerPerformance.recordEvent(dRNView.getFTraceId(), "FetchBundleStart", System.currentTimeMillis(),
            "NA", "stage", "")
        DRNOfflineBundleProcessor.loadOfflinePackage(
            config, object : DRNOfflineBundleProcessor.LoadDRNOfflinePkgListener {
                // May be called off the UI thread; only trace reporting runs here before switching
                // threads.
                override fun onBundleLoaded(offlineConfig: DRNInstanceConfig, data: DrnBundleMeta?) {
                    // Copies the stage from the request config, since the fetched config is a
                    // separate object.
                    offlineConfig.sourceFrom = config.sourceFrom
                    val timestamp = System.currentTimeMillis()
                    dRNView.onPerformanceItem("bizBundleRequestEnd", timestamp)

                    if (offlineConfig.sourceFrom in listOf("open_page", "bundle_fetch_biz")) {
                        offlineConfig.sourceFrom = "get_engine"
                    }

                    TrackerPerformance.recordEvent(
                        dRNView.getFTraceId(), "FetchBundleEnd", System.currentTimeMillis(),
                        "NA", "stage", ""
                    )
                    // Reports success with the fetched config's localType, unlike the failure path
                    // which reports -1.
                    reportFetchBundleEnd(
                        true,
                        startTime,
                        offlineConfig.bundleName,
                        offlineConfig.moduleName,
                        isReload,
                        offlineConfig.localType,
                        traceId,
                        pageViewTimestamp, isBackground
                    )
                    // Surface creation must happen on the UI thread, so the rest of the success
                    // path is posted there.
                    UiThreadUtil.runOnUiThread {
                        // The download time is measured from the render start time up to the
                        // moment the callback fired, not up to when the UI thread runs this.
                        bundleDownLoadTime = timestamp - startTime
                        val url = if (offlineConfig.urls == null) "无URL信息" else offlineConfig.urls
                        val bizVersion =
                            if (offlineConfig.bizVersion == null) "无版本信息" else offlineConfig.bizVersion
                        val trace = "本地是否有包:是 是否成功：是 完整的bundle信息 - URL: $url，版本号: $bizVersion ,traceId: $traceId"
                        val diagnosTrace = DRNTraceImpl()
                        diagnosTrace.trackEvent("tech_drn_personal_diagnosis_drn", mapOf(
                            "event_name" to "DRN下载Bundle",
                            "bundle_name" to offlineConfig.bundleName,
                            "module_name" to offlineConfig.moduleName,
                            "extra" to trace
                        ))
                        val bizTags = JSONObject()
                        bizTags.put("bundleDownLoadTime", bundleDownLoadTime)
                        // The caller's config stays as origin and the fetched config becomes
                        // dispose. reCreateSurface relies on this when it reads origin props and
                        // the isReuse flag.
                        val drnInstanceInfo = DRNInstanceInfo(
                            config, offlineConfig, DRNInstanceState.UNKNOWN, dRNView, dRNView,
                            bizTags, BundleKey(
                                offlineConfig.bizVersion,
                                offlineConfig.baseVersion,
                                offlineConfig.bundleName,
                                offlineConfig.buildVersion, offlineConfig.commonVersion, data
                            )
                        )
                        // Exceptions here, including validateConfig's, arise on the UI thread
                        // after internalRenderInView has returned, so they are caught and
                        // dispatched locally.
                        try {
                            dRNView.fetchArguments(drnInstanceInfo, bizTags)
                            createSurface(
                                context,
                                drnInstanceInfo, traceId, pageViewTimestamp, isBackground, isReload, listener,
                                startTime
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Same title rule as the other catch blocks, with a root-view creation
                            // default.
                            val title = if (e is IllegalStateException)
                                e.message ?: "DRN引擎错误（React RootView 创建失败）"
                            else "DRN引擎错误（React RootView 创建失败）"
                            val exception = DRNJavaFatalException(e.message, title)
                            val request = ExceptionRequest(exception, dRNView, DRNExceptionUtils.createFunctionErrorJson(
                                true, "findOfflineBundle.onSuccess"
                            ))
                            ExceptionDistributionCenter.dispatch(request)
                        }
                    }
                }

                // Failure path: there is no surface and no engine fetch. The view still receives
                // instance info so its error screen can show the bundle details.
                override fun onLoadFailed(errorCode: Int, errorMsg: String, errorTitle: String) {
                    // isLocal is reported as -1 to mark that no local package was found.
                    reportFetchBundleEnd(
                        false,
                        startTime,
                        config.bundleName,
                        config.moduleName,
                        isReload,
                        -1,
                        traceId,
                        pageViewTimestamp, isBackground
                    )
                    val url = if (config.urls == null) "无URL信息" else config.urls
                    val bizVersion = if (config.bizVersion == null) "无版本信息" else config.bizVersion
                    val trace =
                        "本地是否有包:否 是否成功：否 完整的bundle信息 - URL: $url，版本号: $bizVersion ,traceId: $traceId"
                    val diagnosTrace = DRNTraceImpl()
                    diagnosTrace.trackEvent("tech_drn_personal_diagnosis_drn", mapOf("event_name" to
                        "DRN下载Bundle",
                        "bundle_name" to config.bundleName,
                        "module_name" to config.moduleName,
                        "extra" to trace
                    ))

                    // Normalizes an unset localType (-1) to 0 before it is stored in the instance
                    // info given to the view.
                    if (config.localType == -1) {
                        config.localType = 0
                    }
                    TrackerPerformance.recordEvent(
                        dRNView.getFTraceId(), "FetchBundleEnd", System.currentTimeMillis(),
                        "NA", "stage", ""
                    )
                    // Both origin and dispose are the request config because no fetched config
                    // exists.
                    val drnInstanceInfo = DRNInstanceInfo(
                        config,
                        config,
                        DRNInstanceState.UNKNOWN,
                        dRNView,
                        dRNView,
                        null, BundleKey(
                            config.bizVersion, config.baseVersion, config.bundleName,
                            config.buildVersion, config.commonVersion, null
                        )
                    )
                    dRNView.fetchArguments(drnInstanceInfo, null)
                    // The package processor supplies the message and title, and they are passed
                    // through unchanged.
                    val exception = DRNNetWorkException(errorMsg, errorTitle)
                    val request = ExceptionRequest(exception, dRNView, DRNExceptionUtils.createFunctionErrorJson(
                        true, "findOfflineBundle, get offline bundle is error"
                    ))
                    ExceptionDistributionCenter.dispatch(request)
                    // -400 is the listener code for a failed bundle fetch, next to -100 for an
                    // invalid config and -200 for a missing host.
                    listener?.onError(-400)
                }
            })
    }

    /**
     * Reports the end of the bundle fetch stage. The first duration is from the render start time
     * and the second from the page view. success picks the status string, and isLocal is passed
     * through as given.
     */
    private fun reportFetchBundleEnd(
        success: Boolean,
        startTime: Long,
        bundleName: String,
        moduleName: String,
        isReload: Int,
        isLocal: Int,
        traceId: String,
        pageViewTimestamp: Long,
        isBackground: Int
    ) {
        val currTime = System.currentTimeMillis()
        val utils = Utils
            utils.reportRenderTrace(
                "fetch_bundle_end",
                traceId,
                if (success) "success" else "fail",
                currTime - startTime,
                currTime - pageViewTimestamp,
                bundleName, moduleName,
                isLocal,
                utils.buildTraceInfo(isReload, isBackground)
            )
    }

    /**
     * Callback for the listener-based render entry points. onLoaded comes from onEngineReady with
     * the root view, and onError receives -100, -200 or -400 from the paths above.
     */
    interface ReactInstanceLoadedListener {
        fun onLoaded(drnView: DRNView)
        fun onError(code: Int)
    }
}
