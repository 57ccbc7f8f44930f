/*
 * Wraps a face recognition SDK: initSdk configures it with a context and a debug flag, and
 * detectFace turns a FaceModel into SDK parameters, starts recognition and hands the result code
 * and message back through a FaceCallback. Optional location and device fields travel as one JSON
 * string that putIfNotEmpty builds.
 */
package com.didi.alvilix.face;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceManager {

    public static void initSdk(Context context, boolean isDebug) {
        DiFace.initialize(new DiFaceConfig.Builder()
                .setContext(context)
                .setDebug(isDebug)
                .build());
    }

    public interface FaceCallback {

        /**
         * 人脸认证结果回调方法
         *
         * @param faceResultCode 人脸认证结果码
         * @param message        提示语
         */
        void onResult(int faceResultCode, String message);

    }

    /**
     * faceModel must not be null, because its fields are read directly; faceCallback may be null.
     */
    public static void detectFace(FaceModel faceModel, final FaceCallback faceCallback) {
        DiFaceParam diFaceParam = new DiFaceParam();
        diFaceParam.setBizCode(faceModel.bizCode);
        diFaceParam.setSessionId(faceModel.sessionId);
        diFaceParam.setToken(faceModel.token);
        // Extra data is attached only when present, and each key is left out when its value is
        // null or empty, so data whose fields are all empty still sends "{}".
        if (faceModel.data != null) {
            JSONObject jsonObject = new JSONObject();
            putIfNotEmpty(jsonObject, "a3", faceModel.data.a3);
            putIfNotEmpty(jsonObject, "lat", faceModel.data.lat);
            putIfNotEmpty(jsonObject, "lng", faceModel.data.lng);
            putIfNotEmpty(jsonObject, "imei", faceModel.data.imei);
            diFaceParam.setData(jsonObject.toString());
        }

        DiFace.startFaceRecognition(diFaceParam, new DiFace.IDiFaceCallback() {
            @Override
            public void a(DiFaceResult diFaceResult) {
                // With a null faceCallback the SDK result is simply dropped.
                if (faceCallback != null) {
                    faceCallback.onResult(diFaceResult.getFaceResultCode(), diFaceResult.resultCode.resultMessage);
                }
            }
        });
    }

    /**
     * Adds the pair only when both key and value are non-empty: lat "" is skipped, while lat
     * "30.5" adds {"lat":"30.5"}. A JSONException is printed and swallowed, and the object stays
     * unchanged.
     */
    public static void putIfNotEmpty(JSONObject json, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
