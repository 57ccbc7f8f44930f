/*
 * One-method callback receiving an OneSdkError, a JSONObject and a Runnable.
 */
package com.didi.safety.onesdk.manager;

import com.didi.safety.onesdk.OneSdkError;

import org.json.JSONObject;

public interface IExitInterceptor {
    void intercept(OneSdkError error, JSONObject data, Runnable raw);
}
