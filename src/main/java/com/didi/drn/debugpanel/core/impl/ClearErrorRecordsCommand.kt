/*
 * Handles "ClearErrorRecords" by emptying ErrorInfoStore and resolving with SUCCESS. Params are
 * not read, and there is no failure branch.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.store.ErrorInfoStore
import com.didi.drn.debugpanel.util.createResponseMap
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class ClearErrorRecordsCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "ClearErrorRecords"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // This runs even when promise is null, so the records are cleared whether or not anyone
        // awaits the result. GetErrorRecordsCommand reads this same store.
        ErrorInfoStore.clearErrorInfos()
        promise?.resolve(
            createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "清除错误记录"
            }
        )
    }
}
