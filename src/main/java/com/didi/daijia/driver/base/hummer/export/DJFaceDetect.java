/*
 * Starts face recognition through DJFaceManager for a script caller and returns the outcome as a
 * FaceResult holding code and message. The manager's result may come on any thread, so delivery to
 * script is moved onto the UI thread before the callback runs.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.alvilix.driver.base.face.DJFaceManager;
import com.didi.alvilix.driver.base.face.DJFaceModel;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.ph.foundation.log.PLog;

import java.io.Serializable;

/**
 *  人脸识别
 */
@Component(value = "FaceDetect")
@KeepClassMember
public class DJFaceDetect {
    private static final String TAG = "DJFaceDetect";

    /**
     * The private constructor leaves callbackFaceResult as the only place a result is built.
     */
    public static class FaceResult implements Serializable {
        private int code;
        private String msg;

        private FaceResult() {}
    }

    /**
     * Logs every outcome, even when there is no callback to receive it.
     */
    private static void callbackFaceResult(int code, String msg, JSCallback jsCallback) {
        PLog.j(TAG, "callbackFaceResult code = " + code + " msg = " + msg +" jsCallback = "+jsCallback);
        FaceResult result = new FaceResult();
        result.code = code;
        result.msg = msg;
        if (jsCallback != null) {
            jsCallback.call(result);
        }
    }

    @JsMethod("faceDetect")
    public static void faceDetect(final DJFaceModel djFaceModel,final JSCallback jsCallback) {
        DJFaceManager.startRecognize(djFaceModel, new DJFaceManager.FaceCallback() {
            @Override
            public void onResult(final int code, final String msg) {
                // On the UI thread already, the result is delivered at once; otherwise it is
                // posted there.
                if (UIThreadUtil.isOnUiThread()) {
                    // 主线程
                    callbackFaceResult(code,msg,jsCallback);
                } else {
                    // 在子线程，执行代码
                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackFaceResult(code,msg,jsCallback);
                        }
                    });
                }
            }
        });

    }
}
