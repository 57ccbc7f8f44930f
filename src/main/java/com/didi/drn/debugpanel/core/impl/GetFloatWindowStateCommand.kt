/*
 * Reports whether the debug panel's floating icon is shown. It reads DebugPanelManager.iconVisible
 * and resolves a SUCCESS response with that flag under isFloatingWindowVisible, and it ignores
 * params.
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
 * 获取浮窗状态命令
 *
 * ### 功能说明
 * 返回当前App内调试面板的浮窗展示状态
 *
 * ### 返回格式
 * 当检查执行成功时，返回如下形式：
 * {
 *    "code": DebugPanelStatus.SUCCESS,
 *    "message": "成功",
 *    "responseData": {
 *        "isFloatingWindowVisible": true
 *    }
 * }
 */
@ServiceProvider(value = [(ITurboModuleCommand::class)])
class GetFloatWindowStateCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String {
        // The route string differs from the class name: callers and the supportedRoutes list from
        // GetHostInfo use GetFloatingWindowVisibility, so renaming it changes the public command.
        return "GetFloatingWindowVisibility"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // The flag is read once per call, and a later change to the icon is not pushed to the
        // caller.
        val isVisible = DebugPanelManager.iconVisible
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "成功"
            responseData = "isFloatingWindowVisible".createBooleanMap(isVisible)
        })
    }

}
