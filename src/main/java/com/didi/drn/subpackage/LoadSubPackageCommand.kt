/*
 * Registers the loadChunk command, which fetches a subpackage file through the bundle manager and
 * then evaluates it in the React host bound to the calling context. The load needs a successful
 * fetch, a non-empty path, a bridgeless context and a found host; the file then goes through a
 * file bundle loader. On completion the load time is measured, a performance point tagged with
 * drnFrom is sent, End is tracked as true and the promise resolves. Any other outcome tracks a
 * failure kind followed by End false and rejects the promise. Fetch errors are classified the same
 * way as in the download command.
 */
package com.didi.drn.subpackage

import android.os.SystemClock
import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackDataPoint
import com.didi.drn.util.Utils
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.runtime.JSBundleLoadCallback

@ServiceProvider(ITurboModuleCommand::class)
class LoadSubPackageCommand : AbsSubPackageCommand() {
    override fun getCommandName(): String {
        return "loadChunk"
    }

    val loadTag = "LoadSubPackageCommand"

    override fun executeSubPackage(
        reactContext: ReactApplicationContext,
        params: DRNSubPackageParam,
        promise: Promise?
    ) {
        params.trackSubPackage(SubPackageEvent.Start, SubPackageType.Load_Chunk)
        // Written inside the fetch callback and read there, both for the load and for the error
        // message.
        var subPackagePath = ""
        DRNBundleManager.getSubPackage(
            params
        ) {
            if (it.code == 0) {
                subPackagePath = it.data?.absolutePath.toString()
                Logger.logWithTag(loadTag, "getSubPackage suc, $subPackagePath")

                //使用 reactContext 进行加载
                val reactHost = DRNEngine.reactHostPool.findReactHostByContext(reactContext)
                if (reactContext.isBridgeless && subPackagePath.isNotEmpty() && reactHost != null) {
                    // uptimeMillis is monotonic, so wall-clock changes do not skew the cost; for
                    // example, a start of 1000 and completion at 1250 give a 250 ms duration.
                    val startTime = SystemClock.uptimeMillis()
                    reactHost
                        ?.loadBundle(
                            JSBundleLoader.createFileLoader(subPackagePath),
                            @Suppress("UnstableApiUsage")
                            object : JSBundleLoadCallback {
                                // On this path the promise resolves only here; the callback object
                                // overrides no other method.
                                override fun onComplete(sourceURL: String) {
                                    //分包加载
                                    val loadCost = SystemClock.uptimeMillis() - startTime
                                    // Computed at completion time from the host's first attached
                                    // container.
                                    val drnFrom = getDrnFrom(reactContext)
                                    // moduleName is passed as an empty string and bundleType keeps
                                    // its default of 2.
                                    trackSubPackageLoad2(
                                        loadCost, params.bundleName, params.bundleVersion
                                        , params.buildVersion, "", params.subPackageName,
                                        drnFrom = drnFrom
                                    )

                                    params.trackSubPackage(
                                        SubPackageEvent.End,
                                        SubPackageType.Load_Chunk,
                                        true
                                    )
                                    promise?.resolve(
                                        createResponseMap {
                                            code = DebugPanelStatus.SUCCESS.code
                                            message = "分包加载成功"
                                        }
                                    )
                                    Logger.logWithTag(
                                        loadTag,
                                        "loadTrunk suc, $sourceURL"
                                    )
                                }

                            }
                        )
                } else {
                    // The message embeds the path check, so "{true}" means the path was present
                    // and the failure came from the bridgeless flag or a missing host.
                    rejectPromise(
                        promise, "-10003",
                        "is not Bridgeless or subPackagePath is Empty ={${subPackagePath.isNotEmpty()}}"
                    )
                    params.trackSubPackage(
                        SubPackageEvent.Unknown_Fail,
                        SubPackageType.Load_Chunk
                    )
                    params.trackSubPackage(
                        SubPackageEvent.End,
                        SubPackageType.Load_Chunk,
                        false
                    )
                }
            } else {
                Logger.logWithTag(loadTag, "getSubPackage failed, ${it.code} ,message=${it.message}")
                //分拆异常类型...
                val subPackageEvent = if (it.code == GetBundleStatus.SubPackageApiFailed.code) {
                    SubPackageEvent.Request_Fail
                } else if (it.code == GetBundleStatus.SubPackageDownloadFailed.code) {
                    SubPackageEvent.Download_Fail
                } else {
                    SubPackageEvent.Unknown_Fail
                }
                params.trackSubPackage(subPackageEvent, SubPackageType.Load_Chunk)
                params.trackSubPackage(SubPackageEvent.End, SubPackageType.Load_Chunk, false)
                rejectPromise(promise, code = it.code.toString(), message = it.message)
            }
        }
    }

    /**
     * Reads the url from the page info of the first attached container and extracts its drnFrom
     * query parameter; a missing host, container or url passes "" to the parser.
     */
    private fun getDrnFrom(reactContext: ReactApplicationContext): String {
        val reactDelegate = DRNEngine.reactHostPool.findReactHostByContext(reactContext)
        val url = reactDelegate
            ?.getAttachedContainers()
            ?.firstOrNull()
            ?.acquirePageInfo()
            ?.optString("url") ?: ""
        return Utils.getUrlQueryParam(url, "drnFrom")
    }

    /**
     * Logs all arguments and sends an engine_bundle_load performance point marked successful; it
     * is called from onComplete once a load has finished.
     */
    fun trackSubPackageLoad2(
        duration: Long,
        bundleName: String,
        bundleVersion: String,
        buildVersion: Long,
        moduleName: String,
        subPackageName: String,
        bundleType: Int = 2,
        drnFrom: String
    ) {
        Logger.logWithTag(
            loadTag,
            "trackSubPackageLoad() called with: duration = $duration, bundleName = $bundleName, bundleVersion = $bundleVersion, buildVersion = $buildVersion, moduleName = $moduleName, subPackageName = $subPackageName, bundleType = $bundleType"
        )
        // drnFrom is passed before bundleVersion here, an order that differs from this method's
        // own parameter list.
        TrackDataPoint.trackPerformance(
            "engine_bundle_load", true, duration,
            bundleName,
            drnFrom, bundleVersion,
            buildVersion, moduleName, -1,
            bundleType, subPackageName, null
        )
    }

}
