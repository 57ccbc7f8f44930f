/*
 * Forwards discount changes to a listener registered in CommonUtil, after logging the request as a
 * tracking event, and returns the chosen discount to the caller on the UI thread.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.hummer.listener.ChangeDiscountListener;
import com.didi.payment.hummer.listener.ChooseDiscountListener;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.raven.RavenSdk;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GeneralNativePayMethod extends PayMethod {

    public GeneralNativePayMethod(int payType, Context context) {
        super(payType, context);
    }

    @Override
    public void changeDiscount(Map<String, Object> param, final ResultCallback callback){
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", new Gson().toJson(param));
        RavenSdk.getInstance().trackEvent("1190", "HummerNewCashierView_changeDiscount", params);
        // With no listener registered, the callback is never invoked.
        ChangeDiscountListener listener = CommonUtil.changeDiscountListener;
        if (listener != null) {
            listener.onDiscountChanged(param, new ChooseDiscountListener() {
                @Override
                public void onDiscountChosen(final Map<String, Object> discountChosen) {
                    if (callback != null) {
                        UIThreadUtil.post(new Runnable() {
                            public void run() {
                                // Status 0 with the chosen discount map as data, passed on as the
                                // listener supplied it.
                                callback.onResult(0, "成功", discountChosen);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        super.release();
    }

}
