/*
 * Builds the React Native host that runs DRN bundles and records how long bundle loading takes.
 * createReactHost picks a loader for the base bundle path through createBundleLoader. It then
 * gathers the built-in packages plus those of every service-loaded provider, wires them into a
 * Hermes-backed host and starts it. On an exception it dispatches a fatal engine error and returns
 * null. addFabricMarkerListener registers a listener that writes base and business bundle timings
 * into the instance's extra JSON through putTimeInfo, reports JS-to-native call errors, and
 * removes itself when the surface start marker arrives. Base and business bundles are told apart
 * only by isBaseBundle's name check.
 */
package com.didi.drn.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import com.didi.drn.DRNEngine
import com.didi.drn.api.core.DRNReactPackageProvider
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNException
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.exception.type.ExceptionFrom
import com.didi.drn.exception.type.ExceptionSource
import com.didi.drn.turbo.DRNTurboReactPackage
import com.didi.drn.util.Logger
import com.didi.drn.util.TimePair
import com.didi.drn.util.isAssetsPath
import com.didichuxing.foundation.spi.ServiceLoader
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.common.annotations.UnstableReactNativeAPI
import com.facebook.react.defaults.DefaultComponentsRegistry
import com.facebook.react.defaults.DefaultReactHostDelegate
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.interfaces.exceptionmanager.ReactJsExceptionHandler
import com.facebook.react.runtime.DRNReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.hermes.HermesInstance
import com.facebook.react.shell.MainReactPackage
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

@OptIn(UnstableReactNativeAPI::class)
class DRNReactHostCreateHelper {

    private val tag = "DRNReactHostCreateHelper"

    private var initialized = false

    private var baseBundleName = "drn_base_0.74.3.bundle"

    /**
     * Returns a started host wrapped in DRNReactHostDelegate, or null when the path is empty or
     * any step throws an Exception. Such exceptions are handled here and are not rethrown to the
     * caller.
     */
    fun createReactHost(
        context: Context,
        isDebug: Boolean,
        bundlePath: String
    ): DRNReactHostDelegate? {
        // Used only for the cost log written after the host starts.
        val startTime = SystemClock.uptimeMillis()
        Logger.logWithTag(tag, "DRN baseBundlePath: $bundlePath")
        try {
            // An empty path is turned into an exception so it takes the same path as any other
            // init failure: logged, dispatched as fatal, and null returned.
            if (bundlePath.isEmpty()) {
                throw RuntimeException("base bundle path is empty!!!")
            }
            // 创建公共base bundle
            val baseLoader = createBundleLoader(
                bundlePath,
                context, isDebug
            )
            // 初始化Engine
            val jsEngineInstance = HermesInstance()

            // The built-in packages come first, and provider packages are appended after them in
            // iterator order.
            val list = mutableListOf<ReactPackage>(
                MainReactPackage(),
                DRNTurboReactPackage()
            )

            // Every registered DRNReactPackageProvider contributes its reactPackages. With no
            // providers, the list holds only the two built-ins.
            val iterator =
                ServiceLoader.load(DRNReactPackageProvider::class.java).iterator()

            while (iterator.hasNext()) {
                val next = iterator.next()
                list.addAll(
                    next.reactPackages
                )
            }

            // The host's exceptions are logged and handed to the host's DRN delegate, which
            // dispatches them to ExceptionDistributionCenter; the delegate is set once it exists.
            var hostDelegate: DRNReactHostDelegate? = null
            // The bundle path serves both as the main module path and as the source that
            // baseLoader reads.
            val reactHostDelegate = DefaultReactHostDelegate(
                jsMainModulePath = bundlePath,
                jsBundleLoader = baseLoader,
                reactPackages = list,
                jsRuntimeFactory = jsEngineInstance,
                exceptionHandler = { error ->
                    Logger.logWithTag(tag, "DRN Exception Handler invoke: exception:${error.message}")
                    hostDelegate?.handleException(error)
                },
                turboModuleManagerDelegateBuilder = DefaultTurboModuleManagerDelegate.Builder()
            )

            val jsExceptionHandler = object : ReactJsExceptionHandler {
                override fun reportJsException(errorMap: ReactJsExceptionHandler.ProcessedError) =
                    handleParsedError(errorMap)
            }

            // The component factory is registered with the default components registry before the
            // host receives it.
            val componentFactory = ComponentFactory()
            DefaultComponentsRegistry.register(componentFactory)
            // The last argument is true only when both DRNEngine.isDebugMode and the isDebug
            // parameter are true.
            val reactHost =
                ReactHostImpl(
                    context,
                    reactHostDelegate,
                    componentFactory,
                    true,
                   DRNEngine.isDebugMode && isDebug
                )
            // Start is requested before the host is wrapped, so callers receive a host that has
            // already been asked to start.
            reactHost.start()

            Logger.logWithTag(
                tag,
                "createReactHost: cost time${SystemClock.uptimeMillis() - startTime}"
            )

            // This assignment is what lets the exception handler lambda reach the delegate. Host
            // exceptions raised before it are only logged, because hostDelegate is still null.
            return DRNReactHostDelegate(reactHost).also { hostDelegate = it }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.logWithTag(tag, "DRN init is failed, sdk is init ${DRNEngine.isInitSuccess()}")
            // The failure is reported as a fatal Java exception with no container attached,
            // together with function-error JSON naming this method.
            val exviewData = ExceptionRequest(
                DRNJavaFatalException(e.message, "DRN引擎错误（引擎初始化失败）"),
                null,
                DRNExceptionUtils.createFunctionErrorJson(true, "createReactHost,create instance error")
            )
            ExceptionDistributionCenter.dispatch(exviewData)
        }
        // Reached only after the catch block; a successful run returns from inside the try.
        return null
    }

    private fun handleParsedError(e: ReactJsExceptionHandler.ProcessedError) {

    }


    /**
     * Chooses a loader by path kind. Asset paths always use the asset loader. Other paths use a
     * cached-network loader when isDebug is set, passing the path as both source URL and cached
     * file location; otherwise they use the file loader. For example, a non-asset path with
     * isDebug false goes to createFileLoader.
     */
    @SuppressLint("SuspiciousIndentation")
    fun createBundleLoader(
        path: String,
        context: Context,
        isDebug: Boolean
    ): JSBundleLoader {
        return if (isAssetsPath(path)) {
            JSBundleLoader.createAssetLoader(context, path, true)
        } else {
            when {
                isDebug -> {
                    //debug模式下使用缓存的网络bundle加载器
                    JSBundleLoader.createCachedBundleFromNetworkLoader(path, path)
                }
                else -> {
                    JSBundleLoader.createFileLoader(path)
                }
            }
        }
    }

    /**
     * A name check only. A path containing either the hyphenated or the underscored base marker
     * counts as base, and every other path is treated as a business bundle.
     */
    fun isBaseBundle(bundlePath: String): Boolean {
        return bundlePath.contains("drn-base") || bundlePath.contains("drn_base")
    }


    /**
     * Puts the key into drnConfig.extraValue in place when that is non-null. Otherwise it builds a
     * one-entry JSON object and sets it as drnConfig.extra. Putting an existing key replaces its
     * earlier value.
     */
    private fun putTimeInfo(drnConfig: DRNInstanceInfo, key: String, value: Long) {
        var json = drnConfig.extraValue
        json?.let {
            it.put(key, value)
        } ?: run {
            json = JSONObject().apply {
                put(key, value)
            }
            drnConfig.extra = json
        }
    }

    /**
     * The state below is captured by the listener object. Each call therefore gets its own flag,
     * timing map and running total, and they live as long as that listener stays registered.
     */
    fun addFabricMarkerListener(info: DRNInstanceInfo) {
        // Flips to true at the first non-base bundle start, so bizBundleLoadStart records only the
        // first business bundle.
        val isBiz = AtomicBoolean(false)
        // Keyed by the marker's string argument, holding each bundle's start time and, once seen,
        // its end time.
        val bundleLoadStartEndTime: HashMap<String, TimePair<Long, Long>> = hashMapOf()
        // Running sum of the load durations of all non-base bundles.
        val bizLoadTime = TimePair<String, Long>("drn-biz-key", 0L)
        ReactMarker.addFabricListener(object : ReactMarker.FabricMarkerListener {
            override fun logFabricMarker(
                reactMarkerConstants: ReactMarkerConstants?,
                s: String?,
                i: Int,
                l: Long
            ) {
                // Every marker is logged, whether or not it is handled below.
                Logger.logWithTag(
                    tag,
                    "logMarker() called with: p0 = $reactMarkerConstants, p1 = $s,p2 = $i, p3 = $l"
                )
                //bundle加载开始
                if (reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_START && s != null) {
                    // A second start for the same string overwrites the earlier start time.
                    bundleLoadStartEndTime[s] = TimePair(l, 0L)
                    if (!isBaseBundle(s) && isBiz.compareAndSet(false, true)) {
                        putTimeInfo(info, "bizBundleLoadStart", l)
                    }
                }
                //bundle加载结束
                if ((reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_END || reactMarkerConstants?.name == "RUN_JS_BUNDLE_END_ERROR") && s != null) {
                    bundleLoadStartEndTime[s]?.let {
                        it.second = l
                        if (isBaseBundle(s)) {
                            // The base bundle's start and end are written as a pair, so a later
                            // base bundle overwrites both.
                            putTimeInfo(info, "baseBundleLoadStart", it.first)
                            putTimeInfo(info, "baseBundleLoadEnd", l)
                        } else {
                            // Example: a business bundle starting at 1000 and ending at 1300 adds
                            // 300 to the running total.
                            bizLoadTime.second += (l - it.first)
                        }
                    }
                }

                // The surface start marker ends measurement. Its timestamp becomes
                // bizBundleLoadEnd and the listener unregisters itself, so no later marker of any
                // kind reaches it.
                if (reactMarkerConstants?.name == "DRN_START_SURFACE") {
                    putTimeInfo(info, "bizBundleLoadEnd", l)
                    ReactMarker.removeFabricListener(this)
                }

                // JS-to-native errors are reported as non-fatal engine exceptions tied to info's
                // container, but only while this listener is still registered.
                if (reactMarkerConstants?.name == "JS_CALL_NATIVE_ERROR") {
                    Logger.logWithTag(
                        tag,
                        "FabricListener: reactMarkerConstants = $reactMarkerConstants, s = $s, i =$i, l = $l"
                    )
                    ExceptionDistributionCenter.dispatch(
                        ExceptionRequest(
                            DRNException(
                                msg = "JS_CALL_NATIVE_ERROR",
                                title = "DRN引擎错误（JS调用Native模块发生错误）",
                                from = ExceptionFrom.ENGINE,
                                isFatal = false,
                                source = ExceptionSource.NATIVE
                            ),
                            info.drnContainerValue,
                            JSONObject().put("isFatal", false)
                        )
                    )
                }
            }
        })
    }
}
