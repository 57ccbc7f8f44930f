/*
 * Handles a request to download one bundle by name. The name comes from "bundleName" in the
 * params, and a null or empty name is answered at once with a missing-parameter response.
 * Otherwise DRNBundleManager.downloadBundle is called, and the promise is resolved only inside its
 * callback. Success sends the name, version and build version, and any other status passes the
 * manager's code and message through. Every outcome resolves the promise and none rejects it, so
 * callers tell failure apart by the code field.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * The annotation registers this class as a provider of ITurboModuleCommand.
 */
@ServiceProvider(ITurboModuleCommand::class)
internal class BMDownloadBundleCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMDownloadBundle"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val bundleName = params?.getString("bundleName")
        // A null params map and a missing key both give null through the safe call, so this one
        // check covers them as well as "".
        if (bundleName.isNullOrEmpty()) {
            Logger.logVerbose("DRN-turbo-module", "缺少必要参数，bundleName")
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.MISSING_PARAMETERS.code
                message = "缺少必要参数，bundleName"
            })
            // Returning here keeps a download from starting with no name.
            return
        }

        Logger.logWithTag("DRN-turbo-module", "开始下载bundle: $bundleName")
        DRNBundleManager.downloadBundle(bundleName) { data ->
            if (data.code == GetBundleStatus.Success.code) {
                val resultMap = Arguments.createMap()
                resultMap.putString("bundleName", bundleName)
                resultMap.putString("bundleVersion", data.data?.version)
                // Any null among data, buildMeta or buildVersion gives 0.0, and otherwise the
                // number is widened, so 1203 is sent as 1203.0.
                resultMap.putDouble("buildVersion", data.data?.buildMeta?.buildVersion?.toDouble() ?: 0.0)

                promise?.resolve(createResponseMap {
                    code = DebugPanelStatus.SUCCESS.code
                    message = "drn bundle 下载成功"
                    responseData = resultMap
                })
            } else {
                promise?.resolve(createResponseMap {
                    // Non-success statuses keep the manager's own code, not a DebugPanelStatus
                    // code.
                    code = data.code
                    message = data.message
                })
            }
        }
    }
}
