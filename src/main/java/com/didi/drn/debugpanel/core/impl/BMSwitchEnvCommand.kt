/*
 * Switches the debug panel's bundle environment to the integer environmentId taken from the
 * request and resolves with SUCCESS. It resolves with MISSING_PARAMETERS when the map exists but
 * lacks that key.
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
class BMSwitchEnvCommand: AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMSwitchEnvironment"
    }

    override fun doExecute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        // When params is null this condition is false, because null == false evaluates to false. A
        // null map therefore goes on to the switch instead of being reported as missing.
        if (params?.hasKey("environmentId") == false) {
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.MISSING_PARAMETERS.code
                message = "缺少environmentId"
            })
            Logger.logVerbose("DRN-turbo-module", "缺少environmentId")
            return
        }
        // For null params the elvis operator gives 0, so setEnvState(0) is called.
        val env = params?.getInt("environmentId") ?: 0
        DRNBundleManager.instance.debugPanel.setEnvState(env)
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "切换环境成功"
        })
    }
}
