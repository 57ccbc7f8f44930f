/*
 * Contract for the WX channel, implemented by WXZFFPayImpl and by the class ThirdPayFactory
 * returns. It offers five capability checks, map-based pay and payV2, mini-program and payload
 * signing, and app registration. Every operation returns void, so outcomes come back through the
 * IWXPayCallback passed to setCallback, which should be set first.
 */
package com.didi.payment.thirdpay.openapi;

import java.util.HashMap;

public interface IWXPayApi {

    boolean isWXAppInstalled();

    boolean isPaySupported();

    boolean isSignSupported();

    boolean isNewPaySupported();

    boolean isOpenApiSupported();

    void pay(HashMap<String, Object> formObj);

    void payV2(HashMap<String, Object> formObj);

    void verifyDeprecated(String username, int mini_type, String pagetype);

    void verifyWithMiniApp(String username, int mini_type, String pagetype);

    void signWithKey(String openId, String notifyUrl);

    void signPayload(String payLoad);

    void signNewPayload(String payLoad);

    void setCallback(IWXPayCallback callback);

    void clearCallback();

    void registerApp(String appid);

    void unregisterApp();
}
