/*
 * Receives a parsed JSON response with extra arguments, or an error serialized as JSON.
 */
package com.valrelin.function.net;

import org.json.JSONObject;

public interface DidiPayHttpCallBack {
    void onSuccess(JSONObject resultJson, Object... args);

    void onFailure(JSONObject errnoJson);
}
