/*
 * Answers a debug-panel request for the list of locally stored bundles. It asks the DRN bundle
 * manager's debug panel for them, converts the result to a React Native writable array and
 * resolves the promise with a response map that holds a status code and a message. Both outcomes
 * resolve the promise and neither rejects it, so callers can tell success from failure only by the
 * code field.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createArrayMap
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.debugpanel.util.toWritableArray
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class BMListBundlesCommand: AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMListBundles"
    }

    override fun doExecute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        try {
            // Any exception from the bundle lookup or from the array conversion ends up in the
            // catch below.
            val writableArray = "bundles".createArrayMap(DRNBundleManager.instance.debugPanel.getLocalBundles().toWritableArray())
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "BMListBundles 成功"
                this.responseData = writableArray
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.logVerbose("DRN-turbo-module", "e, ${e}")
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.UNEXPECTED_NATIVE_ERROR.code
                // localizedMessage can be null, so a fixed fallback message is sent in that case.
                message = e.localizedMessage ?: "native抛异常了"
            })
        }
    }
}
