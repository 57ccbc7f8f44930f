package com.didi.onehybrid.jsbridge

import org.json.JSONObject

/**
 * One call of a page into a native bridge module: the module's export name, the method called and
 * the arguments the page passed. The bridge settings see it before and after the call runs.
 */
class InvokeMessage(
    private val moduleName: String?,
    private val functionName: String?,
    private val args: JSONObject?
) {
    fun getModuleName(): String? = moduleName

    fun getFunctionName(): String? = functionName

    fun getArgs(): JSONObject? = args

    override fun toString(): String {
        return "InvokeMessage(moduleName=$moduleName, functionName=$functionName, args=$args)"
    }
}
