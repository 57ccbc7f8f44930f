/*
 * Parses a JSON reply into apiCode, apiMsg and data, where missing keys give 0 or empty strings.
 * Empty or unparsable input leaves apiCode 0, not CODE_SUCCESS, and both strings null.
 */
package com.didi.security.device.proto;

import android.text.TextUtils;

import org.json.JSONObject;

public class TokenResponse {
    public int apiCode;
    public String apiMsg;
    public String data;

    public static final int CODE_SUCCESS = 200;

    public static TokenResponse parse(String data) {
        TokenResponse response = new TokenResponse();
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                response.apiCode = jsonObject.optInt("apiCode");
                response.apiMsg = jsonObject.optString("apiMsg");
                response.data = jsonObject.optString("data");
            }
        } catch (Exception e) {
        }
        return response;
    }
}
