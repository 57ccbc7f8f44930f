/*
 * Tracks one call's three timestamps and persists all records in SharedPreferences under
 * SP_CALL_RECORD. They are stored as a JSON map from a per-instance six-character key to that
 * record's JSON text. store updates the in-memory field and rewrites the stored map, getRecords
 * reads the map back and joins its values into a JSON array, and clearRecords drops the whole
 * entry. Because a LinkedHashMap is used, records come back in the order their keys were first
 * stored.
 */
package com.didichuxing.tracklib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didichuxing.tracklib.util.L;
import com.didichuxing.tracklib.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CallRecord {

    private long inTime;
    private long conTime;
    private long disConTime;

    /**
     * First six characters of a random UUID; it names this instance's entry in the stored map, so
     * each new CallRecord starts a separate entry.
     */
    private String key;

    public CallRecord() {
        L.d("CallRecord create");
        key = UUID.randomUUID().toString().substring(0, 6);
    }

    public static void clearRecords(Context context) {
        SharedPreferences.Editor sp = Utils.getSharedPreferenceEditor(context);
        sp.remove("SP_CALL_RECORD");
        sp.apply();
    }

    /**
     * The values are already JSON object text, so they are joined with commas inside brackets
     * without re-encoding; e.g. two records give "[{...},{...}]". With nothing stored, it returns
     * a single record with all three times at 0.
     */
    public static String getRecords(Context context) {
        SharedPreferences sp = Utils.getSharedPreference(context);
        String s = sp.getString("SP_CALL_RECORD", "");
        if (!TextUtils.isEmpty(s)) {
            Map<String, String> map = new Gson().fromJson(s, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
            StringBuilder str = new StringBuilder();
            str.append("[");
            String sp1 = "";
            for (String o : map.values()) {
                str.append(sp1);
                str.append(o);
                sp1 = ",";
            }
            str.append("]");
            return str.toString();
        } else {
            return "[{\"inTime\":0, \"conTime\":0, \"disConTime\":0}]";
        }
    }

    public long getConTime() {
        return conTime;
    }

    public long getDisConTime() {
        return disConTime;
    }

    public long getInTime() {
        return inTime;
    }

    /**
     * The switch only handles the three known names; any other name leaves the fields untouched.
     */
    public void store(Context context, String key, long value) {
        switch (key) {
            case "inTime":
                inTime = value;
                break;
            case "conTime":
                conTime = value;
                break;
            case "disConTime":
                disConTime = value;
                break;
            default:
                break;
        }

        SharedPreferences sp = Utils.getSharedPreference(context);
        // Defaults to "{}", so the first store parses to an empty map.
        String s = sp.getString("SP_CALL_RECORD", "{}");
        LinkedHashMap<String, String> map;
        try {
            map = new Gson().fromJson(s, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // Corrupt stored JSON is discarded by clearing the preference and starting from an
            // empty map, which loses earlier records.
            e.printStackTrace();
            clearRecords(context);
            map = new LinkedHashMap<>();
        }
        // An existing entry is patched with just this key, so timestamps stored earlier are kept.
        // A first store writes the full toString snapshot, including fields still at 0.
        if (map.containsKey(this.key)) {
            String string = map.get(this.key);
            try {
                JSONObject jsonObject = new JSONObject(string);
                jsonObject.put(key, value);
                map.put(this.key, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            map.put(this.key, this.toString());

        String str = new Gson().toJson(map);
        L.d("SecurityTracker", "store " + this.key + " " + str);
        // apply writes asynchronously; the serialized map replaces the whole preference value.
        SharedPreferences.Editor editor = Utils.getSharedPreferenceEditor(context);
        editor.putString("SP_CALL_RECORD", str);
        editor.apply();
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("inTime", inTime);
            jsonObject.put("conTime", conTime);
            jsonObject.put("disConTime", disConTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
