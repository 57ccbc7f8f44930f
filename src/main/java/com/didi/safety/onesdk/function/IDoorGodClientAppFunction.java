/*
 * Callback receiving a result either as a plain string or as a JSON object.
 */
package com.didi.safety.onesdk.function;

import org.json.JSONObject;

public interface IDoorGodClientAppFunction {
    void onStringResult(String result);
    void onJsonResult(JSONObject result);
}
