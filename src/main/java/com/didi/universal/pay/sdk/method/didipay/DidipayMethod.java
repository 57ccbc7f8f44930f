/*
 * Pays through DiDiPayUtil.startPay. pay turns the DidipayModel inside the PrepayInfo into a JSON
 * string of merchant, nonce, trade, prepay, signature and timestamp fields, plus a device number
 * and optional UTM info. The result callbacks are forwarded to mCallBack and notifyPayResult:
 * failure and cancel reach onError through a main-looper post, and success calls onComplete
 * directly. The UTM info is fixed at construction, and PayMethodFactory passes
 * PayParamObject.didipayUtmInfo, which may be null.
 */
package com.didi.universal.pay.sdk.method.didipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.DidipayModel;
import com.didi.universal.pay.sdk.method.model.DidipayUtmInfo;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.google.gson.Gson;

import org.json.JSONObject;

public class DidipayMethod<T extends PrepayInfo> extends PayMethod {
    public static final String TAG = "DidipayMethod";

    /**
     * Optional; when it is null the request carries no utmInfo key.
     */
    private DidipayUtmInfo mUtmInfo;

    public DidipayMethod(Context context) {
        // Same as passing null UTM info, which logs a warning but is otherwise allowed.
        this(context, null);
    }

    public DidipayMethod(Context context, DidipayUtmInfo utmInfo) {
        super(context);
        this.mUtmInfo = utmInfo;
        if (utmInfo == null) {
            PayLogUtils.warn("PayMethod", TAG, "DidipayMethod created, utmInfo not assigned.");
        } else {
            PayLogUtils.info("PayMethod", TAG, "DidipayMethod created, utmInfo: " + mUtmInfo);
        }
    }

    // Reports the error to the callback on the main thread.
    private void notifyError(final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onError(code, message);
                }
            }
        });
    }

    @Override
    public <T> boolean isValid(T response) {
        return true;
    }

    @Override
    public <T> boolean isReady(T response) {
        return true;
    }

    @Override
    public void pay(final PrepayInfo preModel) {
        DidipayModel ddpayModel = preModel.ddpayModel;
        // Without pay data nothing is sent and no callback fires.
        if (ddpayModel == null) {
            return;
        }
        //请求三方
        try {
            JSONObject jsonObject = new JSONObject();
            // Prefixing "" turns each value into a string, so numbers are sent as text and a null
            // field becomes the text "null".
            jsonObject.put("merchant_id", "" + ddpayModel.merchant_id);
            jsonObject.put("noncestr", "" + ddpayModel.nonceStr);
            jsonObject.put("out_trade_no", "" + ddpayModel.out_trade_no);
            jsonObject.put("prepay_id", "" + ddpayModel.prepayid);
            jsonObject.put("sign", "" + ddpayModel.sign);
            // sign_type is put without the prefix, so its value keeps its own type and is not
            // turned into text.
            jsonObject.put("sign_type", ddpayModel.sign_type);
            jsonObject.put("timestamp", "" + ddpayModel.timeStamp);
            // A failed device-number lookup does not stop the payment: the request is still sent
            // with an empty device_no.
            try {
                jsonObject.put("device_no", PayBaseParamUtil.getStringParam(mContext, "suuid"));
            } catch (Exception e) {
                e.printStackTrace();
                jsonObject.put("device_no", "");
            }
            if (mUtmInfo != null) {
                // Gson serializes mUtmInfo and the text is parsed back, so utmInfo is nested as a
                // JSON object rather than embedded as a string.
                jsonObject.put("utmInfo", new JSONObject(new Gson().toJson(mUtmInfo)));
            }

            // Unlike the DCEP method, mContext is passed as a plain Context with no cast to
            // Activity.
            DiDiPayUtil.startPay(mContext, jsonObject.toString(), new DiDiPayCallBack() {
                @Override
                public void onSuccess() {
                    PayLogUtils.info("PayMethod", TAG, "onSuccess");
                    if (mCallBack != null) {
                        mCallBack.onComplete();
                    }
                    //callback with thirdPayResult of SUCCESS.
                    notifyPayResult(ThirdPayResult.PAY_SUCCESS);
                }

                @Override
                public void onFailed() {
                    // Failure reports code 0 with an empty message, and cancel reports code 1.
                    PayLogUtils.warn("PayMethod", TAG, "onFailed");
                    //callback with thirdPayResult of PAY_FAIL.
                    notifyError(0, "");
                    notifyPayResult(ThirdPayResult.PAY_FAIL);
                }

                @Override
                public void onCancel() {
                    PayLogUtils.warn("PayMethod", TAG, "onCancel");
                    //callback with thirdPayResult of PAY_CANCEL.
                    notifyError(1, "");
                    notifyPayResult(ThirdPayResult.PAY_CANCEL);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getPayType() {
        return 0;
    }

    /**
     * 166 matches PayConstant.PayChannelItem.DIDIPAY, the factory case that creates this class.
     */
    @Override
    public int getChannelId() {
        return 166;
    }
}
