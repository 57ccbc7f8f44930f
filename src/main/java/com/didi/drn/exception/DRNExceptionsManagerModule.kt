/*
 * Replaces React Native's ExceptionsManager module and turns each JavaScript exception report into
 * a JavascriptException. Fields are read from the report map with defaults, and one known
 * emitter-registration message is only logged. The extraData map is then turned into JSON and
 * given extra fields. Every other exception goes to DRNServiceManager. After that, fatal ones are
 * handed to the React context's exception handler, while soft ones are routed through
 * ExceptionDistributionCenter with the container resolved from rootViewTag.
 */
package com.didi.drn.exception

import com.didi.drn.DRNServiceManager
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.ExceptionFrom
import com.didi.drn.exception.type.JavascriptException
import com.didi.drn.util.Logger
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.ExceptionsManagerModule
import com.didi.drn.util.resolveContainer
import org.json.JSONObject

@ReactModule(name = "ExceptionsManager", canOverrideExistingModule = true)
class DRNExceptionsManagerModule(
    private val reactContext: ReactApplicationContext, devSupportManager: DevSupportManager
) : ExceptionsManagerModule(devSupportManager) {
    private val TAG = "DRNExceptionsManagerMod"

    override fun reportException(data: ReadableMap) {

        // Each missing key falls back to an empty value, so a report without message, name or
        // stack still produces an exception.
        val message = if (data.hasKey("message")) {
            data.getString("message") ?: ""
        } else ""
        val name = if (data.hasKey("name")) {
            data.getString("name") ?: ""
        } else ""
        val stack = if (data.hasKey("stack")) {
            data.getArray("stack") ?: Arguments.createArray()
        } else Arguments.createArray()
        // rawStack is read from the nested extraData map; a missing map or key gives an empty
        // string.
        val rawStack = data.getMap("extraData")?.getString("rawStack") ?: ""
        val isFatal = if (data.hasKey("isFatal")) {
            data.getBoolean("isFatal")
        } else false

        // This message ends handling here: it is logged and reaches neither the service manager
        // nor the interceptor chain.
        if (message.contains("Failed to call into JavaScript module method RCTDeviceEventEmitter.emit(). Module has not been registered as callable.")){
            Logger.logWithTag(TAG, message)
            return
        }

        // flagString (the extraData map as JSON) is kept raw for withExtraDataAsJson, while flagJson gets the extra fields
        // below.
        val flagString: String = JSONObject(data.getMap("extraData")?.toHashMap() ?: HashMap<String, Any?>()).toString()
        val flagJson = JSONObject(flagString)
        flagJson.put("isFatal", isFatal)
        flagJson.put("cause", "DRNExceptionsManagerModule")
        flagJson.put("name", name)
        flagJson.put("stack", stack)

        // Fatal reports are tagged ENGINE and soft ones RN; ErrorViewExceptionInterceptor treats
        // ENGINE as fatal when deciding whether to show an error view.
        val exceptionFrom = if (isFatal) {
            ExceptionFrom.ENGINE
        } else ExceptionFrom.RN

        val exception = JavascriptException(rawStack, message, isFatal, exceptionFrom)
            .withExtraDataAsJson(flagString)
            .withOriginData(flagJson)
        DRNServiceManager.instance.onJavascriptException(reactContext, exception)

        if (isFatal) {
            reactContext.handleException(exception)
        } else {
            // rootViewTag defaults to -1 when extraData lacks it. If resolveContainer yields no
            // DRNContainer, the request carries a null container.
            val exceptionRequest = ExceptionRequest(exception, flagJson.optInt("rootViewTag", -1).let {
                reactContext.resolveContainer(it) as? DRNContainer
            },flagJson)
            ExceptionDistributionCenter.dispatch(exceptionRequest)
        }
    }

    /**
     * Lets this module take the place of React Native's own ExceptionsManager registration.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }


}
