/*
 * Registered through ServiceProvider as the BMClearCache command; it resets
 * DRNBundleManager.debugPanel and answers with a success map.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 清除DRNBundle缓存
 */
@ServiceProvider(ITurboModuleCommand::class)
internal class BMClearCacheCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String {

        return "BMClearCache"
    }

    override fun doExecute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        // The reset happens before any response, so the promise is resolved only after reset
        // returns normally.
        DRNBundleManager.debugPanel.reset()

        // The promise here is a ProxyPromise, so this map reaches the caller as a resolution only
        // if SUCCESS.code is 0, and otherwise as a rejection.
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "drn bundle 清理成功"
        })
    }
}
