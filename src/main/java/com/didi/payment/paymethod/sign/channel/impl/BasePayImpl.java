/*
 * Shared base for the sign channels. It holds the context, the SignHelper it creates, the caller's
 * SignCallback and the channelType each subclass sets, and it routes status queries, cancellation
 * and retries through SignHelper with that channelType. The constructor registers an app-state
 * listener and only release removes it, so each instance must be released to detach it. The
 * listener retries when the app returns to the foreground while PollingUtil's state is "polling",
 * and stops the polling timer when the app goes to the background.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.paymethod.util.PollingUtil;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;

public abstract class BasePayImpl implements ISignChannel {

    public Context context;

    public SignHelper signHelper;

    /**
     * Assigned by each subclass's sign; notifyCallback reports nothing while it is still null.
     */
    public SignCallback signCallback;

    // Set by each subclass constructor; held per instance
    public int channelType;

    public BasePayImpl(Context context) {
        this.context = context;
        signHelper = new SignHelper(context);
        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    @Override
    public void queryStatus(int signType, String signScene, Callback callback) {
        signHelper.startPollingWithScene(channelType, signType, signScene, callback);
    }

    @Override
    public void cancelSign(int cancelSignType, String signScene, Callback callback) {
        signHelper.cancelSign(channelType, cancelSignType, signScene, callback);
    }

    public void notifyFailure(int errCode, String errMsg) {
        notifyCallback(errCode, errMsg, null);
    }

    /**
     * Every outcome goes through onFailure, even code 0, which CreditCardImpl uses for a
     * successful card add; data carries optional JSON extras.
     */
    public void notifyCallback(int errCode, String errMsg, String data) {
        if (signCallback != null) {
            signCallback.onFailure(errCode, errMsg, data);
        }
    }

    public void retrySign() {
        retrySignWithType(0);
    }

    public void retrySignWithType(int signType) {
        retrySignWithScene(signType, "");
    }

    /**
     * onSuccess fires before polling starts. queryStatus runs even when signCallback is null, and
     * then passes null on as its callback.
     */
    public void retrySignWithScene(int signType, String signScene) {
        if (signCallback != null) {
            signCallback.onSuccess();
        }
        queryStatus(signType, signScene, signCallback);
    }

    @Override
    public void release() {
        // The listener is removed before the helper is released, so a later foreground or
        // background event cannot reach a released helper.
        AnalysisActivityListener.removeAppStateListener(appStateListener);
        signHelper.release();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    public AppStateListener appStateListener = new AppStateListener() {
        @Override
        public void applicationForegrounded() {
            if ("polling".equals(PollingUtil.STATE.currentState)) {
                retrySign();
            }
        }

        @Override
        public void applicationBackgrounded() {
            if (signHelper != null) {
                signHelper.cancelPollingTimer();
            }
        }
    };
}
