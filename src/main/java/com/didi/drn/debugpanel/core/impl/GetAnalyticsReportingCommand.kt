/*
 * Handles "BMGetAnalyticsReporting" by reading the force-report-track flag from DebugPanelStore
 * and returning it to the caller under the key "isOn". Params are not read, and the response code
 * is SUCCESS in every case.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.store.DebugPanelStore
import com.didi.drn.debugpanel.util.createBooleanMap
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class GetAnalyticsReportingCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMGetAnalyticsReporting"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val status = DebugPanelStore.isForceReportTrack()
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "成功"
            // "isOn" is the receiver of createBooleanMap and status is its value.
            responseData = "isOn".createBooleanMap(status)
        })

        // Logged after resolve, so the log line does not delay the response.
        Logger.logWithTag("DRN-turbo-module", "获取埋点上报的开关状态完成")
    }
}
