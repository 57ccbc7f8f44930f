/*
 * Contract for the QQ channel: capability checks, app registration and a map-based pay call, whose
 * outcome arrives through the IQQPayCallback set here.
 */
package com.didi.payment.thirdpay.openapi;

import android.content.Context;

import java.util.HashMap;

public interface IQQPayApi {

    boolean isQQInstalled();

    boolean isPaySupported();

    boolean isSignSupported();

    void initApp(Context context, String appid);

    void setCallback(IQQPayCallback callback);

    void clearCallback();

    void pay(HashMap<String, Object> formObj);

    void registerApp(String appid);

    void unregisterApp();
}
