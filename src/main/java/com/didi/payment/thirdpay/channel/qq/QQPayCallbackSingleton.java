/*
 * Keeps the app id and result callback that QQPayImpl writes and QQPayEntryActivity reads, so both
 * sides share one object obtained from SingletonHolder.
 */
package com.didi.payment.thirdpay.channel.qq;

import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.util.SingletonHolder;

public class QQPayCallbackSingleton {
    /**
     * Written by QQPayImpl.registerApp and read when the entry activity builds IOpenApi; it stays
     * null until registerApp runs with a non-empty id.
     */
    public String        appId;
    public IQQPayCallback callback;

    public static QQPayCallbackSingleton getInstance() {
        return SingletonHolder.getInstance(QQPayCallbackSingleton.class);
    }

    public static void release() {
        SingletonHolder.removeInstance(QQPayCallbackSingleton.class);
    }

    public String getAppId() {
        return appId;
    }

    public IQQPayCallback getCallback() {
        return callback;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCallback(IQQPayCallback callback) {
        this.callback = callback;
    }
}
