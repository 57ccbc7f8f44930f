/*
 * Keeps one process-wide JSON object of extra values and attaches it to outgoing POST requests.
 * putExtraParam adds or replaces keys. postWithExtra serializes the current object as a string
 * under the "extra" key of the caller's params, then sends them through DFApi.post as JSON. Values
 * added after a request is built do not affect that request.
 */
package com.didichuxing.diface.utils;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.didichuxing.dfbasesdk.utils.CheckUtils;
import com.didichuxing.dfbasesdk.utils.DFApi;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiFaceApi {
    public static JSONObject extraParams = new JSONObject();

    public static void putExtraParam(String key, Object value){
        try {
            // An existing key is replaced; a JSONException, e.g. for a non-finite double, is
            // logged and the value is not stored.
            extraParams.put(key, value);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    public static String getExtraParamsJson(){
        return extraParams.toString();
    }

    /**
     * post request with extra params
     */
    public static <T extends BaseInnerResult> void postWithExtra(String url, Map<String, Object> params, AbsOkHttpCallback<T> callback) {
        // The check is on the absence of "extra" because the next line writes that key into the
        // caller's map, which must be mutable.
        CheckUtils.check(!params.containsKey("extra"), "params already contains extra key!!!");
        // The extras are nested as a string, not an object: {"a":1} is sent as the string
        // "{\"a\":1}".
        params.put("extra", extraParams.toString());
        DFApi.post(url, GsonUtils.toJsonLegacy(params), callback);
    }
}
