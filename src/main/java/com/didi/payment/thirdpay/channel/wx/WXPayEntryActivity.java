/*
 * Receives intents returned through the opensdk IWXAPI, built with the app id from
 * WXPayCallbackSingleton, and forwards each response as a WXPayResult to the stored callback
 * before finishing. Unlike WXEntryActivity, it maps every response type the same way, with no mini
 * program case.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.util.LogHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String logTag = "WXPay";
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logWithTag(logTag, "WXPay onCreate");

        // Portrait is requested on all API levels except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // If registerApp has not run, the app id passed here is null.
        api = WXAPIFactory.createWXAPI(this, WXPayCallbackSingleton.getInstance().getAppId());
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.logWithTag(logTag, "WXPay onNewIntent");
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogHelper.logWithTag(logTag, "WXPay onReq");
        // Requests are ignored; the activity closes at once.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogHelper.logWithTag(logTag, "WXPay onOpenResponse");
        // Without a callback the response is dropped, but the activity still finishes.
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult wxPayResult = new WXPayResult();
            if (baseResp != null) {
                wxPayResult.errCode = baseResp.errCode;
                wxPayResult.errStr = baseResp.errStr;
                wxPayResult.transaction = baseResp.transaction;
                wxPayResult.openId = baseResp.openId;
            } else {
                // -9999999 is also what WXPayImpl reports when a WxPayUtil call throws.
                wxPayResult.errCode = -9999999;
                wxPayResult.errStr = "resp == null";
            }
            WXPayCallbackSingleton.getInstance().getCallback().onPayResult(wxPayResult);
        }
        finish();
    }
}
