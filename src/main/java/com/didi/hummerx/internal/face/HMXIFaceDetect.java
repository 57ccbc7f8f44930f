/*
 * Exposes face recognition to script. startDetectFace runs recognition through FaceDetectManager
 * and hands a FaceResult holding code, message and session id to the script callback on the UI
 * thread. In the branch guarded by the toggle looked up with APOLLO_KEY, that result is also kept
 * in one static slot for a timed window. Script can then fetch it once with checkRecentFaceResult
 * or drop it with clearRecentFaceResult. cancelCurrentProcess delegates to
 * AccessSecurity.cancel().
 */
package com.didi.hummerx.internal.face;

import android.os.Handler;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.internal.face.bean.FaceDetectParam;
import com.didi.hummerx.internal.face.bean.FaceResult;
import com.didi.ph.foundation.log.PLog;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

@Component(HMXIFaceDetect.TAG)
public class HMXIFaceDetect {
    public static final String TAG = "HMXIFaceDetect";
    private static final String APOLLO_KEY = "hmx_face_component_cache_result_config";
    private static final String APOLLO_PARAM_KEY = "time";
    private static final int DEFAULT_TIMEOUT = 3 * 1000;
    /**
     * Holds the latest cached result or null, shared by all instances; it is cleared by its timer,
     * by a read or by clearRecentFaceResult.
     */
    private static FaceResult sRecentFaceResult;

    /**
     * 启动人脸识别
     */
    @JsMethod("startDetectFace")
    public static void startDetectFace(FaceDetectParam param,
                                       JSCallback jsCallback) {
        FaceDetectManager.getInstance().startRecognize(param, (code, msg) -> {
            boolean onUiThread = UIThreadUtil.isOnUiThread();
            // param is non-null here, because startRecognize returns before starting recognition
            // when param is null.
            String sessionId = param.sessionId;
            // Running on the UI thread matters for callbackFaceResult, which creates a Handler
            // without a looper argument, so the Handler binds to the calling thread's looper.
            if (onUiThread) {
                callbackFaceResult(code, msg, sessionId, jsCallback);
            } else {
                UIThreadUtil.runOnUiThread(() -> callbackFaceResult(code, msg, sessionId, jsCallback));
            }
        });
    }

    /**
     * 回调人脸识别结果
     */
    private static void callbackFaceResult(int code, String msg, String sessionId, JSCallback jsCallback) {
        PLog.j(TAG, "callbackFaceResult code = " + code + " msg = " + msg + " sessionId = " + sessionId + " jsCallback = " + jsCallback);
        FaceResult faceResult = new FaceResult();
        faceResult.code = code;
        faceResult.msg = msg;
        faceResult.sessionId = sessionId;

        IToggle apm = Apollo.o(APOLLO_KEY);
        if (apm.a()) {
            // 打开了人脸识别结果缓存功能
            sRecentFaceResult = faceResult;

            // The timeout is read under the key "time", with DEFAULT_TIMEOUT (3000) passed
            // alongside; postDelayed takes the value in milliseconds.
            int timeOut = apm.c().k(APOLLO_PARAM_KEY, DEFAULT_TIMEOUT);
            new Handler().postDelayed(() -> {
                // The identity check protects a newer result. If A is cached at 0 s and B at 2 s
                // with a 3 s window, A's timer fires at 3 s, finds B and leaves it; B's own timer
                // clears it at 5 s.
                if (sRecentFaceResult == faceResult) {
                    sRecentFaceResult = null;
                }
            }, timeOut);
        }

        if (jsCallback != null) {
            jsCallback.call(faceResult);
        }
    }

    /**
     * 取消人脸识别流程
     */
    @JsMethod("cancelCurrentProcess")
    public static void cancelCurrentProcess() {
        AccessSecurity.cancel();
    }

    /**
     * 检测是否有最近一次的人脸识别结果
     * 有则直接返回
     */
    @JsMethod("checkRecentFaceResult")
    public static FaceResult checkRecentFaceResult() {
        PLog.j(TAG, "checkRecentFaceResult sRecentFaceResult = " + sRecentFaceResult);
        // Read and clear: the first call returns the cached result, and later calls return null
        // until a new result is cached.
        FaceResult faceResult = sRecentFaceResult;
        sRecentFaceResult = null;
        return faceResult;
    }

    /**
     * 清除最近的一个人脸识别结果
     */
    @JsMethod("clearRecentFaceResult")
    public static void clearRecentFaceResult() {
        PLog.j(TAG, "clearRecentFaceResult");
        sRecentFaceResult = null;
    }
}
