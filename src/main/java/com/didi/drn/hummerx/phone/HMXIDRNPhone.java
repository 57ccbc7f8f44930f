/*
 * Exposes dialing and call-state checks to React Native through PhoneServiceImpl. Service
 * callbacks become bridge callbacks, and errors arrive as a native map with errno, errMsg and
 * errnoSub.
 */
package com.didi.drn.hummerx.phone;

import com.didi.drn.codegen.hummerxdrn.NativeDRNPhoneSpec;
import com.didi.drn.hummerx.utils.HummerxError;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

public class HMXIDRNPhone extends NativeDRNPhoneSpec {

    private final PhoneServiceImpl phoneService;

    public HMXIDRNPhone(ReactApplicationContext reactContext) {
        super(reactContext);
        this.phoneService = new PhoneServiceImpl(reactContext);
    }

    /**
     * Always returns true, and the outcome comes only through the callbacks. Because dial reports
     * synchronously, one callback has already run before this returns; an empty phone, for
     * example, yields errno 3 with errnoSub 0.
     */
    @Override
    public boolean call(String phone, final Callback successCallback, final Callback errorCallback) {
        phoneService.dial(phone, new PhoneCallback() {
            @Override
            public void onSuccess() {
                if (successCallback != null) {
                    successCallback.invoke();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (errorCallback != null) {
                    HummerxError error = new HummerxError(code, msg);
                    errorCallback.invoke(Arguments.makeNativeMap(error.toMap()));
                }
            }
        });
        return true;
    }

    /**
     * Passes true when the device reports a ringing or off-hook call, and false when it is idle or
     * no telephony service exists.
     */
    @Override
    public boolean hasCall(final Callback resultCallback) {
        phoneService.hasActiveCall(new PhoneBooleanCallback() {
            @Override
            public void onResult(boolean hasCall) {
                if (resultCallback != null) {
                    resultCallback.invoke(hasCall);
                }
            }
        });
        return true;
    }
}
