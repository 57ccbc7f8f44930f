/*
 * Describes the host to the caller by returning the DRN_API_VERSION constant and the names of
 * every command the service loader yields for ITurboModuleCommand. Each command class is
 * registered with ServiceProvider, so a new annotated command appears in supportedRoutes without
 * any change to this class.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.debugpanel.util.toWritableArray
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 获取宿主信息命令
 *
 * ### 功能说明
 * 返回DRN接口版本以及当前支持的命令列表
 *
 */
@ServiceProvider(value = [(ITurboModuleCommand::class)])
class GetHostInfoCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String {
        return "GetHostInfo"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val map = Arguments.createMap().apply {
            putInt("drnApiVersion", DRN_API_VERSION)
        }

        // The list is rebuilt on every call in the loader's iteration order, and this command
        // appears in it too.
        val iterator = ServiceLoader.load(ITurboModuleCommand::class.java)
        val supportedRoutes = arrayListOf<String>()
        for (command in iterator) {
            // Names are added as returned, so two providers with the same name give a duplicate
            // entry.
            supportedRoutes.add(command.getCommandName())
        }
        val array = supportedRoutes.toWritableArray()
        map.putArray("supportedRoutes", array)

        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "GetHostInfo成功"
            responseData = map
        })
    }
}
