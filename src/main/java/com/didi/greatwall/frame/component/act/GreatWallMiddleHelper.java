/*
 * Starts protocol navigation from parameters and a listener stored earlier, then reshapes and
 * reports whatever result comes back. navigate reads GreatWallParams and the listener from the
 * static Constants fields and clears the listener field. It passes Protocol.navigate a callback
 * that adds greatId to the result, maps the code with convertCode, forwards both to the saved
 * listener and logs them through reportResult under event "49". Constants must therefore be filled
 * before navigate runs.
 */
package com.didi.greatwall.frame.component.act;

import android.content.Context;

import com.didi.greatwall.frame.component.protocol.Protocol;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GreatWallMiddleHelper {
    public static void navigateWithAppContext(Context context) {
        // Any caller context works here, since only its application context is passed on.
        Context appContext = context.getApplicationContext();
        navigate(appContext);

    }

    public static void navigate(Context context) {
        final GreatWallParams params = Constants.params;
        final ComponentListener listener = Constants.listener;
        // Clearing the static field means the listener is taken once. A second navigate call,
        // before Constants.listener is set again, reports to no one.
        Constants.listener = null;
        GLogger logger = GLogger.createDefault();
        try {
            logger.logInfo("GreatWallMiddleActivity Protocol.navigation " + (null != params ? params.toString() : ""));
            Protocol.navigate(context, "", null, new ComponentListener() {
                @Override
                public void onFinish(int resultCode, JSONObject result) {
                    //添加greatId
                    result = withGreatId(result, params);
                    // Example: a raw 100 reaches the listener as 2 and a raw 101 as 4. The
                    // converted code is also the one reported.
                    resultCode = convertCode(resultCode);
                    if (null != listener) {
                        listener.onFinish(resultCode, result);
                    }
                    reportResult(resultCode, result);
                }
            });
        } catch (Exception e) {
            logger.logError("GreatWallMiddleActivity  => " + e.getMessage());
            if (null != listener) {
                // A navigation exception reports 101 through convertCode, without greatId or a
                // report.
                listener.onFinish(convertCode(101), null);
            }
        }
    }

    public static void reportResult(int resultCode, JSONObject result) {
        Map<String, Object> extinfo = new HashMap<>();
        extinfo.put("code", resultCode);
        if (null != result) {
            extinfo.put("result", result);
        }
        LogReport.getInstance().report("49", extinfo);
    }

    /**
     * 统一结果码: 100 转为 2, 101 转为 4, 其余不变
     */
    public static int convertCode(int resultCode) {
        switch (resultCode) {
            case 100:
                return 2;
            case 101:
                return 4;
            default:
                return resultCode;
        }
    }

    public static JSONObject withGreatId(JSONObject result, GreatWallParams params) {
        // A null result becomes an empty object so greatId can still be added; with null params
        // greatId is the empty string.
        if (null == result) {
            result = new JSONObject();
        }
        try {
            result.put("greatId", null != params ? params.getGreatId() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
