/*
 * Pays through the DCEP channel. pay reads the DCEPModel from the PrepayInfo, packs the token and
 * order fields into a JSON string and hands it to DcepPayUtil.pay. The CallBack results are
 * forwarded to mCallBack and notifyPayResult. Failures and cancels reach mCallBack.onError through
 * a main-looper post, while success calls onComplete directly on whatever thread the callback
 * arrives on. getChannelId returns 302, the value of PayConstant.PayChannelItem.DCEP that
 * PayMethodFactory switches on.
 */
package com.didi.universal.pay.sdk.method.dcep;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.DcepPayUtil;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.DCEPModel;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;

import java.util.Map;

import org.json.JSONObject;

public class DCEPPayMethod<T extends PrepayInfo> extends PayMethod {
    public static final String TAG = "DCEPPayMethod";

    public DCEPPayMethod(Context context){
        super(context);
    }

    // Reports the error to the callback on the main thread.
    private void notifyError(final int code, final String message) {
        // The null check runs when the posted task runs, not when it is posted, so it sees
        // mCallBack as it is at that moment.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onError(code, message);
                }
            }
        });
    }

    /**
     * The method's own type parameter T shadows the class's T, and any response, null included, is
     * accepted.
     */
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
        DCEPModel dcepModel = preModel.dcepModel;
        // Without DCEP data the method returns at once, and neither mCallBack nor notifyPayResult
        // is called.
        if(dcepModel == null){
            return;
        }
        //请求三方
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mToken);
            jsonObject.put("payTicket", dcepModel.payTicket);
            jsonObject.put("merchantId", dcepModel.merchantId);
            jsonObject.put("orderNo", dcepModel.orderNo);
            jsonObject.put("channelId", "303");
            jsonObject.put("cityId", dcepModel.cityId);
            jsonObject.put("lat", dcepModel.lat);
            jsonObject.put("lng", dcepModel.lng);
            // mContext is cast to Activity, so a non-Activity context throws ClassCastException,
            // which the catch below reports as a failure.
            DcepPayUtil.pay((Activity) mContext, jsonObject.toString(), new CallBack() {
                @Override
                public void onResult(String error, Map errorCodeData) {
                    // Any result delivered here counts as a failure with code 5, the same code the
                    // catch below uses; the error text becomes the message, and errorCodeData is
                    // not read.
                    PayLogUtils.warn("PayMethod", TAG, "onFailed");
                    notifyError(5, error);
                    notifyPayResult(ThirdPayResult.PAY_FAIL);
                }

                @Override
                public void onCancel() {
                    PayLogUtils.warn("PayMethod", TAG, "onCancel");
                    notifyError(1, "");
                    notifyPayResult(ThirdPayResult.PAY_CANCEL);
                }

                @Override
                public void onSuccess() {
                    PayLogUtils.info("PayMethod", TAG, "onSuccess");
                    if (mCallBack != null) {
                        mCallBack.onComplete();
                    }
                    notifyPayResult(ThirdPayResult.PAY_SUCCESS);
                }
            });
        }catch (Exception e){
            // Catches JSON building errors and anything DcepPayUtil.pay throws synchronously, and
            // reports them the same way as an onResult failure.
            e.printStackTrace();
            notifyError(5, e.getMessage());
            notifyPayResult(ThirdPayResult.PAY_FAIL);
        }
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getChannelId() {
        return 302;
    }
}
