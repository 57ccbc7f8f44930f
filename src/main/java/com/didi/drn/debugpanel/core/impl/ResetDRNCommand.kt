/*
 * Returns the debug panel to its defaults by resetting the bundle manager's debug panel state and
 * then DebugPanelManager. It resolves SUCCESS once both calls return and ignores params.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.util.createResponseMap
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 重置DRN命令
 *
 * ### 功能说明
 * 重置本地覆盖路由信息，并重置设置的一些开关，回归到默认版本运行DRN业务。
 *
 */
@ServiceProvider(value = [(ITurboModuleCommand::class)])
class ResetDRNCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String {
        return "ResetDRN"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Both resets run synchronously on the calling thread before the promise resolves, so the
        // caller sees success only after they finish. An exception from either one means the
        // resolve below is never reached.
        DRNBundleManager.debugPanel.reset()
        DebugPanelManager.reset()
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "重置成功"
        })
    }
}
