/*
 * Wraps the adapter Gson would otherwise choose for each type, so reads do not throw: writes pass
 * straight through, and a failed read prints the error and returns null.
 */
package com.didi.alvilix.driver.module.http.carrot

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
                var t: T? = null
                try {
                    t = delegate.read(reader)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // After a failed read, if the enclosing array or object still has tokens, the
                    // next name or value is skipped before null is returned.
                    if (reader.hasNext()) {
                        val next = reader.peek()
                        if (next == JsonToken.NAME) {
                            reader.nextName()
                        } else {
                            reader.skipValue()
                        }
                    }
                }
                return t
            }
        }
    }
}
