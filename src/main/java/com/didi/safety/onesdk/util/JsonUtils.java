/*
 * Turns any object into JSON form through GsonUtils.toJsonOption, either as an org.json JSONObject
 * or as a map from top-level keys to Gson JsonElement values.
 */
package com.didi.safety.onesdk.util;

import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject toJsonObject(Object o) {
        String jsonStr = GsonUtils.toJsonOption(o, true);
        JSONObject result;
        try {
            result = new JSONObject(jsonStr);
        } catch (JSONException e) {
            result = null;
            e.printStackTrace();
        }
        // A parse failure is printed and replaced by an empty JSONObject, so this method never
        // returns null.
        if (result == null) {
            result = new JSONObject();
        }
        return result;
    }

    /**
     * convert object to map
     */
    public static Map<String,Object> toJsonMap(Object o) {
        String jsonStr = GsonUtils.toJsonOption(o, true);
        JsonParser parser = new JsonParser();
        // getAsJsonObject throws when the serialized text is not a JSON object, such as an array.
        JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();

        Map<String,Object> result = new HashMap<>();
        Set<Map.Entry<String, JsonElement>> members = jsonObject.entrySet();

        for (Map.Entry<String, JsonElement> entry : members) {
            // Values stay as Gson JsonElement instances and are not unwrapped into plain Java
            // types.
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }
}
