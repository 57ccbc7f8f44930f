/*
 * Converts SDK response objects into this library's own result types and forwards them to the
 * callbacks held in QQPayCallbackSingleton and WXPayCallbackSingleton. Each static entry point
 * does nothing when no callback is registered, so setCallback must run before the SDK response
 * arrives. A null response is not dropped; it is mapped to -9999999, the same code WXZFFPayImpl
 * reports when a WxPayUtil call throws. onWXResponse also recognises mini-program launch responses
 * and can turn them into a success.
 */
package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.qq.QQPayCallbackSingleton;
import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.payment.thirdpay.channel.wx.WXPayCallbackSingleton;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ThirdPayReceiver {

    /**
     * Copies retCode and retMsg unchanged; a null response becomes -9999999 with an empty message.
     */
    public static void onQQResponse(BaseResponse baseResponse) {
        if (QQPayCallbackSingleton.getInstance().getCallback() != null) {
            QQPayResult qqPayResult = new QQPayResult();
            if (baseResponse != null) {
                qqPayResult.retCode = baseResponse.retCode;
                qqPayResult.retMsg = baseResponse.retMsg;
            } else {
                qqPayResult.retCode = -9999999;
                qqPayResult.retMsg = "";
            }
            QQPayCallbackSingleton.getInstance().getCallback().onPayResult(qqPayResult);
        }
    }

    /**
     * Copies only errCode and errStr, without the type check, extMsg, transaction or openId that
     * onWXResponse handles. A null response gets an empty errStr here but "resp == null" in
     * onWXResponse, so the two can be told apart.
     */
    public static void onWXResponseBasic(BaseResp baseResp) {
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult wxPayResult = new WXPayResult();
            if (baseResp != null) {
                wxPayResult.errCode = baseResp.errCode;
                wxPayResult.errStr = baseResp.errStr;
            } else {
                wxPayResult.errCode = -9999999;
                wxPayResult.errStr = "";
            }
            WXPayCallbackSingleton.getInstance().getCallback().onPayResult(wxPayResult);
        }
    }

    public static void onWXResponse(BaseResp baseResp) {
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult wxPayResult = new WXPayResult();
            if (baseResp != null) {
                //微信小程序跳转指定场景
                if (baseResp.getType() == 19) {
                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                    String extraData = launchMiniProgramResp.extMsg;
                    boolean isAuthSuc = false;
                    try {
                        // Malformed extMsg, or JSON lacking a "source" key, throws JSONException,
                        // which is caught, leaving isAuthSuc false.
                        JSONObject jsonObject = new JSONObject(extraData);
                        String source = jsonObject.getString("source");
                        if ("DiDiPayAuth".equals(source)) {
                            isAuthSuc = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An extMsg whose source equals the expected marker forces errCode 0 and an
                    // empty errStr, whatever the SDK reported; any other source keeps the SDK's
                    // errCode and errStr. In both cases the raw extMsg is passed on.
                    if (isAuthSuc) {
                        wxPayResult.errCode = 0;
                        wxPayResult.errStr = "";
                    } else {
                        wxPayResult.errCode = baseResp.errCode;
                        wxPayResult.errStr = baseResp.errStr;
                    }
                    wxPayResult.extMsg = extraData;
                } else {
                    // Only non-mini-program responses carry transaction and openId into the
                    // result; mini-program results leave them unset.
                    wxPayResult.errCode = baseResp.errCode;
                    wxPayResult.errStr = baseResp.errStr;
                    wxPayResult.transaction = baseResp.transaction;
                    wxPayResult.openId = baseResp.openId;
                }
            } else {
                wxPayResult.errCode = -9999999;
                wxPayResult.errStr = "resp == null";
            }
            WXPayCallbackSingleton.getInstance().getCallback().onPayResult(wxPayResult);
        }
    }


}
