/*
 * Opens a DRN page from the URL in params.drnUrl. It checks the string on the calling thread, then
 * passes it to the configured debug panel router on the UI thread and resolves the promise there.
 * A missing or empty URL ends early with MISSING_PARAMETERS and no navigation.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil

/**
 * 打开DRN页面命令
 * {
 *     "routeName": "OpenDrnUrl",
 *     "params": {"drnUrl" : ""}}
 *
 * ### 功能说明
 * 打开DRN页面命令，输入一个drn url，将其push一个新的drn页面。
 */
@ServiceProvider(value = [(ITurboModuleCommand::class)])
class OpenDrnUrlCommand : AbsTurboModuleCommand() {

    override fun getCommandName(): String {
        return "OpenDrnUrl"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val url = params?.getString("drnUrl")
        Logger.logWithTag("DRN-turbo-module", "OpenDrnUrlCommand, url: $url")
        // Only null and empty values are rejected: "" returns MISSING_PARAMETERS, while " " is
        // passed on to the router unchanged.
        if (url == null || url.isEmpty()) {
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.MISSING_PARAMETERS.code
                message = "drnUrl 参数不能为空"
            })
            return
        }
        // The promise is resolved inside the posted block, after push. When debugPanelRouter is
        // null, the push is skipped and SUCCESS is still sent.
        UiThreadUtil.runOnUiThread {
            DRNEngine.config.debugPanelRouter?.push(url)
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "打开页面成功"
            })
        }
    }
}
