package com.didi.onehybrid.jsbridge

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.didi.onehybrid.business.assemble.WebAssembler
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Modifier

/**
 * The page bridge of an assembled web view. A page calls a native module by loading
 * fusion://invokeNative?module=M&method=F&arguments=[...]&callbackId=N (the injected
 * fusion/didibridge4.js builds it); the module's method gets the arguments in order and, where it
 * takes a [CallbackFunction], one that answers the page's callback. Native calls a page's handler
 * with [callModule]; the page answers a callback it was given with fusion://callbackNative.
 */
class WebViewJavascriptBridge(private val assembler: WebAssembler) : IBridgeInvoker {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val nativeCallbacks = HashMap<String, CallbackFunction>()
    private var nextCallbackId = 0

    /**
     * Runs the page's call and gives back what the module method returned. Throws when no
     * exported module has the method.
     */
    override fun dispatch(url: String, form: String): Any? {
        val uri = Uri.parse(url)
        val module = uri.getQueryParameter("module") ?: ""
        val method = uri.getQueryParameter("method") ?: ""
        val args = JSONArray(uri.getQueryParameter("arguments") ?: "[]")
        val invokeMessage = InvokeMessage(module, method, args.optJSONObject(0))
        val entry = BridgeModuleController.findMethod(module, method)
        val target = entry?.second ?: throw IllegalArgumentException("no bridge method $module.$method ($form)")
        val callback = callbackOf(uri.getQueryParameter("callbackId"), uri.getQueryParameter("callbackName"),
            uri.getQueryParameter("traceId"))
        var next = 0
        val params = target.parameterTypes.map { type ->
            if (CallbackFunction::class.java.isAssignableFrom(type)) {
                callback
            } else {
                val value = args.opt(next++).takeIf { it != JSONObject.NULL }
                value ?: if (type == JSONObject::class.java) JSONObject() else null
            }
        }
        val instance = if (Modifier.isStatic(target.modifiers)) null
            else assembler.mWebView?.getExportModuleInstance(entry.first)
        assembler.mSettingSupervisor.dispatchInvoke(invokeMessage)
        val result = target.invoke(instance, *params.toTypedArray())
        assembler.mSettingSupervisor.dispatchInvokeResult(invokeMessage)
        return result
    }

    private fun callbackOf(callbackId: String?, callbackName: String?, traceId: String?): CallbackFunction {
        return when {
            callbackId.isNullOrEmpty() -> DummyCallbackToJS()
            // a previous page names its own answering function
            !callbackName.isNullOrEmpty() -> object : CallbackFunction {
                override fun call(vararg data: Any?) {
                    executeJs("javascript:$callbackName('${callbackId.replace("\\", "\\\\").replace("'", "\\'")}', ${JSONArray(data.filterNotNull())});")
                }
            }
            else -> DefaultCallbackToJS(this, callbackId, traceId, assembler.mRuntimeInfo)
        }
    }

    override fun executeJs(jsCommond: String) {
        val run = Runnable { assembler.mWebView?.evaluateJavascript(jsCommond, null) }
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else mainHandler.post(run)
    }

    override fun openUrl(url: String) {
        assembler.loadUrl(url)
    }

    override fun respondToCallback(callbackId: String, arguments: String) {
        executeJs("javascript:Fusion.callbackJS('$callbackId', $arguments);")
    }

    /**
     * Calls the page's handler of module.method; a [CallbackFunction] among the params is kept
     * and answered when the page calls back with its id.
     */
    override fun callModule(module: String, method: String, vararg params: Any?) {
        val args = JSONArray()
        var callbackId = ""
        for (param in params) {
            if (param is CallbackFunction) {
                callbackId = synchronized(nativeCallbacks) {
                    val id = "native_" + (++nextCallbackId)
                    nativeCallbacks[id] = param
                    id
                }
            } else {
                args.put(param ?: JSONObject.NULL)
            }
        }
        executeJs("javascript:Fusion.callJS('$module', '$method', $args, '$callbackId');")
    }

    /** The page's answer to a [callModule]: fusion://callbackNative?callbackId=N&arguments=[...]. */
    override fun handleResponseFromJS(url: String) {
        val uri = Uri.parse(url)
        val callbackId = uri.getQueryParameter("callbackId") ?: return
        val callback = synchronized(nativeCallbacks) { nativeCallbacks.remove(callbackId) } ?: return
        val args = JSONArray(uri.getQueryParameter("arguments") ?: "[]")
        callback.call(*Array(args.length()) { args.opt(it).takeIf { v -> v != JSONObject.NULL } })
    }
}
