package com.didi.universal.pay.sdk.method.change;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayConstant;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.visa.VisaPayMethod;

/**
 * The wallet's change: the server takes the fee from it when the order is prepaid, so paying
 * needs nothing from this device.
 */
public class ChangePayMethod extends VisaPayMethod<PrepayInfo> {

    public ChangePayMethod(Context context) {
        super(context, PayConstant.PayChannelItem.CHANGE);
    }
}
