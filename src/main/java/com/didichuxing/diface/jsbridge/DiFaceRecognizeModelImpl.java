/*
 * Serves two web-bridge requests: faceRecognize runs face recognition through DiFace, and
 * maskRecognize runs the mask flow through DiFaceGauze. Each reads its inputs from the page's
 * JSON, starts the flow, and converts the outcome into a JSON object passed to the bridge
 * callback. For face recognition, native key-value parameters fill in any string field the page
 * left empty. DiFace.initialize is called with a fresh config before every start.
 */
package com.didichuxing.diface.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.gauze.DiFaceGauze;
import com.didichuxing.diface.gauze.DiFaceGauzeConfig;
import com.didichuxing.diface.gauze.IDiFaceGauzeCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiFaceRecognizeModelImpl {
    /**
     * Passed as it stands into both config builders.
     */
    public final Context context;

    public DiFaceRecognizeModelImpl(Context context) {
        this.context = context;
    }

    /**
     * h5Params中有值时使用h5Params，没有则取nativeParams
     *
     * @param h5Params     h5的动态参数
     * @param nativeParams native侧传入的参数
     */
    public void faceRecognize(JSONObject h5Params, Map<String, String> nativeParams, final CallbackFunction callback) {
        new StringBuilder().append("h5faceRecognize, h5Params===").append(h5Params).append(", nativeParams=").append(nativeParams);

        DiFaceParam param = new DiFaceParam();

        // h5Params must be non-null; optInt returns 0 when bizCode is absent or not numeric.
        param.setBizCode(h5Params.optInt("bizCode"));
        // optString returns "" for a missing key, so the isEmpty checks below treat an absent and
        // an empty page value alike.
        param.setToken(h5Params.optString("token"));
        param.setSessionId(h5Params.optString("sessionId"));
        param.setUserInfo(h5Params.optString("userInfo"));
        param.setA3(h5Params.optString("a3"));
        param.setLat(h5Params.optString("lat"));
        param.setLng(h5Params.optString("lng"));
        param.setData(h5Params.optString("data"));
        param.setColorStyle(h5Params.optInt("colorStyle", 0));
        param.setGuideHintTexts(h5Params.optString("guideHintText"), h5Params.optString("subGuideHintText"));
        param.setHost(h5Params.optString("host", ""));
        param.setCameraPermissionInstructions(h5Params.optString("cameraPermissionInstructions"));

        // Only string fields are back-filled; bizCode, colorStyle and cameraPermissionInstructions
        // always come from the page. Example: the page sends no token and the native map has token
        // "t1", so param gets "t1"; if the page sent "t0", "t0" stays. A key missing from the map
        // sets null.
        if (nativeParams != null && !nativeParams.isEmpty()) {
            if (TextUtils.isEmpty(param.getToken())) param.setToken(nativeParams.get("token"));
            if (TextUtils.isEmpty(param.getSessionId())) param.setSessionId(nativeParams.get("sessionId"));
            if (TextUtils.isEmpty(param.getUserInfo())) param.setUserInfo(nativeParams.get("userInfo"));
            if (TextUtils.isEmpty(param.getA3())) param.setA3(nativeParams.get("a3"));
            if (TextUtils.isEmpty(param.getLat())) param.setLat(nativeParams.get("lat"));
            if (TextUtils.isEmpty(param.getLng())) param.setLng(nativeParams.get("lng"));
            if (TextUtils.isEmpty(param.getData())) param.setData(nativeParams.get("data"));
            // The two hint texts are filled independently, so the page can supply one and the
            // native map the other.
            if (TextUtils.isEmpty(param.getGuideHintText())) param.setGuideHintText(nativeParams.get("guideHintText"));
            if (TextUtils.isEmpty(param.getSubGuideHintText())) param.setSubGuideHintText(nativeParams.get("subGuideHintText"));
            if (TextUtils.isEmpty(param.getHost())) param.setHost(nativeParams.get("host"));
        }

        // The debug settings come only from the page, never from nativeParams.
        DiFaceConfig config = new DiFaceConfig.Builder()
                .setContext(context)
                .setDebug(h5Params.optBoolean("debug"))
                .setDebugEnv(h5Params.optString("debugEnv"))
                .build();
        // Initialization must come before startFaceRecognition so that the flow uses this context
        // and debug setting.
        DiFace.initialize(config);
        DiFace.startFaceRecognition(param, new DiFace.IDiFaceCallback() {
            @Override
            public void a(DiFaceResult result) {
                JSONObject json = new JSONObject();
                try {
                    json.put("sessionId", result.getSessionId());
                    // result.resultCode must be non-null; a NullPointerException here is not
                    // caught by the JSONException handler.
                    json.put("resultCode", result.resultCode.getCode());
                    json.put("subCode", result.resultCode.subCode);
                    json.put("resultMessage", result.resultCode.getMessage());
                    json.put("faceResultCode", result.getFaceResultCode());
                } catch (JSONException e) {
                    LogUtils.printException(e);
                }
                new StringBuilder().append("h5faceRecognize callback: ").append(json);
                // callback must be non-null here, unlike in maskRecognize, which checks it.
                callback.call(json);
            }
        });
    }

    public void maskRecognize(JSONObject h5Params, final CallbackFunction callback) {
        // Captured for the response, because the gauze callback receives only an integer.
        final String sessionId = h5Params.optString("sessionId");

        DiFaceGauze.startRecognition(new DiFaceGauzeConfig.Builder(context)
                        .setSessionId(sessionId)
                        .setBizCode(h5Params.optString("bizCode", "0"))
                        .setToken(h5Params.optString("token", ""))
                        .setDebug(h5Params.optBoolean("debug", false))
                        .setDebugEnv(h5Params.optString("debugEnv", ""))
                        .setHost(h5Params.optString("host", ""))
                        .setData(h5Params.optString("data", "{}"))
                        .setStyle(h5Params.optInt("colorStyle", 0))
                        .setCameraPermissionInstructions(h5Params.optString("cameraPermissionInstructions"))
                        .build()
                , new IDiFaceGauzeCallback() {
                    @Override
                    public void onResult(int faceResultCode) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("sessionId", sessionId);
                            // The message is always empty; only the integer code carries the
                            // outcome, either an IDiFaceGauzeCallback constant or the SDK's
                            // status.
                            json.put("resultMessage", "");
                            json.put("faceResultCode", faceResultCode);
                        } catch (JSONException e) {
                            LogUtils.printException(e);
                        }
                        new StringBuilder().append("h5maskRecognize callback: ").append(json);
                        // A null bridge callback means the result is silently dropped.
                        if (callback != null)
                            callback.call(json);
                    }
                });
    }
}
