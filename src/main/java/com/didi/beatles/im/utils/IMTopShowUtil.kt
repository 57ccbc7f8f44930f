/*
 * Parses announcement JSON into IMTopShowData through one shared Gson that has a custom
 * deserializer registered for that type. topShowToJson is the entry point. The deserializer reads
 * style and body, and only style 1 gets a typed body object.
 */
package com.didi.beatles.im.utils

import com.didi.beatles.im.api.entity.IMTopShowBodyOne
import com.didi.beatles.im.api.entity.IMTopShowData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

/**
 * 描述：公告相关util
 */
object IMTopShowUtil {
    var gson: Gson? = null
    const val TAG = "IMTopShowUtil"

    /**
     * Runs once when the object is first used, so gson is already built before topShowToJson reads
     * it; HTML escaping is turned off for all output.
     */
    init {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(IMTopShowData::class.java, TypeResultDeserializer())
        gsonBuilder.disableHtmlEscaping()
        gson = gsonBuilder.create()
    }

    class TypeResultDeserializer : JsonDeserializer<IMTopShowData> {

        /**
         * Returns null for a null element or for one that lacks either key. asJsonObject and asInt
         * throw on a non-object or a non-numeric style, and topShowToJson catches that. For style
         * 2, the result has style set and body left at its default.
         */
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): IMTopShowData? {
            var jsonObject: JsonObject? = json?.asJsonObject ?: return null
            if (jsonObject != null) {
                if (jsonObject.has("style") && jsonObject.has("body")) {
                    val body: JsonElement = jsonObject.get("body")
                    val style: JsonElement = jsonObject.get("style")
                    val styleInt: Int = style.asInt
                    val topShowDate = IMTopShowData()
                    topShowDate.style = styleInt
                    if (styleInt == 1) {
                        // A plain Gson is used here, so this nested parse does not go through the
                        // registered adapter.
                        topShowDate.body = Gson().fromJson(body, IMTopShowBodyOne::class.java)
                    }
                    return topShowDate
                }
            }
            return null
        }

    }

    /**
     * Returns null after logging when parsing throws, and also for null or empty input, because
     * Gson yields null then.
     */
    fun topShowToJson(topShowJsonStr: String?): IMTopShowData? {
        var imTopShowData: IMTopShowData? = null
        try {
            imTopShowData = gson?.fromJson(topShowJsonStr, IMTopShowData::class.java)
        } catch (e: Exception) {
            IMLog.d(TAG, "[topShowToJson] fail : ${e.message}")
            e.printStackTrace()
        }

        return imTopShowData
    }
}
