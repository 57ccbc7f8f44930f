/*
 * Base for the subpackage commands called from JS. doExecute reads the subPackageName entry and
 * finds the React host bound to the calling context. It then combines that host's current bundle
 * key with the name into a DRNSubPackageParam and passes it to the subclass's executeSubPackage.
 * Any failure before that point rejects the promise with code -10001, and the subclass is not
 * called. Subclasses record progress through the trackSubPackage extension, which sends an
 * analytics event only when a sampling toggle allows it, and report errors through rejectPromise.
 */
package com.didi.drn.subpackage

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.util.Logger
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

abstract class AbsSubPackageCommand : AbsTurboModuleCommand() {
    val logTag = "AbsSubPackageCommand"

    abstract fun executeSubPackage(
        reactContext: ReactApplicationContext,
        params: DRNSubPackageParam,
        promise: Promise?
    )

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val reactDelegate = DRNEngine.reactHostPool.findReactHostByContext(reactContext)
        // A null params map also yields "" here, so the single emptiness check below rejects both
        // a missing map and an empty name.
        val subPackageStr = params?.getString("subPackageName") ?: ""
        if (subPackageStr.isEmpty()) {
            Logger.logWithTag(logTag, "loadTrunk failed,subPackageStr is empty")
            rejectPromise(promise, "-10001", "loadTrunk failed,subPackageStr is empty")
            return
        }

        // The let block ends in executeSubPackage, which returns Unit, so the elvis branch fires
        // only when the host or its bundle key is null.
        reactDelegate?.getCurBundleKey()?.let { bundleKey ->
            val moduleName = bundleKey.bundleName
            val version = bundleKey.bizVersion
            val buildversion = bundleKey.buildVersion
            Logger.logWithTag(logTag, "loadTrunk BundleKey is $bundleKey")
            executeSubPackage(
                reactContext,
                DRNSubPackageParam(moduleName, version.toString(), buildversion, subPackageStr),
                promise
            )
        } ?: rejectPromise(promise, "-10001", "loadTrunk failed,getBundleKey is null")

    }


    /**
     * Does nothing when the caller passed no promise.
     */
    fun rejectPromise(promise: Promise?, code: String, message: String) {
        promise?.reject(code, message)
    }

    /**
     * 子包埋点上报
     */
    fun DRNSubPackageParam.trackSubPackage(
        subPackageEvent: SubPackageEvent,
        subPackageType: SubPackageType,
        drnResult: Boolean? = null
    ) {
        val toggle = Apollo.getToggle("switch_drn_subpackage_track_sampled", false)
        val enableTrack = toggle.allow()
        if (!enableTrack) {
            Logger.logWithTag(logTag, "trackSubPackage, toggle is false, return")
            return
        }

        val map = mutableMapOf<String, Any?>().apply {
            put("drn_bundle_name", bundleName)
            put("drn_subpackage_name", subPackageName)
            put("drn_method", subPackageType.value)
            put("drn_event", subPackageEvent.value)
            // drn_result is added only when a result is given, so Start and failure-kind events
            // leave it out while End events carry success or fail.
            drnResult?.let {
                put("drn_result", if (it) "success" else "fail")
            }
        }
        Omega.trackEvent("tech_drn_subpackage_trace", map)

    }
}
