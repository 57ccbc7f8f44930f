/*
 * Fallback that PayMethodFactory returns for any channel it does not map. pay only calls
 * mCallBack.onComplete if a callback is set, every check returns true, and the pay type and
 * channel id are both 0.
 */
package com.didi.universal.pay.sdk.method.internal;

import android.content.Context;

import com.didi.universal.pay.sdk.method.model.PrepayInfo;

public class InnerPayMethod extends PayMethod {


    public InnerPayMethod(Context context) {
        super(context);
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
    public void pay(PrepayInfo preModel) {
        if (mCallBack != null) {
            mCallBack.onComplete();
        }
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public int getChannelId() {
        return 0;
    }

}
