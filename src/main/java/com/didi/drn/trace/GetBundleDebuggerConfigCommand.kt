/*
 * Debug-panel command "getBundleDebuggerConfig" that reports the debugger session and WebSocket
 * URL set for the bundle now loaded in the caller's React host. It finds the host that owns the
 * calling context, takes the bundle name from that host's current bundle key, and looks the name
 * up on DRNEngine. A found config resolves with code 0 and a responseData object. A missing config
 * rejects with "-10000"; a missing host or bundle key rejects with "-10001".
 */
package com.didi.drn.trace

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.JSONArguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import org.json.JSONObject

@ServiceProvider(ITurboModuleCommand::class)
class GetBundleDebuggerConfigCommand : AbsTurboModuleCommand() {

    private val TAG = "GetBundleDebuggerConfigCommand"

    override fun getCommandName(): String {
        return "getBundleDebuggerConfig"
    }

    override fun doExecute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val engine = DRNEngine.reactHostPool.findReactHostByContext(reactContext)
        val response = JSONObject()
        // The elvis covers the whole let, so it rejects when there is no host or no bundle key.
        // With a null promise the let can also yield null, but the fallback then does nothing as
        // well.
        engine?.getCurBundleKey()?.let { bundleKey ->
            val bundleName = bundleKey.bundleName
            val bundleDebuggerConfig = DRNEngine.getBundleDebuggerConfig(bundleName)
            if (bundleDebuggerConfig != null) {
                response.put("code", 0)
                response.put("message", "Success")
                val responseData = JSONObject()
                responseData.put("bundleName", bundleName)
                responseData.put("session", bundleDebuggerConfig.session)
                responseData.put("wsUrl", bundleDebuggerConfig.wsUrl)
                response.put("responseData", responseData)
                Logger.logWithTag(TAG, "executeCommand() called bundleName:$bundleName ,session:${bundleDebuggerConfig.session},wsUrl:${bundleDebuggerConfig.wsUrl}")
                // The JSONObject is converted into a React Native argument map before it crosses
                // back to JavaScript.
                promise?.resolve(JSONArguments.fromJSONObject(response))
            } else {
                promise?.reject("-10000", "BundleDebuggerConfig is empty")
            }
        } ?: promise?.reject("-10001", "bundleName is empty")
    }
}
