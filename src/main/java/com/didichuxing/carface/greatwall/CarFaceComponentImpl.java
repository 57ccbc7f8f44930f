/*
 * Adapts the car face SDK to the component protocol. start initialises DiCarFace from the bundle
 * and builds the verification parameters and the result callback; onResume then runs verification
 * with them, so start must come first. The callback maps the SDK code to the component result code
 * and passes the code and message to the listener as JSON. Any throwable during start is reported
 * with result 4 and no JSON.
 */
package com.didichuxing.carface.greatwall;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.protocol.AbsComponent;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.carface.DiCarFace;
import com.didichuxing.carface.DiCarFaceConfig;
import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.DiCarFaceResult;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

/**
 * Registered as a Component under PROCEDURE_ALIAS, so the service lookup finds it by that alias.
 */
@ServiceProvider(value = Component.class, alias = CarFaceComponentImpl.PROCEDURE_ALIAS)
public class CarFaceComponentImpl extends AbsComponent {
    public static final String PROCEDURE_ALIAS = "CARFACE_SDK_PROCEDURE";

    public DiCarFace.ICarFaceCallback callback;
    public DiCarFaceParameters parameters;

    @Override
    public void start(Context context, Bundle bundle, final ComponentListener listener) {
        try {
            // The "debugEnv" value becomes the app key; HttpUtils uses a non-empty app key in
            // debug mode as the server base URL.
            DiCarFace.init(new DiCarFaceConfig.Builder()
                    .setContext(context)
                    .setDebugMode(bundle.getBoolean("debug"))
                    .setAppKey(bundle.getString("debugEnv"))
                    .build());
            parameters = new DiCarFaceParameters.Builder()
                    .setSessionId(bundle.getString("sessionId"))
                    .setData(bundle.getString("data"))
                    .setToken(bundle.getString("token"))
                    .build();

            callback = new DiCarFace.ICarFaceCallback() {
                @Override
                public void onResult(DiCarFaceResult result) {
                    // For example, code 57 gives 0, code 102 gives 2, and codes 101 or 500 give 1.
                    int resultCode;
                    int code = result.getCode();
                    // codes below 100 are success, 102 means the user quit, the rest are failures
                    if (code < 100) {
                        resultCode = 0;
                    } else if (code == 102) {
                        resultCode = 2;
                    } else {
                        resultCode = 1;
                    }
                    JSONObject json = new JSONObject();
                    // If building the JSON fails, the listener still gets whatever fields were
                    // added before the failure.
                    try {
                        json.put("code", code);
                        json.put("msg", result.getMsg());
                    } catch (Exception e) {
                        LogUtils.printException(e);
                    }
                    LogUtils.logDebug("car face", "final callback called, json====" + json);
                    if (listener != null) {
                        listener.onFinish(resultCode, json);
                    }
                }
            };
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (listener != null) {
                listener.onFinish(4, null);
            }
            LogUtils.logErrorWithThrowable("car face", "onCreate called======", throwable);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so verify is called again each time with the same parameters and
        // callback.
        DiCarFace.verify(parameters, callback);
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug("car face", "onDestroy called======");
    }
}
