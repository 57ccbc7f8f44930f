package com.didi.universal.pay.sdk.method.balance;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayConstant;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.visa.VisaPayMethod;

/**
 * The account balance: the server takes the fee from the balance when the order is prepaid, so
 * paying needs nothing from this device.
 */
public class BalanceMethod extends VisaPayMethod<PrepayInfo> {

    public BalanceMethod(Context context) {
        super(context, PayConstant.PayChannelItem.BALANCE);
    }
}
