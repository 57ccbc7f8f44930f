/*
 * Exposes face detection to JS as a component method. faceDetect turns the passed model into a
 * FaceManager request. When FaceManager reports back, it wraps the code and message in a
 * FaceResult and calls one of the two JS callbacks. A null model goes straight to the failure
 * callback, and the captured success and failure functions are used once the result arrives.
 */
package com.didi.hummerx2.internal.face;

import androidx.annotation.Keep;

import com.didi.alvilix.face.FaceManager;
import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMJsiValue;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummer2.utils.UIThreadUtil;
import com.didi.ph.foundation.log.PLog;

import java.io.Serializable;

@Keep
@HMComponent(value = "HMXIFaceDetect")
public class HMXIFaceDetect extends Component {
    private static final String METHOD_FACE_DETECT = "faceDetect";
    private static final java.lang.String TAG = "HMXIFaceDetect";


    public HMXIFaceDetect(HummerContext context) {
        super(context);
    }

    @HMJsiValue
    public static class FaceResult implements Serializable {
        public int code;
        public String msg;
    }

    /**
     * Code 0 is the only success value, and any other code goes to failure. If code is 0 but
     * success is null, the result falls to failure instead, so (0, "ok", null, f) calls f with
     * code 0. Nothing is called when the chosen callback is null.
     */
    final void callbackFaceResult(int code, String msg, JsiFunction success, JsiFunction failure) {
        PLog.j(TAG, "callbackFaceResult code = " + code + " msg = " + msg + " success = " + success);
        FaceResult faceResult = new FaceResult();
        faceResult.code = code;
        faceResult.msg = msg;
        if (code == 0 && success != null) {
            success.call(faceResult);
        } else if (failure != null) {
            failure.call(faceResult);
        }
    }

    @HMMethod(METHOD_FACE_DETECT)
    public void faceDetect(HMFaceModel faceModel,
                           final JsiFunction success,
                           final JsiFunction failure) {
        if (faceModel == null) {
            if (failure != null) {
                // This path calls failure with no arguments, unlike the FaceResult passed for
                // detection outcomes.
                failure.call();
            }
            return;
        }
        // The final parameters let the anonymous callback use success and failure after faceDetect
        // has returned.
        FaceManager.detectFace(faceModel.toFaceModel(), new FaceManager.FaceCallback() {
            @Override
            public void onResult(final int code, final String msg) {
                // Results are always delivered to JS on the UI thread
                if (UIThreadUtil.g()) {
                    callbackFaceResult(code, msg, success, failure);
                } else {
                    // Both branches end in the same callbackFaceResult call, and code and msg are
                    // final so the Runnable can capture them.
                    UIThreadUtil.i(new Runnable() {
                        @Override
                        public void run() {
                            callbackFaceResult(code, msg, success, failure);
                        }
                    });
                }
            }
        });
    }
}
