/*
 * Callback for the step before guide requests: onConfigLoaded lets the flow continue, and
 * onConfigFailed reports an error with JSON detail.
 */
package com.didi.safety.onesdk.business;

import com.didi.safety.onesdk.OneSdkError;

import org.json.JSONObject;

public interface ConfigRequester {

    /**
     * 请求接口成功
     */
    void onConfigLoaded();

    /**
     * 请求接口失败
     * @param errorCode
     * @param errorMsg
     */
    void onConfigFailed(OneSdkError errorCode, JSONObject errorMsg);
}
