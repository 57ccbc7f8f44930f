/*
 * Passes face-recognition requests to the face SDK. The host calls init to store the context and
 * debug settings, then getInstance builds one shared manager whose constructor initialises the SDK
 * with that stored context. startRecognize copies a FaceDetectParam into the SDK's parameter
 * object and may point it at the debug host. It packs extra fields into a JSON string, starts
 * recognition and forwards the result code and message to a FaceCallback. init must run before the
 * first getInstance, because the context is read only once, in the constructor; later init calls
 * still change the debug flag and host, which are read on every request.
 */
package com.didi.hummerx.internal.face;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummerx.internal.face.bean.FaceDetectParam;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectManager {

    /**
     * Set only by init; while it is null, startRecognize throws IllegalStateException.
     */
    private static Context sContext;
    private static boolean sIsDebug;
    private static String sDebugEnv = "http://api-sec.intra.example/";
    private static volatile FaceDetectManager instance;

    private FaceDetectManager() {
        DiFaceConfig config = new DiFaceConfig.Builder()
                .setContext(sContext)
                .build();
        DiFace.initialize(config);
    }

    public static FaceDetectManager getInstance() {
        if (instance == null) {
            synchronized (FaceDetectManager.class) {
                // The second null check inside the lock, on a volatile field, stops two racing
                // threads from both initialising the SDK.
                if (instance == null) {
                    instance = new FaceDetectManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context, boolean isDebug, String debugEnv) {
        sContext = context;
        sIsDebug = isDebug;
        sDebugEnv = debugEnv;
    }

    private void putJson(JSONObject jsonObject, String key, String value) {
        // TextUtils.isEmpty also covers null, so missing extra fields are left out of the JSON
        // instead of being written as empty strings.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 聚合认证
     */
    public void startRecognize(FaceDetectParam param, FaceCallback callback) {
        if (sContext == null) {
            throw new IllegalStateException("please call init first!");
        }

        if (param == null) {
            // A null param returns silently and the callback is never invoked.
            return;
        }
        DiFaceParam diFaceParam = new DiFaceParam();
        // bizCode must be decimal integer text; null or non-numeric text makes parseInt throw
        // NumberFormatException before recognition starts.
        diFaceParam.setBizCode(Integer.parseInt(param.bizCode));
        diFaceParam.setSessionId(param.sessionId);
        diFaceParam.setToken(param.token);
        if (sIsDebug) {
            diFaceParam.setHost(sDebugEnv);
        }

        // 传递额外信息
        if (param.data != null) {
            JSONObject jsonObject = new JSONObject();
            putJson(jsonObject, "a3", param.data.a3);
            putJson(jsonObject, "lat", param.data.lat);
            putJson(jsonObject, "lng", param.data.lng);
            putJson(jsonObject, "imei", param.data.imei);

            // The object is sent even when all four fields were skipped, as "{}".
            diFaceParam.setData(jsonObject.toString());
        }

        DiFace.startFaceRecognition(diFaceParam, result -> {
            if (callback != null) {
                callback.onResult(result.getFaceResultCode(),
                        result.resultCode.resultMessage);
            }
        });
    }

    public interface FaceCallback {
        void onResult(int code, String msg);
    }
}
