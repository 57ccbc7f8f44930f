package com.didi.universal.pay.sdk.method.zft;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayConstant;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.visa.VisaPayMethod;

/**
 * The signed direct-pay (ZFT) account: with the withhold signed, the server charges it when the
 * order is prepaid.
 */
public class ZftPayMethod<T extends PrepayInfo> extends VisaPayMethod<T> {

    public ZftPayMethod(Context context) {
        super(context, PayConstant.PayChannelItem.ZFT);
    }
}
