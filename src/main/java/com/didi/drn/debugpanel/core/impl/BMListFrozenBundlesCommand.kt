/*
 * Answers a debug-panel request for the bundles that are currently locked. It reads them from the
 * bundle manager's debug panel through getLockedBundles, wraps the converted array under the key
 * frozenBundles and resolves with SUCCESS. If any step throws, it logs the exception and still
 * resolves the promise rather than rejecting it, with UNEXPECTED_NATIVE_ERROR and the exception's
 * message.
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
class BMListFrozenBundlesCommand: AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMListFrozenBundles"
    }

    override fun doExecute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        try {
            val frozenBundles = DRNBundleManager.instance.debugPanel.getLockedBundles()
            // The key is frozenBundles here, unlike the bundles key used by the plain listing
            // command, so the reader must pick the right key.
            val writableArray = "frozenBundles".createArrayMap(frozenBundles.toWritableArray())
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.SUCCESS.code
                message = "BMListFrozenBundles 成功"
                this.responseData = writableArray
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.logVerbose("DRN-turbo-module", "e, ${e}")
            promise?.resolve(createResponseMap {
                code = DebugPanelStatus.UNEXPECTED_NATIVE_ERROR.code
                // Falls back to a fixed text when the exception has no localized message.
                message = e.localizedMessage ?: "native抛异常了"
            })
        }
    }
}
