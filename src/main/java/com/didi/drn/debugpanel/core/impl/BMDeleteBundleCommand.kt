/*
 * Registered through ServiceProvider as the BMRemoveBundle command; it reads name and an optional
 * version from params, deletes that bundle through DRNBundleManager.debugPanel, and answers with a
 * status map.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.core.base.LOG_TAG
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 删除DRNBundle包
 */
@ServiceProvider(ITurboModuleCommand::class)
internal class BMDeleteBundleCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String {

        return "BMRemoveBundle"
    }

    override fun doExecute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {

        // A null params map leaves both values null, which the check below treats as a missing
        // name.
        val bundleName = params?.getString("name")
        // May stay null; it is passed on to deleteBundle as it is.
        val bundleVersion = params?.getString("version")

        // Both null and empty names stop here; since the promise is a ProxyPromise, a non-zero
        // MISSING_PARAMETERS code turns this resolve into a rejection.
        if (bundleName.isNullOrEmpty()) {
            Logger.logVerbose(
                LOG_TAG,
                "缺少必要参数，name"
            )
            promise?.resolve(
                createResponseMap {
                    code = DebugPanelStatus.MISSING_PARAMETERS.code
                    message = "缺少必要参数，name"
                }
            )
            return
        }

        DRNBundleManager.debugPanel.deleteBundle(bundleName, bundleVersion)

        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "drn bundle 删除成功"
        })
    }

}
