/*
 * Builds fixed error payloads, each a new JSONObject whose only key is msg with a constant text.
 * ComponentStack passes these to ComponentListener.onFinish when no component can run and when the
 * final results cannot be assembled.
 */
package com.didi.greatwall.frame.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultJson {

    /**
     * Used by ComponentStack.start when the list is empty or no id resolves to a component.
     */
    public static JSONObject buildNoComponentJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", "\u65e0\u53ef\u6267\u884c\u7684\u7ec4\u4ef6\u5217\u8868");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Used when building the final results object throws a JSONException.
     */
    public static JSONObject buildOtherErrorJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", "\u5176\u4ed6\u9519\u8bef");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject buildNetworkErrorJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", "\u6267\u884c\u8fc7\u7a0b\u4e2d\uff0c\u53d1\u751f\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
