/*
 * Handles the "BMDefrostBuildForBundle" command: it reads a bundle name from the params, asks the
 * bundle manager's debug panel to unlock that bundle, and resolves the promise with a status map.
 * A null or empty name skips the unlock and gets a MISSING_PARAMETERS response instead.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class BMUnlockBuildCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMDefrostBuildForBundle"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // A null params map gives a null name here, which the check below treats the same as an
        // empty string.
        val name: String? = params?.getString("name")
        if (!name.isNullOrEmpty()) {
            // This runs before the promise is resolved, so the caller sees SUCCESS only after the
            // unlock call has returned.
            DRNBundleManager.instance.debugPanel.unlockBundle(name)
            promise?.resolve(
                createResponseMap {
                    code = DebugPanelStatus.SUCCESS.code
                    message = "BMDefrostBuildForBundle 成功"
                })

            // Logged after resolve, so the log line does not hold up the response.
            Logger.logWithTag("DRN-turbo-module", "$name, 解锁buildVersion结束")
        } else {
            Logger.logVerbose("DRN-turbo-module", "缺少必要参数，name")
            promise?.resolve(
                createResponseMap {
                    code = DebugPanelStatus.MISSING_PARAMETERS.code
                    message = "缺少必要参数，name"
                })
        }
    }
}
