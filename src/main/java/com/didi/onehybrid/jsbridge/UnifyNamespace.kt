package com.didi.onehybrid.jsbridge

import java.lang.reflect.Method
import org.json.JSONArray

/**
 * Registers the [JsInterface] methods of a namespace's classes and looks them up by their exported names.
 */
class UnifyNamespace(val ExportModuleName: String, private val clzSet: Set<Class<*>>) {
    /**
     * Maps each exported name to its declaring class and method; filled only by registerMethods.
     */
    private val methodRegistry: MutableMap<String, Pair<Class<*>, Method>> = mutableMapOf()

    fun registerMethods() {
        // Later entries overwrite earlier ones, so a name exported by two classes or methods keeps
        // the last one iterated.
        clzSet.forEach { clz ->
            val methods = clz.methods
            methods.forEach { m ->
                m.getAnnotation(JsInterface::class.java)?.let {
                    val methodNames = it.value
                    // One method may export several names, each becoming its own registry entry.
                    methodNames.forEach { name ->
                        methodRegistry[name] = clz to m
                    }
                }
            }
        }
    }
    /**
     * get method class
     * @param methodName exported method name
     * @return the class declaring the method, or null if it is not registered
     */
    fun getMethodClass(methodName: String): Class<*>? {
        return methodRegistry[methodName]?.first
    }

    /**
     * get method names, registering the methods first if none are registered yet
     * @return  method names
     */
    fun getMethodNames(): JSONArray {
        val jsonArray = JSONArray()
        // Registers lazily on first call; lookups made before this, or without registerMethods,
        // find nothing.
        if (methodRegistry.isEmpty()) {
            registerMethods()
        }
        methodRegistry.forEach { (name, _) ->
            jsonArray.put(name)
        }
        return jsonArray
    }
    fun getMethod(methodName: String): Method? {
        return methodRegistry[methodName]?.second
    }

    fun getMethodEntry(methodName: String): Pair<Class<*>, Method>? {
        return methodRegistry[methodName]
    }
}
