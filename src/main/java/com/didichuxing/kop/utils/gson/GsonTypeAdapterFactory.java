/*
 * Wraps every Gson type adapter so that a value which fails to deserialize becomes null instead of
 * aborting the whole parse. create asks Gson for the adapter that would have been used without
 * this factory, and the returned adapter forwards reads and writes to it. Only when the delegate's
 * read throws does it consume the rest of the current JSON value with skipValue and yield null.
 * Writing is never altered.
 */
package com.didichuxing.kop.utils.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        // getDelegateAdapter skips this factory in Gson's chain, so the wrapper does not wrap
        // itself over and over.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        return new TypeAdapter<T>() {
            // Consumes the current value so the reader stays positioned for the next field; every
            // element of a nested array or object is consumed before closing it.
            private final void skipValue(JsonReader reader) throws IOException {
                // At the end of an array, an object or the document nothing is consumed, which
                // leaves the closing token for the caller.
                if (!reader.hasNext()) {
                    return;
                }
                JsonToken token = reader.peek();
                if (token == JsonToken.STRING) {
                    reader.nextString();
                } else if (token == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        skipValue(reader);
                    }
                    reader.endArray();
                } else if (token == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        skipValue(reader);
                    }
                    reader.endObject();
                } else if (token == JsonToken.END_ARRAY) {
                    reader.endArray();
                } else if (token == JsonToken.END_OBJECT) {
                    reader.endObject();
                } else if (token == JsonToken.NUMBER) {
                    // Numbers are read as strings, so any numeric literal, even one too large for
                    // int or long, is consumed without a conversion error.
                    reader.nextString();
                } else if (token == JsonToken.BOOLEAN) {
                    reader.nextBoolean();
                } else if (token == JsonToken.NAME) {
                    reader.nextName();
                    skipValue(reader);
                } else if (token == JsonToken.NULL) {
                    reader.nextNull();
                }
            };

            @Override
            public T read(JsonReader reader) throws IOException {
                try {
                    return delegate.read(reader);
                } catch (Throwable t) {
                    // Any Throwable is caught, not just IOException, so a failure inside one
                    // nested value returns null for that value and the enclosing adapter carries
                    // on.
                    skipValue(reader);
                    return null;
                }
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }
        };
    }
}
