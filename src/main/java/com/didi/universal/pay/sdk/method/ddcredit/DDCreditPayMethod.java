/*
 * Credit channel method that finishes at once: pay calls mCallBack.onComplete if a callback is
 * set, without sending any request or calling notifyPayResult. getChannelId returns 161, which
 * matches PayConstant.PayChannelItem.DDCREDIT, and getPayType returns 102.
 */
package com.didi.universal.pay.sdk.method.ddcredit;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;

public class DDCreditPayMethod<T extends PrepayInfo> extends PayMethod {
    
    public DDCreditPayMethod(Context context){
        super(context);
    }

    @Override
    public int getPayType() {
        return 102;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getChannelId() {
        return 161;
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
        if(mCallBack!=null){
            mCallBack.onComplete();
        }
    }
}
