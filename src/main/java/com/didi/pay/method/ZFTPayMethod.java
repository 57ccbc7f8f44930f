/*
 * Starts a bind flow by handing a bind type from the order map, with the context cast to Activity,
 * to PaySignUtil.signWithBindType.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.util.PaySignUtil;
import com.didi.payment.base.utils.MapParamWrapper;

import java.util.Map;

public class ZFTPayMethod extends PayMethod {

    public ZFTPayMethod(int payType, Context context) {
        super(payType, context);
    }

    @Override
    public void doSign(Map<String, Object> orderInfo, ResultCallback callback) {
        MapParamWrapper apiParam = new MapParamWrapper(orderInfo);
        // Uses 4 when bind_type is absent; when present, getInt reads it with -1 as the fallback
        // argument.
        int bindType = 4;
        if (apiParam.hasValue("bind_type")) {
            bindType = apiParam.getInt("bind_type", -1);
        }
        PaySignUtil.signWithBindType((Activity) context, bindType, callback);
    }
}
