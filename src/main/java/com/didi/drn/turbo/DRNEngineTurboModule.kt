/*
 * Routes a named command from JavaScript to a native handler. executeCommand asks the service
 * loader for ITurboModuleCommand implementations, picks one whose command name equals cmd, and
 * runs it with the React context, params and promise.
 */
package com.didi.drn.turbo

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.foundation.spi.ServiceLoader
import com.facebook.fbreact.specs.NativeDRNEngineTurboModuleSpec
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

class DRNEngineTurboModule(private val context: ReactApplicationContext) : NativeDRNEngineTurboModuleSpec(context) {

    private val logger: Logger = LoggerFactory.getLogger("[DRN-engin-turbo-module]")

    override fun executeCommand(cmd: String, params: ReadableMap?, promise: Promise?) {

        logger.info("executeCommand, cmd = $cmd, params = $params")

        val loader = ServiceLoader.load(ITurboModuleCommand::class.java)
        // find takes the first matching implementation in loader order. A null loader leaves
        // command null, so the call is rejected as not found.
        val command = loader?.find {
            it.getCommandName() == cmd
        }
        if (command != null){
            command.execute(context, params, promise)
        } else {
            logger.error("executeCommand, cmd = $cmd, COMMAND_NOT_FOUND")
            // With a null promise, nothing is reported back, and only the log records the miss.
            promise?.reject(DebugPanelStatus.COMMAND_NOT_FOUND.code.toString(), "not found cmd: $cmd")
        }

    }
}
