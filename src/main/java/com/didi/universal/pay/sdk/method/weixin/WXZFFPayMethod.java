/*
 * Starts a WeChat payment from the wxscore_params of a PrepayInfo through an IWXPayApi helper, and
 * turns the helper's asynchronous result into calls on the inherited mCallBack and
 * notifyPayResult. isReady reads the app id from wxscore_params, registers it with the helper and
 * reports whether paying is supported. pay then installs the result listener and hands the helper
 * a URL-encoded query built from the same params. release removes the listener and unregisters the
 * app.
 */
package com.didi.universal.pay.sdk.method.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.universal.pay.sdk.R;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.model.WxscoreParams;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.didi.universal.pay.sdk.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WXZFFPayMethod<T extends PrepayInfo> extends PayMethod{
    public static final int ERR_USER_CANCEL = -2;
    private IWXPayCallback wxCallback;
    private int mChannelType;
    private IWXPayApi mPayHelper;

    public WXZFFPayMethod(Context context, int channelType){
        super(context);
        // Maps errCode 0 to success, -2 (ERR_USER_CANCEL) to PAY_CANCEL with error code 1, and any
        // other value to PAY_FAIL with error code 5. The listener only receives results once
        // registerWxCallback has passed it to the helper.
        wxCallback = new IWXPayCallback() {
            @Override
            public void onPayResult(WXPayResult wxPayResult) {
                if (wxPayResult.errCode == 0) {
                    if (mCallBack != null){
                        mCallBack.onComplete();
                        LogUtil.fi("WXPayMethod", "onComplete()");
                    }
                    // Success is notified even when mCallBack is null, while the cancel and fail
                    // notifications below run only inside the mCallBack null check.
                    notifyPayResult(ThirdPayResult.PAY_SUCCESS);
                } else {
                    if (mCallBack != null) {
                        int errorCode;
                        if(wxPayResult.errCode == ERR_USER_CANCEL){
                            notifyPayResult(ThirdPayResult.PAY_CANCEL);
                            errorCode = 1;
                        }else{
                            notifyPayResult(ThirdPayResult.PAY_FAIL);
                            errorCode = 5;
                        }

                        // A null or empty errStr is replaced by a message from the app's string
                        // resources, so onError does not receive blank text from the helper.
                        if(TextUtils.isEmpty(wxPayResult.errStr)){
                            mCallBack.onError(errorCode, mContext.getResources().getString(R.string.universal_guaranty_err_loop_timeout));
                        }else{
                            mCallBack.onError(errorCode, wxPayResult.errStr);
                        }

                        LogUtil.fi("WXPayMethod", "onError code:  " + wxPayResult.errCode + ", errStr: " + wxPayResult.errStr);
                    }
                }
            }
        };

        mPayHelper = ThirdPayFactory.createWXPay(context);
        mChannelType = channelType;
    }

    /**
     * Must run before the helper reports a result, which is why pay calls it first.
     */
    public final void registerWxCallback(){
        mPayHelper.setCallback(wxCallback);
    }

    @Override
    public <T> boolean isReady(T param) {
        LogUtil.fi("WXPayMethod", "checkPaySupport");
        try{
            // Throws if param is not a PrepayInfo or its wxscore_params is null; the exception is
            // printed and rethrown rather than turned into false.
            mAppId = ((PrepayInfo) param).wxscore_params.appid;
            mPayHelper.registerApp(mAppId);
            LogUtil.fi("WXPayMethod", "mPayHelper.isSupportPay() = " + mPayHelper.isPaySupported());
            boolean resultFlag = mPayHelper.isPaySupported();
            // An unsupported result is already reported as NOT_SUPPORT here, so callers only need
            // to act on the returned flag.
            if(!resultFlag){
                notifyPayResult(ThirdPayResult.NOT_SUPPORT);
            }
            return resultFlag;
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Null or empty input yields "", so absent fields become empty query values. For example, "1
     * 2" becomes "1+2" and "a&b" becomes "a%26b". If the encoding threw, the raw content would be
     * returned.
     */
    public final String urlEncode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            return URLEncoder.encode(new String(content.getBytes(), "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public void pay(PrepayInfo orderInfo) {
        // The listener is set before signWithKey so the result of this request reaches wxCallback.
        registerWxCallback();

        WxscoreParams additionalWxscoreParams = orderInfo.wxscore_params;
        // The field order is fixed: mch_id, package, timestamp, nonce_str, sign_type, sign. Each
        // value is encoded on its own, so an "&" or "=" inside a value cannot split the query. The
        // package value is read from the mMackage field.
        String query = "mch_id=" + urlEncode(additionalWxscoreParams.mch_id) + "&package=" + urlEncode(additionalWxscoreParams.mMackage) + "&timestamp=" +
                urlEncode(additionalWxscoreParams.timestamp) + "&nonce_str=" + urlEncode(additionalWxscoreParams.nonce_str) + "&sign_type=" + urlEncode(additionalWxscoreParams.sign_type) + "&sign=" + urlEncode(additionalWxscoreParams.sign);
        // The app id was registered earlier in isReady, not here.
        mPayHelper.signWithKey(additionalWxscoreParams.miniprogram_businesstype, query);
    }


    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public int getChannelId() {
        return mChannelType;
    }

    @Override
    public void release(){
        // The listener and app registration are dropped from the helper before PayMethod.release
        // runs.
        mPayHelper.clearCallback();
        mPayHelper.unregisterApp();
        super.release();
    }


    /**
     * Checks wxscore_params, the fields that doPay reads.
     */
    @Override
    public <T> boolean isValid(T param) {
        // Only null checks are made, and a param that is not a PrepayInfo throws
        // ClassCastException instead of returning false.
        PrepayInfo orerInfo = ((PrepayInfo) param);
        if(orerInfo != null && orerInfo.wxscore_params != null){
            return true;
        }
        return false;
    }

}
