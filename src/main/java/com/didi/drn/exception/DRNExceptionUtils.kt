/*
 * Builds the small JSON objects that carry an error's fatal flag and its cause. One variant takes
 * a string cause for function errors, and the other wraps a JSON cause.
 */
package com.didi.drn.exception

import org.json.JSONObject

object DRNExceptionUtils {

    /**
     * function 异常单独处理
     */
    fun createFunctionErrorJson(isFatal: Boolean, cause: String): JSONObject {
        val extraJson = JSONObject()
        extraJson.put("isFatal", isFatal)
        // Prefixes the cause text, so a cause of "x" is stored as "function :x".
        extraJson.put("cause", "function :$cause")
        return extraJson
    }


    fun createErrorJson(isFatal: Boolean, cause: JSONObject): JSONObject {
        val extraJson = JSONObject()
        extraJson.put("isFatal", isFatal)
        extraJson.put("cause", cause)
        return extraJson
    }
}
