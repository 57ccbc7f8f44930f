package com.didiglobal.lolly.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object GsonUtil {

    @JvmField
    val GSON = Gson()

    /** Null for text that isn't JSON of the given type (the empty string included). */
    @JvmStatic
    fun <T> fromJson(json: String, type: Type): T? = try {
        GSON.fromJson<T>(json, type)
    } catch (e: Throwable) {
        null
    }

    @JvmStatic
    fun jsonToMap(json: String): HashMap<String, Any>? =
        fromJson(json, object : TypeToken<HashMap<String, Any>>() {}.type)
}
