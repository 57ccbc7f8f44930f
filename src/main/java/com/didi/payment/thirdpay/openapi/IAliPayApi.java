/*
 * Contract for the channel built by ThirdPayFactory.createAliPay: initApp binds a context and app
 * id, and results reach the IAliPayCallback set here.
 */
package com.didi.payment.thirdpay.openapi;

import android.app.Activity;
import android.content.Context;

public interface IAliPayApi {

    void initApp(Context context, String appid);

    void setCallback(IAliPayCallback callback);

    void requestAuth(Context context, String request);

    void payOrder(Activity activity, String orderStr);

    void clearCallback();

    boolean isSupported();
}
