/*
 * Hosts a procedure run started from outside an Activity. onInit takes the params and listener
 * left in Constants, clears the listener so it is used only once, and starts Protocol.navigate.
 * When navigation finishes, the activity finishes itself, adds the greatId to the result data,
 * maps the code through mapErrorCode, hands both to the stored listener and reports them as event
 * 49. If navigate throws, the listener gets mapErrorCode(101) with null data and nothing is
 * reported.
 */
package com.didi.greatwall.frame.component.act;

import android.content.Context;
import android.content.Intent;

import com.didi.greatwall.frame.component.protocol.Protocol;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.dfbasesdk.act.DFBaseAct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GreatWallMiddleActivity extends DFBaseAct {

    public static void start(Context context) {
        Intent intent = new Intent(context, GreatWallMiddleActivity.class);
        // NEW_TASK is needed because the context may not be an Activity, such as an Application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    GLogger logger = GLogger.createDefault();

    @Override
    protected void onInit() {
        // Both are captured in finals before the listener is cleared, so the anonymous callback
        // still holds them.
        final GreatWallParams params = Constants.params;
        final ComponentListener mListener = Constants.listener;
        // 清空正在使用时候的listener
        Constants.listener= null;
        try {
            logger.logInfo("martin   sdk启动" + System.currentTimeMillis());
            logger.logInfo("GreatWallMiddleActivity Protocol.navigation " + (params != null ? params.toString() : ""));
            Protocol.navigate(this, "", null, new ComponentListener() {
                @Override
                public void onFinish(int code, JSONObject data) {
                    // finish auto
                    if (!isFinishing()) {
                        finish();
                    }
                    logger.logInfo("martin   sdk完成" + System.currentTimeMillis());
                    JSONObject resultData = attachGreatId(data, params);
                    int resultCode = mapErrorCode(code);
                    if (mListener != null) {
                        mListener.onFinish(resultCode, resultData);
                    }
                    // 日志上报
                    reportResult(resultCode, resultData);
                }
            });
        } catch (Exception e) {
            logger.logError("GreatWallMiddleActivity  => " + e.getMessage());
            if (!isFinishing()) {
                finish();
            }
            // 捕获到异常状态码定为失败
            if (mListener != null) {
                // 101 goes through mapErrorCode here, like the success path.
                mListener.onFinish(mapErrorCode(101), null);
            }
        }
    }

    // 增加日志上报
    private void reportResult(int code, JSONObject data) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        if (data != null) {
            params.put("result", data);
        }
        LogReport.getInstance().report("49", params);
    }

    /**
     * Null data becomes a fresh object, and greatId is empty text when params is null; a passed
     * object is changed in place.
     */
    private JSONObject attachGreatId(JSONObject data, GreatWallParams params) {
        if (data == null) {
            data = new JSONObject();
        }
        try {
            data.put("greatId", params != null ? params.getGreatId() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Maps 100 to 2 and 101 to 4; any other code passes through, for example 0 stays 0.
     */
    final int mapErrorCode(int code) {
        if (code == 100) {
            code = 2;
        } else if (code == 101) {
            code = 4;
        }
        return code;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

}
