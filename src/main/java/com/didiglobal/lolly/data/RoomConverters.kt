/*
 * Lets Room store IP record lists, string lists and string-keyed maps in single text columns by
 * encoding them to JSON with Gson and decoding them back.
 */
package com.didiglobal.lolly.data

import androidx.room.TypeConverter
import com.didiglobal.lolly.utils.GsonUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic

/**
 * @Description: DNS缓存转换器
 */
internal class RoomConverters {

    companion object {
        @JvmStatic
        @TypeConverter
        fun ipsToString(strings: List<IpRecord>?): String {
            // A null list is stored as an empty string rather than as JSON.
            if (strings == null) {
                return ""
            }
            return Gson().toJson(strings) ?: ""
        }

        @JvmStatic
        @TypeConverter
        fun stringToIps(string: String?): List<IpRecord> {
            // The TypeToken keeps the element type at runtime, so Gson builds IpRecord objects
            // rather than generic maps.
            val listType = object : TypeToken<List<IpRecord>>() {}.getType()
            // Null input, or a null result from parsing, becomes an empty list, so readers never
            // receive null.
            return if (string == null) ArrayList() else GsonUtil.fromJson(string, listType)
                ?: ArrayList()
        }

        @JvmStatic
        @TypeConverter
        fun listToString(strings: List<String>?): String {
            if (strings == null) {
                return ""
            }
            return Gson().toJson(strings) ?: ""
        }

        @JvmStatic
        @TypeConverter
        fun stringToList(string: String?): List<String> {
            val listType = object : TypeToken<List<String>>() {}.getType()
            return if (string == null) ArrayList() else GsonUtil.fromJson(string, listType)
                ?: ArrayList()
        }

        @JvmStatic
        @TypeConverter
        fun stringToMap(string: String?): HashMap<String, Any> {
            // This uses the same fallback as the list readers: null input or a null parse result
            // gives an empty map.
            return if (string == null) HashMap() else GsonUtil.jsonToMap(string)
                ?: HashMap()
        }

        @JvmStatic
        @TypeConverter
        fun mapToString(map: Map<String, Any>?): String {
            if (map == null) {
                return ""
            }
            return Gson().toJson(map) ?: ""
        }
    }
}
