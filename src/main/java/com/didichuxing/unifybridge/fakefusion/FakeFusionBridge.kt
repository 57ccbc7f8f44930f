package com.didichuxing.unifybridge.fakefusion

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.didi.onehybrid.container.FusionWebView
import com.didi.onehybrid.container.HybridableContainer
import com.didi.onehybrid.jsbridge.BridgeModuleController
import com.didi.onehybrid.jsbridge.CallbackFunction
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.didichuxing.unifybridge.core.impl.IFakeFusionBridge
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs fusion calls on the bridge modules exported to pages ([BridgeModuleController]): the
 * module is made for a container that holds the caller's activity and no web view; a method's
 * JSONObject parameter gets the call's param and its CallbackFunction hands the answer on (one
 * value as it is, several as a JSON array).
 */
@ServiceProvider(IFakeFusionBridge::class)
class FakeFusionBridge : IFakeFusionBridge {

    override fun callFusion(context: Context?, func: String, param: JSONObject, callback: (Any?) -> Unit): Boolean {
        val dot = func.lastIndexOf('.')
        if (dot <= 0) return false
        val namespace = BridgeModuleController.getExportNamespace(func.substring(0, dot)) ?: return false
        val method = namespace.getMethod(func.substring(dot + 1)) ?: return false
        val container = Container(activityOf(context))
        val module = container.getExportModuleInstance(namespace.moduleClass) ?: return false
        val answer = CallbackFunction { args ->
            callback(if (args.size == 1) args[0] else JSONArray(args.toList()))
        }
        val arguments = method.parameterTypes.map { type ->
            when {
                type.isAssignableFrom(JSONObject::class.java) -> param
                type.isAssignableFrom(CallbackFunction::class.java) -> answer
                else -> null
            }
        }
        try {
            method.invoke(module, *arguments.toTypedArray())
        } catch (e: Exception) {
            return false
        }
        return true
    }

    private fun activityOf(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** The page holder the modules are made with: one module object per class. */
    private class Container(private val activity: Activity?) : HybridableContainer {

        private val modules = HashMap<Class<*>, Any>()

        override fun getActivity(): Activity? = activity

        override fun getWebView(): FusionWebView? = null

        override fun getExportModuleInstance(module: Class<*>): Any? = modules.getOrPut(module) {
            try {
                module.getConstructor(HybridableContainer::class.java).newInstance(this)
            } catch (e: NoSuchMethodException) {
                module.newInstance()
            }
        }
    }
}
