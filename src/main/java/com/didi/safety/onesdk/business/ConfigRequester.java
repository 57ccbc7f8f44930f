package com.didi.safety.onesdk.business;

import com.didi.safety.onesdk.OneSdkError;

import org.json.JSONObject;

/**
 * Callback for requestConfig; the default implementation calls onConfigLoaded at once.
 */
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

    /** The agreement watcher's name for {@link #onConfigLoaded()}: the flow goes on. */
    default void request() {
        onConfigLoaded();
    }

    /** The agreement watcher's name for {@link #onConfigFailed}: the flow ends with the error. */
    default void finishWithError(OneSdkError errorCode, JSONObject errorMsg) {
        onConfigFailed(errorCode, errorMsg);
    }
}
