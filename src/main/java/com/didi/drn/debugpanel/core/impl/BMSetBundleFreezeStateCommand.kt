/*
 * Locks or unlocks one bundle version for the debug panel. It reads name, version and isFrozen
 * from the request and resolves with MISSING_PARAMETERS when any of them is absent. Otherwise it
 * passes all three to the bundle manager's setLockBundleState, resolves with SUCCESS and logs
 * which state was applied.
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
class BMSetBundleFreezeStateCommand: AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMSetBundleFreezeState"
    }

    override fun doExecute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        val name = params?.getString("name")
        val version = params?.getString("version")
        val isFrozen = params?.getBoolean("isFrozen")
        // getBoolean returns a primitive, so isFrozen is null only when params itself is null.
        // Empty strings for name or version also count as missing. After this check all three
        // values are smart-cast to non-null.
        if (name.isNullOrEmpty() || version.isNullOrEmpty() || isFrozen == null) {
            Logger.logVerbose("DRN-turbo-module", "缺少必要参数，name、version、isFrozen")
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.MISSING_PARAMETERS.code
                message = "缺少必要参数，name、version、isFrozen"
            })
            return
        }
        // There is no try/catch here, so if this call throws, the promise is never resolved.
        DRNBundleManager.instance.debugPanel.setLockBundleState(name, version, isFrozen)
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "BMSetBundleFreezeState 成功"
        })
        val logTips = if (isFrozen) {
            "$name@$version, 锁包成功"
        } else {
            "$name@$version, 解包成功"
        }
        Logger.logWithTag("DRN-turbo-module", logTips)
    }
}
