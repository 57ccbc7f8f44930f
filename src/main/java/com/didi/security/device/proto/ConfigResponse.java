/*
 * Parses a JSON configuration reply into public fields. Parsing starts from defaults, so a null,
 * empty or unparsable string still yields a usable object whose apiCode is CODE_DEFAULT.
 */
package com.didi.security.device.proto;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigResponse {
    public static final int CODE_SUCCESS = 100000;
    public static final int CODE_UPDATE = 100003;

    public static final int CODE_DEFAULT = 100002;

    public int apiCode = CODE_DEFAULT;
    public boolean requireUpdate = false;
    public String message = null;
    public JSONArray urls = null;
    public long version = 0;
    public int reportNum = 50;
    public int reportTime = 5;

    public static ConfigResponse parse(String data) {
        ConfigResponse response = new ConfigResponse();
        try {
            if (TextUtils.isEmpty(data)) {
                return response;
            }
            JSONObject jsonObject = new JSONObject(data);
            // Once data parses, missing keys become 0 or false, except reportNum and reportTime,
            // which keep their defaults of 50 and 5.
            response.apiCode = jsonObject.optInt("apiCode");
            // The JSON key read here is "requireUpdated", not the field's name.
            response.requireUpdate = jsonObject.optBoolean("requireUpdated");
            response.message = jsonObject.optString("message");
            response.version = jsonObject.optLong("version");
            // urls stays null when the key is absent or is not an array.
            response.urls = jsonObject.optJSONArray("urls");
            // For example {"reportTime":10} gives reportTime 10 and reportNum 50.
            response.reportTime = jsonObject.optInt("reportTime", response.reportTime);
            response.reportNum = jsonObject.optInt("reportNum", response.reportNum);
        } catch (Exception e) {
        }
        return response;
    }
}
