/*
 * Wraps Gson's next adapter for every type so that a value which fails to parse becomes null
 * instead of failing the whole read. Writing passes through unchanged.
 */
package com.didichuxing.unifybridge.core.module.sub.rabbit

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class GsonTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>?): TypeAdapter<T> {
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter?, value: T) {
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): T? {
                return try {
                    delegate.read(reader)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // 避免上面json格式异常，下面没有正常的读取导致的闪退
                    if (reader.hasNext()) {
                        val token = reader.peek()
                        // 下一个对象是 name（json 对象的 key）
                        if (token == JsonToken.NAME) {
                            reader.nextName()
                        } else {
                            reader.skipValue()
                        }
                    }
                    // Callers get null even for types that would not otherwise yield it.
                    null
                }
            }
        }
    }
}
