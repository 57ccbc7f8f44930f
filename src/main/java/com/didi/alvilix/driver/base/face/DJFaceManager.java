/*
 * Connects app code to the DiFace SDK: init hands the context and debug flag to DiFace.initialize.
 * startRecognize turns a DJFaceModel into a DiFaceParam, may override the host, and packs the
 * extra fields into a JSON string. It then starts recognition and relays the outcome to a
 * FaceCallback as a code and a message.
 */
package com.didi.alvilix.driver.base.face;

import android.content.Context;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;

import org.json.JSONException;
import org.json.JSONObject;

@KeepClassMember
public class DJFaceManager {

    public interface FaceCallback {
        /**
         * 人脸识别结果的回调
         */
        void onResult(int flag, String message);
    }

    public static void init(Context context, boolean isDebug) {
        //DiFace初始化
        DiFaceConfig diFaceConfig = new DiFaceConfig.Builder()
                .setContext(context)
                .setDebug(isDebug)
                .build();
        DiFace.initialize(diFaceConfig);
    }

    private static void putJson(JSONObject json, String key, String value) {
        // Empty keys and values are skipped, so absent fields are left out of the JSON rather than
        // written as empty strings. A JSONException is printed and swallowed.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void startRecognize(DJFaceModel djFaceParam, final FaceCallback faceCallback) {

        DiFaceParam diFaceParam = new DiFaceParam();
        diFaceParam.setBizCode(djFaceParam.bizCode);
        diFaceParam.setSessionId(djFaceParam.sessionId);
        diFaceParam.setToken(djFaceParam.token);
        // Outside the online and dev environments, requests go to the setting onesdk.host.face (this machine unless set).
        if (!EnvProxy.isOnlineEnv() && !EnvProxy.isDevEnv()) {
            diFaceParam.setHost(System.getProperty("onesdk.host.face", "http://localhost:8080/"));
        }
        //设置ext
        if (djFaceParam.data != null) {
            // If data is present but all four fields are empty, the data string sent is "{}".
            JSONObject json = new JSONObject();
            putJson(json, "a3", djFaceParam.data.a3);
            putJson(json, "lat", djFaceParam.data.lat);
            putJson(json, "lng", djFaceParam.data.lng);
            putJson(json, "imei", djFaceParam.data.imei);
            diFaceParam.setData(json.toString());
        }
        DiFace.startFaceRecognition(diFaceParam, new DiFace.IDiFaceCallback() {

            @Override
            public void a(DiFaceResult diFaceResult) {
                if (faceCallback != null) {
                    // The flag comes from getFaceResultCode and the message from the result's
                    // resultCode; if faceCallback is null, the result is dropped.
                    faceCallback.onResult(diFaceResult.getFaceResultCode(), diFaceResult.resultCode.resultMessage);
                }
            }
        });
    }
}
