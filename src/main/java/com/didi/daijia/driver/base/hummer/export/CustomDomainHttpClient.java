/*
 * Declares a post entry point that sends nothing. Each call logs the request's apiName and reports
 * failure to the error callback.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.comp.HMXKopHttpClient;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.ph.foundation.log.PLog;

@Component(value = "CustomDomainHttpClient")
@KeepClassMember
public class CustomDomainHttpClient {
    private static final String TAG = "CustomDomainHttpClient";

    @JsMethod("post")
    public static void post(final HMXKopHttpClient.Request request, final JSCallback callback, final JSCallback errorCallback) {
        // Handles a null request by logging null instead of reading apiName.
        PLog.t(TAG, "post is not support. request=" + (request == null ? null : request.apiName));
        if (errorCallback != null) {
            // Failure is reported with code -3 on the UI thread; the success callback is never
            // called.
            UIThreadUtil.runOnUiThread(() -> errorCallback.call(-3, "CustomDomainHttpClient not support"));
        }
    }
}
