package com.didichuxing.dfbasesdk.hmverify;

import android.content.Context;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.security.hmverify.HMVerifySDK;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyCallback;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyParam;

/**
 * The SDK's way into the slider captcha ({@link HMVerifySDK}): the captcha is started with the
 * SDK's application context on first use, then the check runs; its result (or why it couldn't
 * start: bad parameters, no context, a check already running) comes back through the callback.
 */
public final class HMVerifySDKWrapper {

    private HMVerifySDKWrapper() {
    }

    public static void startVerify(HMSliderVerifyParam param, HMSliderVerifyCallback callback) {
        Context context = AppContextHolder.getAppContext();
        if (context != null) {
            HMVerifySDK.init(context);
        }
        HMVerifySDK.startVerify(param, callback);
    }
}
