/*
 * Bridges two cashier requests to native code. bindCardManage turns an optional bindType string
 * into a VisaSignParam that also asks for the card-management page, then hands it to
 * PaySignUtil.signVisa. onlyCallTaxi reports the incoming p_api_data to RavenSdk, forwards it to
 * the static listener in CommonUtil if one is set, and then answers code 0.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.model.VisaSignParam;
import com.didi.pay.util.PaySignUtil;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.hummer.listener.OnlyCallTaxiListener;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public class TravelNativePayMethod extends PayMethod {
    public TravelNativePayMethod(int payType, Context context) {
        super(payType, context);
    }

    /**
     * The result is posted to the UI thread, so cb runs later even when this is called on the UI
     * thread; a null cb drops the result.
     */
    private void notifyResult(final int code, final String msg, final ResultCallback cb) {
        if (null != cb) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    cb.onResult(code, msg, null);
                }
            });
        }
    }


    @Override
    public void bindCardManage(Map<String, Object> params, ResultCallback cb) {
        int bindType;
        if (params != null && params.containsKey("bindType")) {
            // bindType arrives as a String; null params or an absent key fall back to 4, and a
            // non-numeric value makes parseInt throw here.
            bindType = Integer.parseInt((String) params.get("bindType"));
        } else {
            bindType = 4;
        }
        VisaSignParam param = new VisaSignParam();
        param.bindType = bindType;
        param.channelId = payType;
        param.isShowManagerCardPage = true;
        PaySignUtil.signVisa((Activity)context, param, cb);
    }

    @Override
    public void onlyCallTaxi(final Map<String, Object> params, final ResultCallback cb) {
        final String api_data = (String) params.get("p_api_data");

        // 上报传入的参数
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("p_api_data", api_data);
        RavenSdk.getInstance().trackEvent("1190", "HummerNewCashierView_onlyCallTaxi", extra);

        // 调用回调
        OnlyCallTaxiListener listener = CommonUtil.onlyCallTaxiListener;
        if (listener != null) {
            listener.onCallTaxi(api_data);
        }

        // 通知结果
        notifyResult(0, "成功", cb);
    }

    @Override
    public void release() {
        super.release();
    }
}
