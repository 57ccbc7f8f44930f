/*
 * Exposes face detection to scripts as the component "FaceDetect". faceDetect stores the script
 * callback and runs FaceManager.detectFace. When a result arrives, a FaceResult carrying the code
 * and message is delivered to that callback on the UI thread. The callback lives in a static
 * field, so only one is held at a time.
 */
package com.didi.alvilix.hummer.component;

import com.didi.alvilix.face.FaceManager;
import com.didi.alvilix.face.FaceModel;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.ph.foundation.log.PLog;

import java.io.Serializable;

@Component("FaceDetect")
public class HMFaceDetect {
    private static final String TAG = "HMFaceDetect";
    /**
     * Set by each faceDetect call and cleared once a result has been handled.
     */
    private static JSCallback mJSCallback;

    /**
     * Payload passed to the script callback; the enclosing class fills its private fields
     * directly.
     */
    public static class FaceResult implements Serializable {
        private int code;
        private String msg;

        private FaceResult() {}
    }

    @JsMethod("faceDetect")
    public static void faceDetect(FaceModel faceModel, JSCallback jsCallback) {
        mJSCallback = jsCallback;

        FaceManager.detectFace(faceModel, new FaceManager.FaceCallback() {
            @Override
            public void onResult(final int faceResultCode, final String message) {
                // captured before the field is cleared below, so a posted callback still reaches JS
                final JSCallback pendingCallback = mJSCallback;
                // Delivery always happens on the UI thread: directly when already there, otherwise
                // through a posted Runnable.
                if (UIThreadUtil.isOnUiThread()) {
                    callbackFaceResult(faceResultCode, message, pendingCallback);
                } else {
                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackFaceResult(faceResultCode, message, pendingCallback);
                        }
                    });
                }
                mJSCallback = null;
            }
        });
    }


    private static void callbackFaceResult(int faceResultCode, String message, JSCallback jsCallback) {
        // Every result is logged, including when the callback is null, and in that case nothing
        // else happens.
        PLog.j(TAG, "callbackFaceResult code = " + faceResultCode + " msg = " + message + " jsCallback = " + jsCallback);
        FaceResult faceResult = new FaceResult();
        faceResult.code = faceResultCode;
        faceResult.msg = message;
        if (jsCallback != null) {
            jsCallback.call(faceResult);
        }
    }
}
