/*
 * Sets the forced report-tracking switch in DebugPanelStore from params.isOn and resolves SUCCESS,
 * or MISSING_PARAMETERS when the flag is absent. Callers reach it through the route name
 * BMSetAnalyticsReporting.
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

/**
 * 设置标准化指标上报日志命令
 *
 * ### 功能说明
 * 设置标准化指标上报日志监控开关状态
 *
 */
@ServiceProvider(value = [(ITurboModuleCommand::class)])
class SetAnalyticsReportingCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String {
        return "BMSetAnalyticsReporting"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // hasKey is checked before getBoolean, so a call without isOn leaves the stored switch
        // unchanged. For example, {isOn: false} turns the switch off, while {} changes nothing.
        if (params != null && params.hasKey("isOn")) {
            val isOn = params.getBoolean("isOn")
            DebugPanelStore.setForceReportTrack(isOn)
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "成功"
            })
        } else {
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.MISSING_PARAMETERS.code
                message = "缺少参数isOn"
            })
        }
        // This is logged after either branch, including the missing-parameter case.
        Logger.logWithTag("DRN-turbo-module", "获取埋点上报的开关状态完成")
    }

}
