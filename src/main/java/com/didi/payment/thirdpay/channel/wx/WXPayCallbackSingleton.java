/*
 * Shares the app id and result callback between WXPayImpl and the entry activities through
 * SingletonHolder. Setting a callback also gives WXEntryDispatcher a DiDiWxEventHandler that
 * converts responses to WXPayResult the same way WXEntryActivity does. The handler delivers each
 * result to whatever callback this instance holds at that moment, then finishes the activity the
 * dispatcher passes in.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;

import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.util.SingletonHolder;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayCallbackSingleton {
    /**
     * Written by WXPayImpl.registerApp and read by the entry activities when they create IWXAPI.
     */
    public String   appId;
    public          IWXPayCallback callback;

    public static WXPayCallbackSingleton getInstance() {
        return SingletonHolder.getInstance(WXPayCallbackSingleton.class);
    }

    public static void release() {
        SingletonHolder.removeInstance(WXPayCallbackSingleton.class);
    }

    public String getAppId() {
        return appId;
    }

    public IWXPayCallback getCallback() {
        return callback;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setCallback(IWXPayCallback callback){
        this.callback = callback;
        // A new handler is passed to the dispatcher on every call, including setCallback(null)
        // from clearCallback. The handler does not capture the argument; it reads the field later.
        WXEntryDispatcher.setEventHandler(new DiDiWxEventHandler(){

            @Override
            public void onReq(BaseReq baseReq, Activity activity) {
                //do nothing
            }

            @Override
            public void onResp(BaseResp baseResp, Activity activity) {
                // The field is read when the response arrives, so the most recently set callback
                // on this instance receives it.
                if (callbackOf(WXPayCallbackSingleton.this) != null) {
                    WXPayResult wxPayResult = new WXPayResult();
                    if (baseResp != null) {
                        // 19: response of launching a mini program
                        if (baseResp.getType() == 19) {
                            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                            String extraData = launchMiniProgramResp.extMsg;
                            String openId = null;
                            boolean isAuth = false;
                            try {
                                JSONObject extraJSON = new JSONObject(extraData);
                                // A parse failure leaves isAuth false and openId null. If only
                                // openId is missing, isAuth keeps the value read from source.
                                isAuth = "DiDiPayAuth".equals(extraJSON.getString("source"));
                                openId = extraJSON.getString("openId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A response whose source matches the marker is reported as success
                            // (0, empty message), whatever errCode the SDK gave.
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
                        wxPayResult.errCode = -9999999;
                        wxPayResult.errStr = "resp == null";
                    }
                    callbackOf(WXPayCallbackSingleton.this).onPayResult(wxPayResult);
                }
                // Unlike the activity path, closing here depends on the dispatcher passing a
                // non-null activity.
                if (activity != null){
                    activity.finish();
                }
            }
        });
    }

    // 仅供内部调用
    public static IWXPayCallback callbackOf(WXPayCallbackSingleton singleton) {
        // Reads the field directly, so a null singleton throws NullPointerException.
        return singleton.callback;
    }
}
