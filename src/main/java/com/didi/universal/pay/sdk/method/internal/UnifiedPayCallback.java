/*
 * Holds the payment and card-binding listeners and their keys in one object reached through
 * getInstance. Each set method pairs a key with a listener and clears a competing one: sessionKey
 * goes with payCallback or the QQPayCompleteListener, and orderKey goes with payCallback or the
 * IWXPayCompleteListener. Because both keys share payCallback, setting it for an order replaces
 * one set for a session. The clear methods null the listeners but never reset either key.
 */
package com.didi.universal.pay.sdk.method.internal;

import androidx.annotation.Nullable;

import com.didi.sdk.util.SingletonHolder;
import com.didi.universal.pay.sdk.model.WXBaseResp;

public class UnifiedPayCallback {
    public String sessionKey;
    public String orderKey;
    public PayCallback payCallback;
    public BindCardCallback bindCardCallback;

    public IWXPayCompleteListener wxPayCompleteListener;


    public QQPayCompleteListener qqPayCompleteListener;
    /**
     * Delegates to SingletonHolder, using this class as the key.
     */
    public static UnifiedPayCallback getInstance() {
        return SingletonHolder.getInstance(UnifiedPayCallback.class);
    }
    @Nullable
    public BindCardCallback getBindCardCallback() {
        return bindCardCallback;
    }

    @Nullable
    public IWXPayCompleteListener getWxPayCompleteListener() {
        return wxPayCompleteListener;
    }

    @Nullable
    public PayCallback getPayCallback() {
        return payCallback;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    @Nullable
    public QQPayCompleteListener getQqPayCompleteListener() {
        return qqPayCompleteListener;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setBindCardCallback(BindCardCallback callback) {
        this.bindCardCallback = callback;
    }

    /**
     * Example: setSessionPayCallback("s1", cb) followed by setOrderWxListener("o1", l) leaves
     * payCallback null while sessionKey stays "s1".
     */
    public void setSessionPayCallback(String key, PayCallback callback) {
        this.sessionKey = key;
        this.payCallback = callback;
        qqPayCompleteListener = null;
    }

    public void setSessionQqListener(String key, QQPayCompleteListener listener) {
        this.sessionKey = key;
        this.qqPayCompleteListener = listener;
        payCallback = null;
    }

    public void setOrderWxListener(String key, IWXPayCompleteListener listener) {
        this.orderKey = key;
        this.wxPayCompleteListener = listener;
        payCallback = null;
    }

    public void setOrderPayCallback(String key, PayCallback callback) {
        this.orderKey = key;
        this.payCallback = callback;
        wxPayCompleteListener = null;
    }

    /**
     * Nulls all four listeners but leaves sessionKey and orderKey unchanged.
     */
    public void clearAll() {
        clearPayCallback();
        clearWxPayCompleteListener();
        clearQqPayCompleteListener();
        clearBindCardCallback();
    }

    public void clearBindCardCallback() {
        bindCardCallback = null;
    }

    public void clearPayCallback() {
        payCallback = null;
    }

    public void clearQqPayCompleteListener() {
        qqPayCompleteListener = null;
    }

    public void clearWxPayCompleteListener() {
        wxPayCompleteListener = null;
    }

    public interface BindCardCallback {
        void onSuccess();
        void onFail(int code, String msg);
    }

    public interface PayCallback {
        void onSuccess();
        void onFail(int code, String msg);
    }

    /**
     * Declares no methods, so holding one gives no callback to invoke.
     */
    public interface QQPayCompleteListener {

    }
    public interface IWXPayCompleteListener {
        void onWxPayComplete(WXBaseResp wxBaseResp);
    }

}
