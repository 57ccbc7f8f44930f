/*
 * Clears the lock state of every bundle through the bundle manager's debug panel, then resolves
 * with SUCCESS and writes a tagged log line.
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
class BMUnlockAllCommand: AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMDefrostAllBundles"
    }

    override fun doExecute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        // params and reactContext are not read here, and this call takes no arguments.
        DRNBundleManager.instance.debugPanel.unlockAllBundles()
        // Resolves SUCCESS only after unlockAllBundles returns; an exception skips the reply.
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "成功"
        })
        // This is logged after the promise is resolved, so the entry appears only once the unlock
        // call has returned.
        Logger.logWithTag("DRN-turbo-module", "解除所有包锁定")
    }
}
