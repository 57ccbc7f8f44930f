/*
 * Contract for the WxPay helper. It covers setup (app id, secret key, pay and extra params,
 * initSdk), capability checks, and actions that send a pay request or launch an app or mini
 * program.
 */
package com.didi.paysdk_business_base.wxpay;

import android.content.Context;

import java.util.HashMap;

public interface WxPayInter {
    void initSdk();

    void setPayParams(HashMap<String, Object> payParams);

    boolean isWxInstalled();

    boolean isPaySupported();

    boolean isOpenApiSupported();

    void launchMiniProgram(String userName, int miniProgramType, String path);

    void sendRequest(String appId, String orderInfo);

    boolean isRegistered();

    void setAppId(String appId);

    boolean isAuthAvailable();

    void setSecretKey(String secretKey);

    void setExtraParams(HashMap<String, Object> extraParams);

    @Deprecated
    String getDeviceInfo(Context context);

    void launchApp(Context context, String appId);
}
