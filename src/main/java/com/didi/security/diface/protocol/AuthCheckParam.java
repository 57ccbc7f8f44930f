package com.didi.security.diface.protocol;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * The request that asks whether the face agreement is still to be signed: who asks (biz code,
 * token) and, as a JSON string, the extras the request carries (language, SDK version, client OS,
 * session, channel and the security token).
 */
public class AuthCheckParam {
    public int bizCode;
    public String token;
    public String dataJson = "{}";

    /** Adds one extra to the data JSON; a later value for the same key replaces the earlier one. */
    public void buildExtra(String key, Object value) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(dataJson);
        } catch (Exception e) {
            LogUtils.printException(e);
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        dataJson = jsonObject.toString();
    }
}
