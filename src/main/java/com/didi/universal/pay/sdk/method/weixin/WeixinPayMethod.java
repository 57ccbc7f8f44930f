/*
 * Drives WeChat payment through an IWXPayApi helper in two ways. pay sends the app-payment fields
 * of PrepayInfo.weixinParams as a parameter map. doMiniAppPay opens a mini program using JSON
 * taken from the bill's external channel entry whose channel_id is 320. isReady must first pick
 * and register an app id, from a PayParamObject, a PrepayInfo or a fixed default. Both payment
 * paths install the same listener, which translates the helper's WXPayResult into mCallBack and
 * notifyPayResult calls; release undoes the listener and registration.
 */
package com.didi.universal.pay.sdk.method.weixin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PayInfo;
import com.didi.universal.pay.sdk.method.model.PayParamObject;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.model.UniversalPayChannelResponse;
import com.didi.universal.pay.sdk.method.model.WeixinPayModel;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.didi.universal.pay.sdk.util.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class WeixinPayMethod<T extends PrepayInfo> extends PayMethod {
    public static final int ERR_USER_CANCEL = -2;
    private IWXPayCallback wxCallback;
    private int mChannelType;
    private IWXPayApi mPayHelper;

    public WeixinPayMethod(Context context, int channelType) {
        super(context);
        // Maps errCode 0 to success, -2 to PAY_CANCEL with error code 1, and anything else to
        // PAY_FAIL with error code 5. Here errStr is passed to onError as it is, even when null or
        // empty.
        wxCallback = new IWXPayCallback() {
            @Override
            public void onPayResult(WXPayResult wxPayResult) {
                if (wxPayResult.errCode == 0) {
                    if (mCallBack != null) {
                        mCallBack.onComplete();
                        LogUtil.fi("WXPayMethod", "onComplete()");
                    }
                    notifyPayResult(ThirdPayResult.PAY_SUCCESS);
                } else {
                    // Cancel and fail are notified only when mCallBack is set, unlike success
                    // above.
                    if (mCallBack != null) {
                        int errorCode;
                        if (wxPayResult.errCode == ERR_USER_CANCEL) {
                            notifyPayResult(ThirdPayResult.PAY_CANCEL);
                            errorCode = 1;
                        } else {
                            notifyPayResult(ThirdPayResult.PAY_FAIL);
                            errorCode = 5;
                        }

                        mCallBack.onError(errorCode, wxPayResult.errStr);
                        LogUtil.fi("WXPayMethod", "onError code:  " + wxPayResult.errCode + ", errStr: " + wxPayResult.errStr);
                    }
                }
            }
        };

        mPayHelper = ThirdPayFactory.createWXPay(context);
        mChannelType = channelType;
    }

    private void registerWxCallback() {
        mPayHelper.setCallback(wxCallback);
    }

    /**
     * Returns null in four cases: payInfo, billDetail or externalChannels is null or empty; no
     * channel-320 entry leaves a non-empty extraInfo; or extraInfo is not valid JSON, whose
     * exception is swallowed.
     */
    public final JSONObject getMiniAppExtraJson(PayInfo payInfo) {
        JSONObject jsonObject = null;
        try {
            if (payInfo != null && payInfo.billDetail != null && payInfo.billDetail.externalChannels != null && payInfo.billDetail.externalChannels.length != 0) {
                String prepayParams = "";
                UniversalPayChannelResponse[] extraInfoArray = payInfo.billDetail.externalChannels;
                // The loop has no break, so when several entries have channel_id 320 the last
                // one's extraInfo wins, even if it is empty.
                for (UniversalPayChannelResponse info : extraInfoArray) {
                    if (info.channel_id == 320) {
                        prepayParams = info.extraInfo;
                    }
                }
                if (TextUtils.isEmpty(prepayParams)) {
                    return null;
                }
                jsonObject = new JSONObject(prepayParams);
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Builds the map passed to mPayHelper.pay. Null model fields are stored as null values, since
     * HashMap permits them, and businessType is always the string "1".
     */
    public final HashMap<String, Object> toParamMap(WeixinPayModel wxPay) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appid", wxPay.appId);
        hashMap.put("partnerid", wxPay.partnerId);
        hashMap.put("prepayid", wxPay.prepayId);
        hashMap.put("noncestr", wxPay.nonceStr);
        hashMap.put("timestamp", wxPay.timestamp);
        hashMap.put("package", wxPay.packageName);
        hashMap.put("sign", wxPay.sign);
        hashMap.put("businessType", "1");
        return hashMap;
    }

    @Override
    public <T> boolean isReady(T wxParam) {
        LogUtil.fi("WXPayMethod", "checkPaySupport");
        try {
            // A PayParamObject supplies wxAppId directly. A PrepayInfo supplies weixinParams.appId
            // and throws NullPointerException if weixinParams is null. Any other type leaves
            // mAppId as it was before this call.
            if (wxParam instanceof PayParamObject) {
                mAppId = ((PayParamObject) wxParam).wxAppId;
            } else if (wxParam instanceof PrepayInfo) {
                mAppId = ((PrepayInfo) wxParam).weixinParams.appId;
            }

            // fall back to the default app id when none was provided
            if (TextUtils.isEmpty(mAppId)) {
                mAppId = "YOUR_WX_APP_ID";
            }

            // Registration must precede the support check, whose false result is also reported as
            // NOT_SUPPORT.
            mPayHelper.registerApp(mAppId);
            LogUtil.fi("WXPayMethod", "mPayHelper.isSupportPay() = " + mPayHelper.isPaySupported());
            boolean resultFlag = mPayHelper.isPaySupported();
            if (!resultFlag) {
                notifyPayResult(ThirdPayResult.NOT_SUPPORT);
            }
            return resultFlag;
        } catch (Exception e) {
            // Exceptions are printed and rethrown, so the caller sees the failure rather than a
            // false result.
            e.printStackTrace();
            throw e;
        }
    }


    @Override
    public void doMiniAppPay(PayInfo payInfo) {
        // The listener is installed before the early return, so it stays set even when no channel
        // JSON is found.
        registerWxCallback();
        JSONObject json = getMiniAppExtraJson(payInfo);
        // Missing or unparsable channel JSON is reported as PAY_FAIL without calling the helper.
        if (json == null) {
            notifyPayResult(ThirdPayResult.PAY_FAIL);
            return;
        }
        // optString returns "" when wxminiapp_code is absent. buildMiniAppUrl returns "" when
        // wxminiapp_url is absent. The helper is still called in both cases.
        String wxminiapp_code = json.optString("wxminiapp_code");
        String complement = buildMiniAppUrl(payInfo.oid, payInfo.product_id, json);
        mPayHelper.verifyWithMiniApp(wxminiapp_code, 0, complement);
    }

    /**
     * Appends two encoded JSON parameters, options and config, to wxminiapp_url. options carries
     * oid, product_id, the stored token and miniapp_prepay_params as didi_transfer; config is a
     * fixed set of flags. Returns "" for null json, an empty url or any JSON error.
     */
    public final String buildMiniAppUrl(String oid, String product_id, JSONObject json) {
        try {
            if (json == null) {
                return "";
            } else {
                String url = json.optString("wxminiapp_url");
                if (TextUtils.isEmpty(url)) {
                    return "";
                } else {
                    JSONObject options = new JSONObject();
                    options.put("oid", oid);
                    options.put("product_id", product_id);
                    options.put("token", PayBaseParamUtil.getStringParam(mContext, "token"));
                    options.put("didi_transfer", json.optString("miniapp_prepay_params"));
                    // Uri.encode percent-encodes braces, quotes, colons and commas, so each JSON
                    // object survives as one query value.
                    String optionsJSONStr = Uri.encode(options.toString());
                    JSONObject config = new JSONObject();
                    config.put("clientSource", 0);
                    config.put("scene", "traffic");
                    config.put("isAllowDoPay", true);
                    config.put("disabledRaven", true);
                    String configStr = Uri.encode(config.toString());
                    // The separator depends on whether the url already has a query. For example,
                    // "pages/pay" becomes "pages/pay?options=...&config=...", while
                    // "pages/pay?a=1" becomes "pages/pay?a=1&options=...&config=...".
                    if (url.indexOf("?") != -1) {
                        url = url + "&options=" + optionsJSONStr + "&config=" + configStr;
                    } else {
                        url = url + "?options=" + optionsJSONStr + "&config=" + configStr;
                    }
                    return url;
                }
            }
        } catch (Exception e) {
            return "";
        }
    }



    @Override
    public void pay(PrepayInfo orderInfo) {
        // The listener is set first so this payment's result reaches wxCallback, and the app id
        // must already be registered by isReady. A null weixinParams would throw
        // NullPointerException in toParamMap, which isValid checks for.
        registerWxCallback();
        WeixinPayModel wxPayResult = orderInfo.weixinParams;
        LogUtil.fi("WXPayMethod", "dopay by WX");
        mPayHelper.pay(toParamMap(wxPayResult));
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
    public void release() {
        // The listener and app registration are removed from the helper before PayMethod.release
        // runs.
        mPayHelper.clearCallback();
        mPayHelper.unregisterApp();
        super.release();
    }


    @Override
    public <T> boolean isValid(T param) {
        // Only param and weixinParams are checked; the channel JSON used by doMiniAppPay is not. A
        // param that is not a PrepayInfo throws ClassCastException.
        PrepayInfo orerInfo = ((PrepayInfo) param);
        if (orerInfo != null && orerInfo.weixinParams != null) {
            return true;
        }
        return false;
    }

}
