/*
 * Reports the current environment state from DRNBundleManager.debugPanel as an integer under
 * "environmentId". The work runs synchronously on the calling thread: it reads the state, resolves
 * the promise with a success code, then logs the value.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.debugpanel.util.createIntMap
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
internal class BMGetEnvCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMGetCurrentEnvironment"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // This read runs on the calling thread, unlike the size commands, which use a coroutine.
        val env = DRNBundleManager.debugPanel.getEnvState()
        promise?.resolve(createResponseMap {
            code = DebugPanelStatus.SUCCESS.code
            message = "BMGetCurrentEnvironment 成功"
            responseData = "environmentId".createIntMap(env)
        })
        // This runs after resolving, so the log records a value that was already sent.
        Logger.logMessage("${getCommandName()}, execute env = $env")
    }
}
