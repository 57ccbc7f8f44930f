/*
 * Exposes UPPayAssistEx through the YunShanFuInter service, which is registered under its routing
 * alias. isAvailable passes the context and two empty strings to UPPayAssistEx.u and returns its
 * result. startSign forwards all of its arguments unchanged to UPPayAssistEx.N.
 */
package com.didi.yunshanfusdk_adapter;

import android.app.Activity;
import android.content.Context;

import com.didi.drouter.annotation.Service;
import com.didi.paysdk_business_base.yunshanfu.YunShanFuInter;
import com.unionpay.UPPayAssistEx;

@Service(alias = "ALIAS_YUNSHANFU", cache = 2 , function = { YunShanFuInter.class})
public class YunshanfuPayAdapter implements YunShanFuInter {

    @Override
    public boolean isAvailable(Context context) {
        return UPPayAssistEx.u(context, "", "") ;
    }

    @Override
    public void startPay(Activity activity, String spId, String payData, String host, String scheme, String reqId) {
    }

    @Override
    public void startSign(Activity activity, String spId, String tn, String host, String scheme) {
        UPPayAssistEx.N(activity, spId, tn, host, scheme);
    }
}
