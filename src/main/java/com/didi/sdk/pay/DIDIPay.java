/*
 * Holds the WeChat and QQ app ids and the payment result callbacks on one shared instance, so the
 * separate result screens can look them up. Registering for WeChat also installs a WeChat entry
 * handler, which passes each response to ThirdPayReceiver, then to the PayCallback, then to the
 * WeChat completion listener. QQ registration only stores its app id and listeners, and
 * QQPayEntryActivity reads them back when a QQ result arrives. The PayCallback is one field shared
 * by both channels, so registering either channel replaces or clears the callback set for the
 * other.
 */
package com.didi.sdk.pay;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.didi.payment.thirdpay.openapi.ThirdPayReceiver;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * Pay SDK入口类。
 *
 */
public class DIDIPay {

    private String mWXAppId;
    private String mQQAppId;
    private PayCallback mPayCallback;
    private IWXPayCompleteListener mIWXPayCompleteListener;
    private QQPayCompleteListener mQQPayCompleteListener;

    private DIDIPay() {

    }

    /**
     * Callers reach the stored app ids and callbacks through the instance this returns.
     */
    public static DIDIPay getInstance() {
        return SingletonHolder.getInstance(DIDIPay.class);
    }

    /**
     * The handler is replaced on every WeChat registration. It reads the callback fields when a
     * response arrives, not when it is installed, so later unregister calls still take effect.
     */
    private void registerWXEntryDispatcher() {
        WXEntryDispatcher.setEventHandler(new DiDiWxEventHandler() {
            @Override
            public void onReq(BaseReq req, Activity activity) {

            }

            @Override
            public void onResp(BaseResp resp, Activity activity) {
                // A null response is still forwarded to ThirdPayReceiver, but the method returns
                // before any callback runs or the activity is finished.
                if (resp == null) {
                    ThirdPayReceiver.onWXResponseBasic(null);
                    return;
                } else {
                    ThirdPayReceiver.onWXResponseBasic(resp);
                    // Only ERR_OK counts as success. Any other code, such as a user cancel, goes
                    // to onFail with WeChat's own code and message.
                    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                        if (mPayCallback != null) {
                            mPayCallback.onSuccess();
                        }
                    } else if (mPayCallback != null) {
                        mPayCallback.onFail(resp.errCode, resp.errStr);
                    }
                    if(mIWXPayCompleteListener!=null){
                        mIWXPayCompleteListener.onComplete(resp);
                    }
                }
                activity.finish();
            }
        });
    }

    public void unRegisterPayCallback() {
        this.mPayCallback = null;
    }

    public void unRegisterWXPayCallback() {
        this.mIWXPayCompleteListener=null;
    }

    /**
     * Each WeChat overload keeps one result target: this one clears the completion listener, and
     * the other clears the PayCallback.
     */
    public void registerWXPayCallback(String wxAppId, PayCallback payCallback) {
        this.mWXAppId = wxAppId;
        this.mPayCallback = payCallback;
        this.mIWXPayCompleteListener = null;
        registerWXEntryDispatcher();
    }

    public void registerWXPayCallback(String wxAppId, IWXPayCompleteListener iwxPayCompleteListener) {
        this.mWXAppId = wxAppId;
        this.mIWXPayCompleteListener = iwxPayCompleteListener;
        this.mPayCallback = null;
        registerWXEntryDispatcher();
    }

    /**
     * Clearing mPayCallback here also removes a PayCallback that was registered for WeChat.
     */
    public void registerQQPayCallback(String qqAppId, QQPayCompleteListener qqPayCompleteListener) {
        this.mQQAppId = qqAppId;
        this.mQQPayCompleteListener = qqPayCompleteListener;
        this.mPayCallback = null;
    }

    public void registerQQPayCallback(String qqAppId, PayCallback payCallback) {
        this.mQQAppId = qqAppId;
        this.mPayCallback = payCallback;
        this.mQQPayCompleteListener = null;
    }

    public void unRegisterQQPayCallback(){
        this.mQQPayCompleteListener=null;
    }

    public String getWXAppId() {
        return mWXAppId;
    }

    public String getQQAppID() {
        return mQQAppId;
    }

    @Nullable
    public PayCallback getPayCallback() {
        return mPayCallback;
    }
    @Nullable
    public IWXPayCompleteListener getIWXPayCompleteListener(){
        return mIWXPayCompleteListener;
    }

    @Nullable
    public QQPayCompleteListener getQQPayCompleteListener(){
        return mQQPayCompleteListener;
    }

    public interface PayCallback {

        void onSuccess();

        void onFail(int err_code, String err_str);

    }

    public interface IWXPayCompleteListener {
        void onComplete(BaseResp baseResp);
    }


    public interface QQPayCompleteListener {
        void onComplete(BaseResponse baseResp);
    }

}
