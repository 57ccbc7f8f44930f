/*
 * Handles a TurboModule command that shows or hides the performance monitor overlay through
 * DebugPanelManager. It follows the same check, update and resolve order as the floating-window
 * command but calls updateMonitorVisible.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
internal class SetPerfMonitorStateCommand: AbsTurboModuleCommand() {

    override fun getCommandName(): String = "SetPerfMonitorVisibility"

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // A non-null map without the isVisible key resolves with MISSING_PARAMETERS and returns,
        // so updateMonitorVisible is never called with a made-up value.
        if (params != null && !params.hasKey("isVisible")) {
            promise?.resolve(
                createResponseMap {
                    code = DebugPanelStatus.MISSING_PARAMETERS.code
                    message = "缺少isVisible"
                }
            )
            Logger.logVerbose("DRN-turbo-module", "缺少isVisible")
            return
        }
        // When params is null, isVisible becomes false and the monitor is hidden.
        val isVisible = params?.getBoolean("isVisible") ?: false
        DebugPanelManager.updateMonitorVisible(isVisible)
        promise?.resolve(
            createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "性能悬浮窗显示成功"
            }
        )
    }
}
