/*
 * Handles a TurboModule command that shows or hides the debug panel's floating icon through
 * DebugPanelManager, then resolves the promise with a status code and a message.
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
class SetFloatWindowStateCommand: AbsTurboModuleCommand() {

    override fun getCommandName(): String = "SetFloatingWindowVisibility"

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Only a non-null map that lacks isVisible is rejected with MISSING_PARAMETERS, and
        // returning early leaves the icon state untouched.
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
        // A null params map gets past the check and hides the icon, because isVisible defaults to
        // false.
        val isVisible = params?.getBoolean("isVisible") ?: false
        DebugPanelManager.updateIconVisible(isVisible)
        // The promise is nullable, so without one the icon update still happens but no caller
        // receives an answer.
        promise?.resolve(
            createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "切换悬浮窗显示状态成功"
            }
        )
    }

}
