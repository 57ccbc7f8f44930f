/*
 * Implements IWXPayApi as a thin layer over WxPayUtil: each pay or sign method checks support,
 * then calls one WxPayUtil entry point. Failures found before the call report -5, and exceptions
 * thrown by WxPayUtil report -9999999. Both go through deliverResult to the callback in
 * WXPayCallbackSingleton, which the entry activities and the dispatcher handler also feed.
 * registerApp must run first so that the app id is stored.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.paysdk_api.WxPayUtil;

import java.util.HashMap;

public class WXPayImpl implements IWXPayApi {

    public static final String logTag = "WXPay";
    public Context context;

    public WXPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public void registerApp(String appId) {
        // Ignored for a null context or empty id; otherwise both WxPayUtil and the singleton
        // receive the id.
        if (context != null && !TextUtils.isEmpty(appId)) {
            WxPayUtil.registerApp(context, appId);
            WXPayCallbackSingleton.getInstance().setAppId(appId);
            LogHelper.logWithTag(logTag, "WX registerApp = " + appId);
        }
    }

    @Deprecated
    public final String getSdkInfo(Context context) {
        return WxPayUtil.getVersion(context);
    }

    @Override
    public boolean isWXAppInstalled() {
        // Answers from WxPayUtil.isSupportFreePay. Every sign and verify method below requires
        // both this and isSignSupported, which is backed by WxPayUtil.isInstall.
        return WxPayUtil.isSupportFreePay();
    }

    @Override
    public boolean isPaySupported() {
        return WxPayUtil.isSupportPay();
    }

    @Override
    public boolean isSignSupported() {

        return WxPayUtil.isInstall();
    }

    @Override
    public void verifyWithMiniApp(String path, int programType, String finishOpenId) {
        // Reports -5 and returns without calling the SDK.
        if (!isWXAppInstalled() || !isSignSupported()) {
            LogHelper.logWithTag(logTag, "WX verifyWithMiniApp failure");
            deliverResult(-5);
            return;
        }
        try {
            WxPayUtil.signMiniProgram(path, programType, finishOpenId);
        } catch (Exception e) {
            // Any exception from the SDK call is reported as -9999999, and the exception itself is
            // not logged.
            deliverResult(-9999999);
        }
    }

    @Override
    public void signWithKey(String key, String value) {
        // Besides the two support checks, an empty key or value also reports -5.
        if (!isWXAppInstalled() || !isSignSupported() || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            LogHelper.logWithTagWarning(logTag, "WX zffSign failure");
            deliverResult(-5);
            return;
        }
        try {
            WxPayUtil.signByBusinessType(key, value);
        } catch (Exception e) {
            deliverResult(-9999999);
        }
    }

    @Override
    public void signPayload(String payload) {
        if (!isWXAppInstalled() || !isSignSupported() || TextUtils.isEmpty(payload)) {
            LogHelper.logWithTag(logTag, "WX sign failure");
            deliverResult(-5);
            return;
        }
        try {
            WxPayUtil.sign(payload);
        } catch (Exception e) {
            deliverResult(-9999999);
        }
    }

    @Override
    public void pay(HashMap<String, Object> params) {
        // Returns after reporting -5; a null map never reaches WxPayUtil.pay.
        if (!isPaySupported() || params == null) {
            LogHelper.logWithTag(logTag, "WX pay failure");
            deliverResult(-5);
            return;
        }
        try {
            // The map is passed unchanged; unlike QQPayImpl, this class reads no keys from it.
            WxPayUtil.pay(params);
        } catch (Exception e) {
            deliverResult(-9999999);
        }
    }

    @Override
    public boolean isOpenApiSupported() {
        return WxPayUtil.isSupportZZFFreePay();
    }

    @Override
    public boolean isNewPaySupported() {
        return WxPayUtil.isSupportPayHK();
    }

    @Override
    public void signNewPayload(String payload) {
        // Same guards as signPayload; only the WxPayUtil entry point differs.
        if (!isWXAppInstalled() || !isSignSupported() || TextUtils.isEmpty(payload)) {
            LogHelper.logWithTag(logTag, "WX signNew failure");
            deliverResult(-5);
            return;
        }
        try {
            WxPayUtil.signNew(payload);
        } catch (Exception e) {
            deliverResult(-9999999);
        }
    }

    @Override
    public void payV2(HashMap<String, Object> params) {
        // Gated only on isNewPaySupported, with no install or sign check, before sending the map
        // to WxPayUtil.payHK.
        if (!isNewPaySupported() || params == null) {
            LogHelper.logWithTag(logTag, "WX pay failure");
            deliverResult(-5);
            return;
        }
        try {
            WxPayUtil.payHK(params);
        } catch (Exception e) {
            deliverResult(-9999999);
        }
    }

    @Override
    public void unregisterApp() {
        // Unlike QQPayImpl.unregisterApp, this calls into WxPayUtil. The app id and callback in
        // the singleton remain.
        WxPayUtil.unregisterApp();
    }

    @Override
    public void setCallback(IWXPayCallback callback) {
        // Also hands a new handler to WXEntryDispatcher; see WXPayCallbackSingleton.setCallback.
        WXPayCallbackSingleton.getInstance().setCallback(callback);
    }

    @Override
    public void verifyDeprecated(String path, int programType, String finishOpenId) {
        // When unsupported, this reports -5 and still logs the discard message. In neither case is
        // any SDK call made.
        if (!isWXAppInstalled() || !isSignSupported()) {
            LogHelper.logWithTag(logTag, "WX verify failure");
            deliverResult(-5);
        }
        LogHelper.logWithTag(logTag, "verify was Already Discard");
    }

    @Override
    public void clearCallback() {
        // Goes through setCallback, so a fresh dispatcher handler is installed even when clearing.
        WXPayCallbackSingleton.getInstance().setCallback(null);
    }

    /**
     * 调用回调
     *
     * @param errCode
     * @param errStr
     */
    public final void deliverResult(int errCode, String... errStr) {
        WXPayResult wxPayResult = new WXPayResult();
        // Only errStr[0] is used. For example, deliverResult(-5) leaves errStr null, so the
        // callback receives errCode -5 with a null message.
        wxPayResult.errCode = errCode;
        if (errStr != null && errStr.length >= 1) {
            wxPayResult.errStr = errStr[0];
        }
        LogHelper.logWithTag(logTag, "WX onWXPayResult errCode = " + wxPayResult.errCode + " errStr = " + wxPayResult.errStr);
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayCallbackSingleton.getInstance().getCallback().onPayResult(wxPayResult);
        }
    }
}
