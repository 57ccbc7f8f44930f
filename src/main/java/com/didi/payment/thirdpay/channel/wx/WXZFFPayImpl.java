/*
 * Adapts the IWXPayApi contract onto the static WxPayUtil helper. Capability checks forward
 * straight to WxPayUtil. Each pay, sign or verify method first tests capabilities and arguments,
 * then hands the request to WxPayUtil. This class reports only failures: a failed precondition or
 * an exception from WxPayUtil becomes a WXPayResult, pushed synchronously to the callback held in
 * WXPayCallbackSingleton, which ThirdPayReceiver also uses for SDK responses. That callback is
 * shared process-wide, so setCallback must run before any operation, or early failures are only
 * logged.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.paysdk_api.WxPayUtil;

import java.util.HashMap;

public class WXZFFPayImpl implements IWXPayApi {
    public static final String TAG = "WXPay";

    /**
     * Read only by registerApp; when it is null, registration is skipped without any callback.
     */
    public Context context;

    public WXZFFPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isWXAppInstalled() {
        return WxPayUtil.isSupportFreePay();
    }

    @Override
    public boolean isPaySupported() {
        return WxPayUtil.isSupportPay();
    }

    @Override
    public boolean isNewPaySupported() {
        return WxPayUtil.isSupportPayHK();
    }

    @Override
    public boolean isOpenApiSupported() {
        return WxPayUtil.isSupportZZFFreePay();
    }

    @Override
    public boolean isSignSupported() {
        return WxPayUtil.isInstall();
    }

    /**
     * Needs both isWXAppInstalled and isPaySupported plus non-empty ids. For example, an openId of
     * "" reports -5 and never reaches WxPayUtil, while an exception from signByBusinessType
     * reports -9999999.
     */
    @Override
    public void signWithKey(String openId, String operId) {
        if (!isWXAppInstalled() || !isPaySupported() || TextUtils.isEmpty(openId) || TextUtils.isEmpty(operId)) {
            LogHelper.logWithTag(TAG, "WX zffSign failure");
            notifyResult(-5);
            return;
        }
        try {
            WxPayUtil.signByBusinessType(openId, operId);
        } catch (Exception e) {
            LogHelper.logWithTag(TAG, "WX sign failure");
            notifyResult(-9999999);
        }
    }

    /**
     * Replaces the single callback in WXPayCallbackSingleton, so the change also affects
     * ThirdPayReceiver and any other instance that uses that singleton.
     */
    @Override
    public void setCallback(IWXPayCallback callback) {
        WXPayCallbackSingleton.getInstance().setCallback(callback);
    }

    /**
     * After clearing, notifyResult and ThirdPayReceiver find no callback, so results are only
     * logged or dropped.
     */
    @Override
    public void clearCallback() {
        WXPayCallbackSingleton.getInstance().setCallback(null);
    }

    /**
     * A null context or an empty appid makes this a silent no-op; on success the appid is also
     * stored in the singleton.
     */
    @Override
    public void registerApp(String appid) {
        if (context != null && !TextUtils.isEmpty(appid)) {
            WxPayUtil.registerApp(context, appid);
            WXPayCallbackSingleton.getInstance().setAppId(appid);
            LogHelper.logWithTag(TAG, "WX registerApp = " + appid);
        }
    }

    @Override
    public void unregisterApp() {
        WxPayUtil.unregisterApp();
    }

    @Deprecated
    private String getWxPayInfo(Context context) {
        return WxPayUtil.getVersion(context);
    }

    /**
     * Gated only by isSignSupported, not by the checks the sign methods use; a null map reports
     * -5, and a throwing WxPayUtil.pay reports -9999999.
     */
    @Override
    public void pay(HashMap<String, Object> formObj) {
        if (!isSignSupported() || formObj == null) {
            LogHelper.logWithTag(TAG, "WX pay failure");
            notifyResult(-5);
            return;
        }
        try {
            WxPayUtil.pay(formObj);
        } catch (Exception e) {
            LogHelper.logWithTag(TAG, "WX pay failure");
            notifyResult(-9999999);
        }
    }

    /**
     * Unlike pay, an exception from payHK is reported as -5 and is not logged, so the error code
     * alone does not separate it from a failed precondition.
     */
    @Override
    public void payV2(HashMap<String, Object> formObj) {
        if (!isNewPaySupported() || formObj == null) {
            LogHelper.logWithTag(TAG, "WX pay failure");
            notifyResult(-5);
            return;
        }
        try {
            WxPayUtil.payHK(formObj);
        } catch (Exception e) {
            notifyResult(-5);
        }
    }

    /**
     * Never calls WxPayUtil; a failed capability check reports -5, and the discard message is
     * logged in both cases.
     */
    @Override
    public void verifyDeprecated(String username, int mini_type, String pagetype) {
        if (!isWXAppInstalled() || !isPaySupported()) {
            LogHelper.logWithTag(TAG, "WX verify failure");
            notifyResult(-5);
        }
        LogHelper.logWithTag(TAG, "verify was Already Discard");
    }

    /**
     * Only capabilities are checked; the three arguments go to signMiniProgram unvalidated.
     */
    @Override
    public void verifyWithMiniApp(String username, int mini_type, String pagetype) {
        if (!isWXAppInstalled() || !isPaySupported()) {
            LogHelper.logWithTag(TAG, "WX verifyWithMiniApp failure");
            notifyResult(-5);
            return;
        }
        try {
            WxPayUtil.signMiniProgram(username, mini_type, pagetype);
        } catch (Exception e) {
            LogHelper.logWithTag(TAG, "WX verifyWithMiniApp failure");
            notifyResult(-9999999);
        }
    }

    @Override
    public void signPayload(String payLoad) {
        if (!isWXAppInstalled() || !isPaySupported() || TextUtils.isEmpty(payLoad)) {
            LogHelper.logWithTag(TAG, "WX sign failure");
            notifyResult(-5);
            return;
        }
        try {
            WxPayUtil.sign(payLoad);
        } catch (Exception e) {
            LogHelper.logWithTag(TAG, "WX sign failure");
            notifyResult(-9999999);
        }
    }

    /**
     * Same gate and error codes as signPayload, but forwards to WxPayUtil.signNew.
     */
    @Override
    public void signNewPayload(String payLoad) {
        if (!isWXAppInstalled() || !isPaySupported() || TextUtils.isEmpty(payLoad)) {
            LogHelper.logWithTag(TAG, "WX signNew failure");
            notifyResult(-5);
            return;
        }
        try {
            WxPayUtil.signNew(payLoad);
        } catch (Exception e) {
            LogHelper.logWithTag(TAG, "WX sign failure");
            notifyResult(-9999999);
        }
    }

    /**
     * Only the first optional message is used; no shown caller passes one, so errStr keeps its
     * WXPayResult default. Without a registered callback, the result is only logged.
     */
    private void notifyResult(int errCode, String... errMsg) {
        WXPayResult result = new WXPayResult();
        result.errCode = errCode;
        if (errMsg != null && errMsg.length >= 1) {
            result.errStr = errMsg[0];
        }
        LogHelper.logWithTag(TAG, "WX onWXPayResult errCode = " + result.errCode + " errStr = " + result.errStr);
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayCallbackSingleton.getInstance().getCallback().onPayResult(result);
        }
    }
}
