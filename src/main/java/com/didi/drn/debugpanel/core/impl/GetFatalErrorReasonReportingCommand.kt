/*
 * Answers whether the error-reason page switch is on by reading it from DebugPanelStore and
 * resolving the promise with a SUCCESS response whose responseData holds isOn. The class is
 * registered through ServiceProvider, so GetHostInfo lists it among supported routes under the
 * name GetFatalErrorReasonReporting.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.store.DebugPanelStore
import com.didi.drn.debugpanel.util.createBooleanMap
import com.didi.drn.debugpanel.util.createResponseMap
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 获取启动错误页监控开关状态命令
 *
 * ### 功能说明
 * 返回当前App错误页崩溃上报的开关状态
 *
 * ### 返回格式
 * 当检查执行成功时，返回如下形式：
 * {
 *    "code": DebugPanelStatus.SUCCESS,
 *    "message": "成功",
 *    "responseData": {
 *        "isOn": true
 *    }
 * }
 */
@ServiceProvider(value = [(ITurboModuleCommand::class)])
class GetFatalErrorReasonReportingCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String {
        return "GetFatalErrorReasonReporting"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // The value is read fresh on each call, so the response reflects the store at that moment;
        // with a null promise the result is dropped.
        val isOn = DebugPanelStore.isShowErrorReasonPage()
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "成功"
            responseData = "isOn".createBooleanMap(isOn)
        })
    }

}
