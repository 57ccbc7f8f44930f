/*
 * Handles a React Native TurboModule command that switches the error-reason page on or off in
 * DebugPanelStore, then answers the caller through the promise with a status code and a message.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.store.DebugPanelStore
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class SetFatalErrorReasonReportingCommand: AbsTurboModuleCommand() {

    override fun getCommandName(): String = "SetFatalErrorReasonReporting"

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // The key check runs only when params is non-null, so a null map gets past it and is
        // treated as isOn = false. A map without the key resolves with MISSING_PARAMETERS and
        // returns before the store changes.
        if (params != null && !params.hasKey("isOn")) {
            promise?.resolve(
                createResponseMap {
                    code = DebugPanelStatus.MISSING_PARAMETERS.code
                    message = "缺少isOn"
                }
            )
            Logger.logVerbose("DRN-turbo-module", "缺少isOn")
            return
        }
        val isOn = params?.getBoolean("isOn") ?: false
        DebugPanelStore.setShowErrorReasonPage(isOn)
        promise?.resolve(
            createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "设置错误原因页状态成功"
            }
        )
    }

}
