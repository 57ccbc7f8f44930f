/*
 * Parses a JSON reply into apiCode and deviceId. Empty or unparsable input leaves apiCode 0 and
 * deviceId null, while a parsed reply without deviceId gives an empty string.
 */
package com.didi.security.device.proto;

import android.text.TextUtils;

import org.json.JSONObject;

public class DeviceIdResponse {
    public int apiCode;
    public String deviceId;

    public static DeviceIdResponse parse(String data) {
        DeviceIdResponse response = new DeviceIdResponse();
        try {
            if (TextUtils.isEmpty(data)) {
                return response;
            }
            JSONObject jsonObject = new JSONObject(data);
            response.apiCode = jsonObject.optInt("apiCode");
            response.deviceId = jsonObject.optString("deviceId");
        } catch (Throwable e) {

        }
        return response;
    }
}
