/*
 * Reports whether the in-app performance monitor panel is shown. It reads
 * DebugPanelManager.monitorVisible and resolves a SUCCESS response with the flag under
 * isPerfMonitorVisible. It ignores params, and GetHostInfo lists it under the route name
 * GetPerfMonitorVisibility rather than the class name.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.util.createBooleanMap
import com.didi.drn.debugpanel.util.createResponseMap
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 获取App内性能监控开关状态命令
 *
 * ### 功能说明
 * 返回当前App内性能监控面板的开关状态
 *
 * ### 返回格式
 * 当检查执行成功时，返回如下形式：
 * {
 *    "code": DebugPanelStatus.SUCCESS,
 *    "message": "成功",
 *    "responseData": {
 *        "isPerfMonitorVisible": false
 *    }
 * }
 */
@ServiceProvider(value = [(ITurboModuleCommand::class)])
class GetPerfMonitorStateCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String {
        return "GetPerfMonitorVisibility"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // The flag is read once per call, and with a null promise it is read but nothing is
        // returned to the caller.
        val isVisible = DebugPanelManager.monitorVisible
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "成功"
            responseData = "isPerfMonitorVisible".createBooleanMap(isVisible)
        })
    }

}
