package com.didichuxing.unifybridge.core.core

import com.didichuxing.unifybridge.core.adapter.UniBridgeContainer
import com.didichuxing.unifybridge.core.annotation.JSFun
import com.didichuxing.unifybridge.core.annotation.JSParam
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback
import com.didichuxing.unifybridge.core.callback.UniBridgeError
import com.didichuxing.unifybridge.core.module.BaseUniBridgeModule
import com.didichuxing.unifybridge.core.module.sub.network.RabbitModule
import com.didichuxing.unifybridge.core.module.sub.screen.ScreenSubModule
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * 统一桥核心: the bridge's modules and the methods they export by [JSFun] name, and the host's
 * common parameters a request may name (the factory, when set, is asked on every call first).
 */
object UniBridgeCore {

    @JvmStatic
    var commonParams: Map<String, Any?>? = null

    @JvmStatic
    var commonParamsFactory: (() -> Map<String, Any?>?)? = null

    private val gson = Gson()

    private val moduleClasses = listOf(RabbitModule::class.java, ScreenSubModule::class.java)

    private val methods: Map<String, Method> by lazy {
        val map = LinkedHashMap<String, Method>()
        for (module in moduleClasses) {
            for (method in module.methods) {
                method.getAnnotation(JSFun::class.java)?.let { map[it.value] = method }
            }
        }
        map
    }

    /** The names of every exported method. */
    @JvmStatic
    fun methodNames(): Set<String> = methods.keys

    /**
     * Runs the method exported as [func] on [container]'s module (made on first use and kept in
     * [modules]): its [UniBridgeCallback] parameter answers through [answer] (a result as JSON, an
     * error as errCode/errMsg/success=false), a [JSParam] one gets that field of [param], any
     * other the whole of [param]. Returns false when no module exports [func].
     */
    @JvmStatic
    fun call(
        container: UniBridgeContainer,
        modules: MutableMap<Class<*>, BaseUniBridgeModule>,
        func: String,
        param: JSONObject,
        answer: (Any?) -> Unit
    ): Boolean {
        val method = methods[func] ?: return false
        val callback = object : UniBridgeCallback<Any?> {
            override fun success(result: Any?) = answer(toJson(result))

            override fun fail(error: UniBridgeError, message: String?, code: Int?) = answer(
                JSONObject().put("errCode", code ?: error.code).put("errMsg", message ?: error.message)
                    .put("success", false)
            )
        }
        val args = try {
            method.genericParameterTypes.mapIndexed { i, type ->
                val raw = method.parameterTypes[i]
                if (raw == UniBridgeCallback::class.java) {
                    callback
                } else {
                    val name = method.parameterAnnotations[i].filterIsInstance<JSParam>().firstOrNull()?.value
                    convert(if (name == null) param else param.opt(name), type, raw)
                }
            }
        } catch (e: Exception) {
            callback.fail(UniBridgeError.INVALID_PARAMETER, "param of $func: ${e.message}")
            return true
        }
        try {
            val module = modules.getOrPut(method.declaringClass) {
                method.declaringClass.getConstructor(UniBridgeContainer::class.java).newInstance(container) as BaseUniBridgeModule
            }
            method.invoke(module, *args.toTypedArray())
        } catch (e: InvocationTargetException) {
            callback.fail(UniBridgeError.INTERNAL_ERROR, e.targetException.toString())
        } catch (e: IllegalArgumentException) {
            callback.fail(UniBridgeError.INVALID_PARAMETER, "param of $func: ${e.message}")
        }
        return true
    }

    private fun convert(value: Any?, type: Type, raw: Class<*>): Any? = when {
        value == null || value == JSONObject.NULL -> null
        raw.isInstance(value) -> value
        raw == String::class.java -> value.toString()
        else -> gson.fromJson(value.toString(), type)
    }

    private fun toJson(result: Any?): Any = when (result) {
        is JSONObject, is JSONArray -> result
        null, Unit -> JSONObject()
        else -> JSONTokener(gson.toJson(result)).nextValue()
    }
}
