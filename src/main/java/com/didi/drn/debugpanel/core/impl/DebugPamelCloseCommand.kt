/*
 * Handles "DismissDebugPanelOverlay": it ignores params, dismisses the floating panel through
 * DebugPanelManager and resolves with a SUCCESS code.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.util.createResponseMap
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class DebugPamelCloseCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "DismissDebugPanelOverlay"
    }

    /**
     * Only the overlay is dismissed, then the promise is resolved.
     */
    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        DebugPanelManager.dismissDialog()
        // The response map sets only code, with no message or responseData, unlike the other
        // commands in this package.
        promise?.resolve(createResponseMap { code = DebugPanelStatus.SUCCESS.code })
    }
}
