/*
 * Handles "GetDRNEngineInfo" by asking DRNEngine's debug panel for its DPEngineInfo entries. It
 * returns them as a bridge array under "activeEngines" with a SUCCESS code.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createArrayMap
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.debugpanel.util.toWritableArray
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class GetDRNEngineInfoCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "GetDRNEngineInfo"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Params are ignored, and an empty list still resolves with SUCCESS, because there is no
        // failure branch.
        val engineInfos: List<DPEngineInfo> = DRNEngine.debugPanel.getEngineInfos()
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "获取引擎信息成功"
            // The list is turned into a bridge array before createArrayMap places it under
            // "activeEngines".
            responseData = "activeEngines".createArrayMap(engineInfos.toWritableArray())
        })
    }
}
