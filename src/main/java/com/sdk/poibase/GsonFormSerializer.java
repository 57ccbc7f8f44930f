/*
 * Serializes an object for a request body by converting it to a Gson JSON object and concatenating
 * the JSON text of each top-level value, without keys or separators.
 */
package com.sdk.poibase;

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
    public InputStream serialize(Object o) throws IOException {
        JsonObject jsonObject = new GsonAdapter().getGson().toJsonTree(o).getAsJsonObject();
        Iterator<Map.Entry<String, JsonElement>> entrys = jsonObject.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (entrys.hasNext()) {
            Map.Entry<String, JsonElement> entry = entrys.next();
            // toString gives JSON text, so strings keep their quotes: {"a":"x","b":1} becomes
            // "x"1. An object that does not serialize to a JSON object makes getAsJsonObject
            // throw.
            builder.append(entry.getValue().toString());
        }
        String str = builder.toString();
        return new ByteArrayInputStream(str.getBytes());
    }
}
