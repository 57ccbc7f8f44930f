/*
 * Runs the mask-type recognition flow and reports a single integer result back to the caller
 * through shared static state. startRecognition stores the caller's callback. It then either hands
 * collection to AccessSecurity when DiFace.isOneSdkEnabled("2") is true, or goes through init.
 * init copies config values into the static fields that the getters expose, initializes app-wide
 * helpers with the config's context, and reports RESULT_INVALID_CONFIG when validation fails.
 * deliverSdkResult and deliverResult each fire the stored callback once and then clear it.
 */
package com.didichuxing.diface.gauze;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.sdk.util.SystemUtil;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.diface.DiFace;

import org.json.JSONObject;

public final class DiFaceGauze {
    /**
     * These static values are process-wide copies of the last config given to init, and each later
     * init call overwrites them.
     */
    public static boolean debugEnabled;
    public static String debugEnv;
    public static String host;
    public static int style;
    /**
     * Holds the callback awaiting a result; it is set by init or startRecognition and nulled after
     * the first delivery.
     */
    public static IDiFaceGauzeCallback callback;
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void start(DiFaceGauzeConfig config, IDiFaceGauzeCallback callbackIn) {
        init(config, callbackIn);
    }

    public static String getDebugEnv() {
        return debugEnv;
    }

    public static String getHost() {
        return host;
    }

    public static int getStyle() {
        return style;
    }

    public static boolean isDebugEnabled(){
        return debugEnabled;
    }

    /**
     * Behaves like deliverSdkResult: calls the stored callback, then clears it, so only the first
     * result reaches it.
     */
    public static void deliverResult(int result) {
        if (null != callback) {
            callback.onResult(result);
            callback = null;
        }
    }

    public static void init(@NonNull DiFaceGauzeConfig config, @NonNull IDiFaceGauzeCallback callbackIn) {
        AppContextHolder.init(config.getContext());

        debugEnabled = config.isDebug();
        debugEnv = config.getDebugEnv();
        host = config.getHost();
        style = config.getStyle();

        SystemUtil.init(config.getContext());
        callback = callbackIn;
        // With no callback, validation is skipped because there is nowhere to report its outcome.
        if (null == callback) return;
        if (!config.validate()) {
            callback.onResult(IDiFaceGauzeCallback.RESULT_INVALID_CONFIG);
            return;
        }
    }

    public static final void startRecognition(@NonNull DiFaceGauzeConfig config, @NonNull final IDiFaceGauzeCallback callbackIn) {
        // The literal "2" is passed as it stands to DiFace's switch; when the switch is off, only
        // init runs.
        final boolean useDos = DiFace.isOneSdkEnabled("2");
        if (useDos) {
            // Stored before startCollect so that the asynchronous OneSdkCallback can reach it
            // through deliverSdkResult.
            callback = callbackIn;
            // getBizCode must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise ("0" works, "" throws); an empty permission text is
            // replaced by the built-in Chinese prompt.
            AccessSecurity.startCollect(new OneSdkParam.ParamBuilder()
                            .setBizCode(Integer.parseInt(config.getBizCode()))
                            .setCameraPermissionInstructions(TextUtils.isEmpty(config.getCameraPermissionInstructions()) ? "用于人脸识别，确认用户身份" : config.getCameraPermissionInstructions())
                            .setSessionId(config.getSessionId())
                            .setToken(config.getToken())
                            .setBizType(BIZ_TYPE.TYPE_MASK)
                            .setHost(config.getHost())
                            .setStyle(config.getStyle())
                            .build()
                    , new OneSdkCallback() {
                        @Override
                        public void onResult(CollectResult collectResult) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("code", collectResult.code);
                                json.put("message", collectResult.message);
                                json.put("result", collectResult.result);
                                // On this code the "status" field of result is passed on as the
                                // result code; optInt yields 0 (RESULT_SUCCESS) when the field is
                                // absent or not numeric, and nothing is delivered when result is
                                // null.
                                if (collectResult.code == 100000) {
                                    if (collectResult.result != null) {
                                        deliverSdkResult(collectResult.result.optInt("status"));
                                    }
                                } else if (collectResult.code == 700001) {
                                    // Fixed SDK codes map to this interface's constants: 700001 to
                                    // RESULT_REJECTED, 700002 to RESULT_NO_PERMISSION, 700003 to
                                    // RESULT_INVALID_CONFIG, and 700004 or 700005 to
                                    // RESULT_CANCELED.
                                    deliverSdkResult(IDiFaceGauzeCallback.RESULT_REJECTED);
                                } else if (collectResult.code == 700002) {
                                    deliverSdkResult(IDiFaceGauzeCallback.RESULT_NO_PERMISSION);
                                } else if (collectResult.code == 700003) {
                                    deliverSdkResult(IDiFaceGauzeCallback.RESULT_INVALID_CONFIG);
                                } else if (collectResult.code == 700004 || collectResult.code == 700005) {
                                    deliverSdkResult(IDiFaceGauzeCallback.RESULT_CANCELED);
                                } else if (collectResult.code == 800000) {
                                    //降级到Android SDK
                                    start(config, callbackIn);
                                } else {
                                    // Any code not matched above, e.g. 123, becomes RESULT_FAILED.
                                    deliverSdkResult(IDiFaceGauzeCallback.RESULT_FAILED);
                                }
                            } catch (Throwable throwable) {
                                // A JSONException from put or an exception thrown by the caller's
                                // callback is only printed here and is not turned into a result.
                                throwable.printStackTrace();
                            }
                        }
                    });
        } else {
            // Without the switch, init stores the config values and callback and checks the
            // config's validity.
            init(config, callbackIn);
        }


    }

    /**
     * Because the callback is nulled right after the call, a second result, e.g. from a repeated
     * SDK callback, is dropped until a new callback is stored.
     */
    public static void deliverSdkResult(int resultCode) {
        if (null != callback) {
            callback.onResult(resultCode);
            callback = null;
        }
    }
}
