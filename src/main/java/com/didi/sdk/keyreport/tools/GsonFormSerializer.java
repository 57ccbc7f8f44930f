/*
 * Serializes an object into a request body: it converts the object to a Gson JSON tree, then
 * writes the JSON text of each top-level value in order, with no keys or separators.
 */
package com.didi.sdk.keyreport.tools;

import com.didichuxing.foundation.gson.GsonAdapter;
import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

public class GsonFormSerializer extends AbstractSerializer<Object> {

    @Override
    public InputStream serialize(Object object) throws IOException {

        JsonObject json = null;
        StringBuilder builder = new StringBuilder();
        try {
           // Any failure, including an object that is not serialized as a JSON object, is logged
           // and leaves json null, which yields an empty body.
           json = new GsonAdapter().getGson().toJsonTree(object).getAsJsonObject();
        } catch (Throwable e) {
            LogUtils.e("GsonFormSerializer", "serialize fail e=" + e.getMessage());
        }

        if (json != null) {
            final Iterator<Map.Entry<String, JsonElement>> entries =
                    json.entrySet().iterator();
            while (entries.hasNext()) {
                final Map.Entry<String, JsonElement> entry = entries.next();
                final JsonElement value = entry.getValue();
                // Values keep their JSON form, so {"a":1,"b":"x"} produces 1"x", with the string's
                // quotes kept.
                final String text = value.toString();
                builder.append(text);
            }
        }

        String str = builder.toString();
        // The bytes use the platform default charset.
        return new ByteArrayInputStream(str.getBytes());
    }
}
