/*
 * Reports the byte size of one bundle version. Both "name" and "version" are required; if either
 * is null or empty, a missing-parameter response is sent and no coroutine starts. Otherwise the
 * size is read in a GlobalScope coroutine and sent under "bundleSizeInBytes" with a success code.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.debugpanel.util.createLongMap
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ServiceProvider(ITurboModuleCommand::class)
internal class BMGetBundleSizeCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMGetBundleSize"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val name = params?.getString("name")
        val version = params?.getString("version")

        // Either value alone fails the check, so name "home" with version "" still gets the
        // missing-parameter response.
        if (name.isNullOrEmpty() || version.isNullOrEmpty()) {
            Logger.logVerbose("DRN-turbo-module", "缺少必要参数，name、version")
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.MISSING_PARAMETERS.code
                message = "缺少必要参数，name、version"
            })
            return
        }

        // After the check, name and version are smart-cast to non-null String, so the coroutine
        // can pass them on directly.
        GlobalScope.launch {
            val sizeInBytes = DRNBundleManager.debugPanel.getBundleSize(name, version)
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "获取bundle大小成功"
                responseData = "bundleSizeInBytes".createLongMap(sizeInBytes)
            })
        }
    }
}
