/*
 * Handles "GetErrorRecords" by reading the FatalErrorInfo list from ErrorInfoStore and returning
 * it under "records" with SUCCESS. It is the read side of the store that ClearErrorRecordsCommand
 * empties.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.model.FatalErrorInfo
import com.didi.drn.debugpanel.store.ErrorInfoStore
import com.didi.drn.debugpanel.util.createArrayMap
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.debugpanel.util.toWritableArray
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class GetErrorRecordsCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "GetErrorRecords"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Params are ignored, so every call returns whatever getErrorInfos holds at that moment.
        // An empty store yields an empty "records" array and still reports SUCCESS.
        val errorList: List<FatalErrorInfo> = ErrorInfoStore.getErrorInfos()
        promise?.resolve(
            createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "成功"
                responseData = "records".createArrayMap(errorList.toWritableArray())
            })
    }
}
