/*
 * Finds a business bundle through DRNBundleManager, registers its fonts and reports the result to
 * a listener. Normal loading and preloading share one lookup and differ only in the last step. A
 * normal load copies the caller's config with bundle paths and versions filled in and passes it to
 * onBundleLoaded. A preload passes only the list of bundle paths to onPreloadReady. Every failure
 * is reported through onLoadFailed with a code, a message and a title.
 */
package com.didi.drn.offline

import android.graphics.Typeface
import com.didi.drn.DRNEngine
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.util.Logger
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.common.assets.ReactFontManager

/**
 * 提供给业务模块加载离线包和预加载离线的入口
 */
public object DRNOfflineBundleProcessor {

    /**
     * onPreloadReady has an empty default body, so listeners used only for normal loads need not
     * override it.
     */
    interface LoadDRNOfflinePkgListener {
        /**
         * 加载离线包成功
         */
        fun onBundleLoaded(config: DRNInstanceConfig, data: DrnBundleMeta?)

        /**
         * 加载离线包失败
         */
        fun onLoadFailed(errorCode: Int, errorMsg: String, errorTitle: String)

        /**
         * 预加载离线包成功，预加载时使用
         */
        fun onPreloadReady(urls: List<String>, data: DrnBundleMeta?) {}
    }

    private val TAG: String = "DRNOfflineBundleProcess"

    /**
     * 从 DRNBundleManager 查找离线包
     */
    private fun findBundleFromManagerModule(
        isPreload: Boolean,
        mBundleName: String,
        originConfig: DRNInstanceConfig?,
        listener: LoadDRNOfflinePkgListener,
    ) {
        // Empty when there is no config (preload) or the key is absent, and then no minimum
        // version is asked for.
        var drnBundleMinVersion = originConfig?.platformLaunchParams?.getString("drnBundleMinVersion") ?: ""
        val localDevBundle = originConfig?.platformLaunchParams?.getString("localDevBundle") ?: ""
        // A malformed value such as "2.0" is dropped to empty and ignored, so the load does not
        // fail because of it.
        if (drnBundleMinVersion.isNotEmpty() && !isValidMinVersion(drnBundleMinVersion)) {
            Logger.logWithTag(TAG, "drnBundleMinVersion格式错误，值为: $drnBundleMinVersion")
            drnBundleMinVersion = ""
        }
        Logger.logWithTag(TAG, "findFromBundleManagerModule begin ...，BundleName is $mBundleName,drnBundleMinVersion is $drnBundleMinVersion,localDevBundle is $localDevBundle")
        try {
            // The callback gets a result wrapper. Any status other than Success goes straight to
            // onLoadFailed with the manager's own code, message and title.
            DRNBundleManager.fetchBizBundle(mBundleName, drnBundleMinVersion, localDevBundle) { drnBundleResult: DRNBundleResult<DrnBundleMeta> ->
                if (drnBundleResult.code != GetBundleStatus.Success.code) {
                    listener.onLoadFailed(drnBundleResult.code, drnBundleResult.message, drnBundleResult.errorTitle)
                    return@fetchBizBundle
                }
                drnBundleResult.data?.let { drnBundleMeta ->
                    val reactBundles = mutableListOf<String>()
                    // The base bundle and the third-party dependency bundle are picked by name.
                    // Either one is null when it is absent.
                    val baseReactBundle = drnBundleMeta.dependencies.firstOrNull { it.bundleName == "drn-base" }
                    val dependencyThirdPartyFile = drnBundleMeta.dependencies.firstOrNull { it.bundleName == "drn-base-dependency-third-party" }
                    // The order is every dependency except drn-base, then the modules. Example:
                    // dependencies [drn-base, X, drn-base-dependency-third-party] and modules [M]
                    // give [X, third-party, M] as absolute paths.
                    drnBundleMeta.dependencies.forEach { dependency ->
                        if (dependency.bundleName != "drn-base") {
                            reactBundles.add(dependency.absolutePath)
                        }
                    }
                    drnBundleMeta.moduleMap.forEach {
                        reactBundles.add(it.absolutePath)
                    }

                    // Fonts are registered with ReactFontManager on both the load and preload
                    // paths, before the listener is called.
                    drnBundleMeta.fonts.forEach {
                        Logger.logWithTag(TAG, "setTypeface ...，FontName is ${it.name}")
                        val typeface = Typeface.createFromFile(it.absolutePath)
                        ReactFontManager.getInstance().setTypeface(it.name, typeface.style, typeface)
                    }
                    if (!isPreload) {
                        // The launch params are copied so the caller's map is not changed.
                        // DRNBundleDir is added only when an application is known.
                        val drnLaunchParams = (originConfig?.platformLaunchParams?.copy() as WritableNativeMap?)
                            ?: Arguments.makeNativeMap(emptyMap())
                        DRNEngine.currentApplication?.let { drnLaunchParams.putString("DRNBundleDir", DRNBundleManager.getBundleDownloadPath(it)) }
                        // Versions fall back to the original config's values when the matching
                        // dependency is missing. copy yields null only when no config was given,
                        // and that case is reported below as -3000.
                        val instanceConfig = originConfig?.copy(
                            platformLaunchParams = drnLaunchParams,
                            baseBundleUrl = baseReactBundle?.absolutePath ?: "",
                            businessBundleUrl = reactBundles,
                            drnBundleVersion = drnBundleMeta.version,
                            drnVersion = drnBundleMeta.buildMeta.buildVersion,
                            drnBaseVersion = baseReactBundle?.version ?: originConfig.drnBaseVersion,
                            businessThirdPartyUrl = dependencyThirdPartyFile?.absolutePath ?: "",
                            isDrnDebug = if (drnBundleMeta.extraInfo.isLocal) 1 else 0,
                            drnBaseThirdPartyVersion = dependencyThirdPartyFile?.version ?: originConfig.drnBaseThirdPartyVersion
                        )
                        Logger.logWithTag(TAG, "find From BundleManagerModule, hit  ... $instanceConfig")
                        instanceConfig?.let { instanceConfig ->
                            listener.onBundleLoaded(instanceConfig, drnBundleMeta)
                        } ?: run {
                            listener.onLoadFailed(
                                -3000,
                                "find From BundleManagerModule DRNInstanceConfig is empty",
                                "DRN引擎错误（DRNInstanceConfig为空）"
                            )
                        }
                    } else {
                        // A preload builds no config and only hands the collected paths to the
                        // listener.
                        reactBundles.forEach {
                            Logger.logWithTag(TAG, "preload find From BundleManagerModule, hit  ... $it")
                        }
                        drnBundleMeta.apply {
                            listener.onPreloadReady(reactBundles, drnBundleMeta)
                        }
                    }
                } ?: kotlin.run {
                    // Reached when the status is Success but no bundle data came back.
                    listener.onLoadFailed(
                        -3000,
                        "Drn Bundle Result is empty",
                        "DRN引擎错误（DRNBundleResult为空）"
                    )
                }
            }
        } catch (e: Exception) {
            // This catches exceptions thrown while fetchBizBundle runs on this thread, including
            // those from the callback if it is called synchronously. They are reported as -3000
            // with the exception message.
            e.printStackTrace()
            listener.onLoadFailed(
                -3000,
                e.message ?: "",
                "DRN引擎错误（DRNBundleManager加载离线包发生错误）"
            )
        }
    }

    /**
     * 业务模块创建 DRN 容器后，调用加载离线包的回调
     */
    fun loadOfflinePackage(
        originConfig: DRNInstanceConfig,
        listener: LoadDRNOfflinePkgListener,
    ) {
        // The bundle name comes from the config itself.
        findBundleFromManagerModule(false, originConfig.bundleName, originConfig, listener)
    }

    /**
     * 业务模块调用预加载接口
     */
    fun preloadOfflinePackage(
        mBundleName: String,
        listener: LoadDRNOfflinePkgListener,
    ) {
        // With no config, no minimum version or local dev bundle is passed to the manager.
        findBundleFromManagerModule(true, mBundleName, null, listener)
    }

    /**
     * 校验此版本号: num.x.x = "2.0.0"
     */
    private fun isValidMinVersion(version: String): Boolean {
        // The whole string must be exactly three dot-separated digit groups: "2.0.0" and "10.2.33"
        // match, while "2.0" and "2.0.0-beta" do not.
        val pattern = Regex("""\d+(\.\d+){2}""")
        return pattern.matches(version)
    }
}
