/*
 * Process-wide holder, reached through SingletonHolder, that keeps a WeChat app id and up to two
 * listeners and fans each WeChat response out to them. Either setter stores the app id, so the
 * last call wins. Each listener kind sits in its own field, so setting one leaves the other in
 * place. shareResult is driven by the entry handler when a response arrives, and listeners are not
 * cleared afterwards.
 */
package com.didi.sdk.wxapi;

import com.didi.sdk.util.SingletonHolder;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryCallBack {

    private String mAppId;

    private IWXShareResultListener mListener = null;
    private IWXCompleteListener mCompleteListener = null;

    private WXEntryCallBack() {

    }

    public static WXEntryCallBack getInstance() {
        return SingletonHolder.getInstance(WXEntryCallBack.class);
    }

    public void setWXEntryResultListener(String appId, IWXShareResultListener listener) {
       this.mAppId = appId;
        mListener = listener;
    }

    public void setWXEntryResultListener(String appId, IWXCompleteListener listener) {
       this.mAppId = appId;
        mCompleteListener = listener;
    }

    public String getAPPId(){
        return mAppId;
    }

    /**
     * Codes other than 0, -2, -3, -4 and -5 reach no share-listener method, but the complete
     * listener still gets the raw response.
     */
    public void shareResult(BaseResp baseResp) {
        if (mListener != null) {
            // 分享接口处理
            switch (baseResp.errCode) {
                case 0:
                    mListener.onSuccess(baseResp.errCode);
                    break;
                case -3:
                case -4:
                case -5:
                    mListener.onFail(baseResp.errCode);
                    break;
                case -2:
                    mListener.onCancel(baseResp.errCode);
                    break;
            }
        }

        if(mCompleteListener != null) {
            mCompleteListener.onComplete(baseResp);
        }
    }


    public interface IWXShareResultListener {
        void onSuccess(int code);

        void onFail(int code);

        void onCancel(int code);
    }

    public interface IWXCompleteListener {
        void onComplete(BaseResp baseResp);
    }
}
