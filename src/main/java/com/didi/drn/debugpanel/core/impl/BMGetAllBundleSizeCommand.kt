/*
 * Reports the total byte size of all bundles, and takes no parameters. The size is read from
 * DRNBundleManager.debugPanel inside a GlobalScope coroutine, and the promise is resolved there
 * with a success code and the count under "sizeInBytes".
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.debugpanel.util.createLongMap
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ServiceProvider(ITurboModuleCommand::class)
internal class BMGetAllBundleSizeCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMGetSizeOfAllBundles"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // Launched with no dispatcher argument, so the coroutine runs on Dispatchers.Default and
        // doExecute returns before the promise resolves. The coroutine is not tied to any scope
        // that could cancel it.
        GlobalScope.launch {
            val sizeInBytes = DRNBundleManager.debugPanel.getAllBundlesSize()
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "获取All bundles大小成功"
                responseData = "sizeInBytes".createLongMap(sizeInBytes)
            })
        }
    }
}
