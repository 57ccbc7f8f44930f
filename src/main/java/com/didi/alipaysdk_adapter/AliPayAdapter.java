/*
 * Registered through @Service as the AliPayInter implementation, it passes each payment string to
 * Alipay's PayTask. buildPayInfo returns pay()'s string and buildPayParams returns payV2()'s map.
 */
package com.didi.alipaysdk_adapter;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.didi.drouter.annotation.Service;
import com.didi.paysdk_business_base.alipay.AliPayInter;

import java.util.Map;

@Service(alias = "ALIAS_ALIPAY", cache = 2, function = AliPayInter.class)
public class AliPayAdapter implements AliPayInter {

    @Override
    public String buildPayInfo(Activity activity, String payInfo, boolean useShowLoading) {
        // A new PayTask is built for every call, so no payment shares state with another.
        PayTask alipay = new PayTask(activity);
        return alipay.pay(payInfo, useShowLoading);
    }

    @Override
    public Map<String, String> buildPayParams(Activity activity, String payInfo, boolean useShowLoading) {
        PayTask alipay = new PayTask(activity);
        return alipay.payV2(payInfo, useShowLoading);
    }
}
