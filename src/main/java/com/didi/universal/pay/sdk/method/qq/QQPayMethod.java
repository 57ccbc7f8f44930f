/*
 * Pay method that sends a signed order through QqPayUtil and turns the asynchronous reply into
 * mCallBack and notifyPayResult calls. isValid checks for qqParams, and isReady registers
 * qqParams.appId and checks that the app is installed and supported. pay attaches qqCallback and
 * then sends the order as JSON. release detaches the callback and unregisters the app.
 */
package com.didi.universal.pay.sdk.method.qq;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.paysdk_api.QqPayUtil;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.model.QQPayModel;
import com.didi.universal.pay.sdk.model.ThirdPayResult;

import org.json.JSONObject;

public class QQPayMethod<T extends PrepayInfo> extends PayMethod {

    public static final int RESULT_FAILURE_CODE = -1;
    public static final String CALLBACK_SCHEME_PREFIX = "qwalletpay";
    /**
     * Shared by all instances: each pay call takes the current value as serialNumber and then
     * increments it.
     */
    public static int serialCounter = 1;
    /**
     * Created in the constructor by ThirdPayFactory and used for app registration and callback
     * attachment.
     */
    private IQQPayApi mQQPayHelper;

    public QQPayMethod(Context context) {
        super(context);
        this.mQQPayHelper = ThirdPayFactory.createQQPay(context);
    }

    @Override
    public int getChannelId() {
        return 132;
    }

    @Override
    public int getPayType() {
        return 0;
    }

    private IQQPayCallback qqCallback = new IQQPayCallback() {
        @Override
        public void onPayResult(QQPayResult resp) {
            // retCode 0 reports PAY_SUCCESS. A retCode of -1 gives onError code 1, and any other
            // code, such as -2, gives onError code 5; both failure cases report PAY_FAIL.
            switch (resp.retCode) {
                case 0:
                    if (null != mCallBack) {
                        mCallBack.onComplete();
                    }
                    notifyPayResult(ThirdPayResult.PAY_SUCCESS);
                    break;
                case RESULT_FAILURE_CODE:
                    if (null != mCallBack) {
                        mCallBack.onError(1, resp.retMsg);
                    }
                    notifyPayResult(ThirdPayResult.PAY_FAIL);
                    break;
                default:
                    if (null != mCallBack) {
                        mCallBack.onError(5, resp.retMsg);
                    }
                    notifyPayResult(ThirdPayResult.PAY_FAIL);
                    break;
            }
        }
    };

    public final void registerCallback() {
        this.mQQPayHelper.setCallback(this.qqCallback);
    }

    public final boolean registerAndCheckInstalled(Context activity, String appId) {
        // The app id is stored and registered before the install check, so registration happens
        // even when the result is false.
        mAppId = appId;
        mQQPayHelper.registerApp(appId);
        boolean isInstalled = false;
        try {
            boolean installed = QqPayUtil.isInstall(activity, appId);
            boolean supportApi = QqPayUtil.isSupportApi(activity, appId);
            // Both checks must pass, and an exception from either is printed while the result
            // stays false.
            isInstalled = installed && supportApi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    @Override
    public <T> boolean isValid(T param) {
        PrepayInfo prepayInfo = (PrepayInfo) param;
        return null != prepayInfo && null != prepayInfo.qqParams;
    }

    @Override
    public <T> boolean isReady(T param) {
        PrepayInfo prepayInfo = (PrepayInfo) param;
        QQPayModel qqInfo = prepayInfo.qqParams;
        // Calls registerAndCheckInstalled, so a ready check also registers the app id as a side
        // effect.
        return registerAndCheckInstalled(mContext, qqInfo.appId);
    }

    @Override
    public void pay(PrepayInfo params) {
        registerCallback();

        QQPayModel qqInfo = params.qqParams;
        String tokenId = qqInfo.tokenId;
        String bargainorId = qqInfo.bargainorId;
        String sign = qqInfo.sign;
        String nonce = qqInfo.nonce;
        // A null or empty appId becomes empty, which makes the scheme just qwalletpay; an appId of
        // abc gives qwalletpayabc.
        final String appId = TextUtils.isEmpty(qqInfo.appId) ? "" : qqInfo.appId;
        final String serialNumber = "" + serialCounter++;
        final String callbackScheme = CALLBACK_SCHEME_PREFIX + appId;
        final String pubAcc = "";
        final String pubAccHint = "";
        final String tokenType = "HMAC-SHA1";
        // Seconds since epoch: integer division drops the milliseconds, so 5999 ms gives 5.
        final String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);

        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("serialNumber", serialNumber);
            json.put("callbackScheme", callbackScheme);
            json.put("pubAcc", pubAcc);
            json.put("pubAccHint", pubAccHint);
            json.put("nonce", nonce);
            json.put("tokenId", tokenId);
            json.put("bargainorId", bargainorId);
            json.put("sig", sign);
            json.put("sigType", tokenType);
            // Parsed back so the JSON holds a number rather than a string.
            json.put("timeStamp", Long.parseLong(timeStamp));
            QqPayUtil.pay(mContext, json.toString(), true);
        } catch (Exception e1) {
            // Any failure while building or sending is only printed, and pay then returns without
            // notifying mCallBack.
            e1.printStackTrace();
        }
    }

    @Override
    public void release() {
        super.release();
        this.mQQPayHelper.clearCallback();
        this.mQQPayHelper.unregisterApp();
    }
}
