/*
 * Keeps a process-wide registry of modules callable from the JS bridge, in two kinds: export
 * namespaces bound to one class, and unify namespaces that merge several classes and index their
 * methods on registration. Lookups by name try export namespaces first, then unify ones. The maps
 * are plain HashMaps with no locking, so registration and lookup share unguarded state.
 */
package com.didi.onehybrid.jsbridge

import java.lang.reflect.Method
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object BridgeModuleController {

    private val responseCallbackMap: MutableMap<String, CallbackFunction> = HashMap()
    @JvmStatic
    @get:JvmName("responseCallbacks")
    val responseCallbacks: Map<String, CallbackFunction>
        get() = responseCallbackMap

    private val exportNamespaces: MutableMap<String, ExportNamespace> = HashMap()
    @JvmStatic
    @get:JvmName("namespaceMap")
    val namespaceMap: Map<String, ExportNamespace>
        get() = exportNamespaces

    private val unifyNamespaces: MutableMap<String, UnifyNamespace> = HashMap()


    /**
     * 将BridgeModule映射到JsBrdige的OneHybrid这个namespace中
     */
    @JvmStatic
    fun registerExportModule(exportName: String, moduleClass: Class<*>) {
        // Registering the same name again replaces the earlier namespace.
        exportNamespaces[exportName] = ExportNamespace(exportName, moduleClass)
    }

    @JvmStatic
    fun registerUnifyModule(exportName: String, moduleClass: Set<Class<*>>) {
        // Methods are indexed before the namespace is put into the map, so findMethod never sees a
        // unify namespace without its method table.
        val namespace = UnifyNamespace(exportName, moduleClass)
        namespace.registerMethods()
        unifyNamespaces[exportName] = namespace
    }

    /**
     * 得到给定名字的ExportNamespace
     */
    @JvmStatic
    fun getExportNamespace(exportName: String): ExportNamespace? {
        return exportNamespaces[exportName]
    }

    /**
     * 返回描述本实例所有接入Jsb桥协议的类和方法清单
     */
    @JvmStatic
    fun describeModules(): JSONArray {
        val namespaces: MutableCollection<ExportNamespace> = exportNamespaces.values
        val modules = JSONArray()
        for (namespace in namespaces) {
            val moduleDesc = JSONObject()
            // On JSONException the entry is still appended, possibly without its methods key.
            try {
                moduleDesc.put("module", namespace.getExportName())
                moduleDesc.put("methods", namespace.getMethods())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            modules.put(moduleDesc)
        }
        // Unify modules are listed after all export modules.
        val unifyNamespaces = unifyNamespaces.values
        for (namespace in unifyNamespaces) {
            val moduleDesc = JSONObject()
            try {
                moduleDesc.put("module", namespace.ExportModuleName)
                moduleDesc.put("methods", namespace.getMethodNames())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            modules.put(moduleDesc)
        }
        return modules
    }

    @JvmStatic
    fun findMethod(exportModuleName: String, exportMethodName: String): Pair<Class<*>, Method>? {
        val ns = exportNamespaces[exportModuleName]
        // A name present in both maps resolves to the export namespace. The result is null only
        // when neither map holds the name.
        return if (ns != null) {
            Pair(ns.getModuleClass(), ns.getMethod(exportMethodName))
        } else {
            val uns = unifyNamespaces[exportModuleName]
            uns?.getMethodEntry(exportMethodName)
        }
    }
}
