/*
 * Deprecated receiver for intents coming back through the opensdk IWXAPI, which parses each intent
 * and calls onReq or onResp here. onResp turns the response into a WXPayResult for the callback in
 * WXPayCallbackSingleton and then finishes; onReq only finishes. The mapping matches the handler
 * installed by WXPayCallbackSingleton.setCallback.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	public IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Uses the app id stored by WXPayImpl.registerApp. An exception from handleIntent is only
        // printed, and the activity stays open.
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
        setIntent(intent);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Without a callback no result is built, but finish() below still runs.
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult wxPayResult = new WXPayResult();
            if (baseResp != null) {
                // 19: response of launching a mini program
                if (baseResp.getType() == 19) {
                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                    String extraData = launchMiniProgramResp.extMsg;
                    String openId = null;
                    boolean isAuth = false;
                    try {
                        // If extMsg is not JSON or lacks a key, the JSONException is printed. A
                        // missing openId leaves openId null while isAuth keeps the value read from
                        // source; a missing source leaves isAuth false and openId null.
                        JSONObject extraJSON = new JSONObject(extraData);
                        isAuth = "DiDiPayAuth".equals(extraJSON.getString("source"));
                        openId = extraJSON.getString("openId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // When source matches the expected marker, the SDK's errCode is replaced. For
                    // example, a response with errCode -2 and a matching source is still reported
                    // as 0 with an empty message.
                    if (isAuth) {
                        wxPayResult.errCode = 0;
                        wxPayResult.errStr = "";
                    } else {
                        wxPayResult.errCode = baseResp.errCode;
                        wxPayResult.errStr = baseResp.errStr;
                    }
                    wxPayResult.openId = openId;
                    wxPayResult.extMsg = extraData;
                } else {
                    wxPayResult.errCode = baseResp.errCode;
                    wxPayResult.errStr = baseResp.errStr;
                    wxPayResult.transaction = baseResp.transaction;
                    wxPayResult.openId = baseResp.openId;
                }

            } else {
                // This is the same failure value that WXPayImpl reports when a WxPayUtil call
                // throws.
                wxPayResult.errCode = -9999999;
                wxPayResult.errStr = "resp == null";
            }
            WXPayCallbackSingleton.getInstance().getCallback().onPayResult(wxPayResult);
        }
        finish();
    }
}
