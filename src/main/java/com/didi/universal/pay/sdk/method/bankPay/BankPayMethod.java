package com.didi.universal.pay.sdk.method.bankPay;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayConstant;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.visa.VisaPayMethod;

/**
 * A bank card bound to the account: the server charges it when the order is prepaid.
 */
public class BankPayMethod extends VisaPayMethod<PrepayInfo> {

    public BankPayMethod(Context context) {
        super(context, PayConstant.PayChannelItem.BANK);
    }
}
