package com.didichuxing.unifybridge.adapter.rn

import android.content.Context
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.unifybridge.core.adapter.UniBridgeContainer
import com.didichuxing.unifybridge.core.core.UniBridgeCore
import com.didichuxing.unifybridge.core.impl.IFakeFusionBridge
import com.didichuxing.unifybridge.core.module.BaseUniBridgeModule
import com.facebook.react.bridge.JSONArguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.json.JSONArray
import org.json.JSONObject

/**
 * The React Native adapter of the unified bridge. A call names a method of the bridge (one
 * registered here, else one the core's modules export); the method runs with the bridge's context
 * and the call's parsed JSON parameter, and its result goes back through the callback. The modules'
 * events reach JS through the React context's device event emitter. A name the bridge doesn't hold, or a parameter that isn't a JSON object,
 * is answered with an error object (errCode, errMsg, success=false) instead of a result.
 */
class RNUniBridge : IRNUniBridge {

    /** A native method of the bridge. */
    fun interface Method {
        fun invoke(context: Context?, param: JSONObject, callback: IRNUniBridge.Callback)
    }

    private var context: Context? = null

    private var reactContext: ReactContext? = null

    private val modules = HashMap<Class<*>, BaseUniBridgeModule>()

    private val container = object : UniBridgeContainer {
        override val context: Context
            get() = this@RNUniBridge.context ?: throw IllegalStateException("the bridge has no context")

        override fun onEmitEvent(event: String, data: JSONObject) {
            val react = reactContext ?: throw IllegalStateException("no React context for $event")
            react.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(event, JSONArguments.fromJSONObject(data))
        }
    }

    private val methods = LinkedHashMap<String, Method>()

    /** Adds (or replaces) the method JS reaches under [name]. */
    fun register(name: String, method: Method) {
        methods[name] = method
    }

    override fun setContext(context: Context?) {
        this.context = context
        if (context is ReactContext) reactContext = context
    }

    /** Runs on the registered fake fusion bridge: a "module.method" exported to web pages. */
    override fun callFusion(func: String, param: String, callback: IRNUniBridge.Callback) {
        val json = parse(func, param, callback) ?: return
        val bridge = ServiceLoader.load(IFakeFusionBridge::class.java).get()
        if (bridge == null || !bridge.callFusion(context, func, json) { callback.onResult(it) }) {
            callback.onResult(error(ERROR_NOT_FOUND, "method $func not found"))
        }
    }

    override fun callNative(func: String, param: String, callback: IRNUniBridge.Callback) {
        val method = methods[func]
        if (method == null && func !in UniBridgeCore.methodNames()) {
            callback.onResult(error(ERROR_NOT_FOUND, "method $func not found"))
            return
        }
        val json = parse(func, param, callback) ?: return
        if (method != null) {
            method.invoke(context, json, callback)
        } else {
            UniBridgeCore.call(container, modules, func, json) { callback.onResult(it) }
        }
    }

    private fun parse(func: String, param: String, callback: IRNUniBridge.Callback): JSONObject? = try {
        if (param.isBlank()) JSONObject() else JSONObject(param)
    } catch (e: Exception) {
        callback.onResult(error(ERROR_PARAM, "param of $func is not a JSON object"))
        null
    }

    override fun loadAllMethods(callback: IRNUniBridge.Callback) {
        callback.onResult(JSONArray(methods.keys + UniBridgeCore.methodNames()))
    }

    companion object {
        const val ERROR_NOT_FOUND = -3
        const val ERROR_PARAM = -4

        private fun error(code: Int, message: String): JSONObject = JSONObject()
            .put("errCode", code)
            .put("errMsg", message)
            .put("success", false)
    }
}
