/*
 * Holds one HTTP answer: create stores the status code and parses a JSON body shaped like
 * {"apiCode":..,"data":{"apiCode":..,"sessionId":..}}, starting from zero and null defaults.
 */
package com.didi.security.uuid.newtoken;

import org.json.JSONObject;

public class DeviceTokenResponse2 {
    public int httpCode;
    public int apiCode;
    public int dataApiCode;
    public String sessionId;

    public static DeviceTokenResponse2 create(int httpCode, String responseBody) {
        DeviceTokenResponse2 response = new DeviceTokenResponse2();
        response.httpCode = httpCode;
        response.apiCode = response.dataApiCode = 0;
        response.sessionId = null;
        response.parseBody(responseBody);
        return response;
    }

    /**
     * A null or malformed body keeps the defaults. Parsing stops at the first missing key, so a
     * body without data keeps its top-level apiCode but leaves dataApiCode at 0 and sessionId
     * null.
     */
    public final void parseBody(String responseBody) {
        if (responseBody == null)
            return ;
        try {
            JSONObject object = new JSONObject(responseBody);
            apiCode = object.getInt("apiCode");
            JSONObject data = object.getJSONObject("data");
            if (data != null) {
                dataApiCode = data.getInt("apiCode");
                sessionId = data.getString("sessionId");
            }
        } catch (Exception e) {
        }
    }
}
