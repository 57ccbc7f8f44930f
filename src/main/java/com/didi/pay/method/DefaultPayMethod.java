/*
 * Uses PayMethod's behaviour unchanged; only the constructor is defined.
 */
package com.didi.pay.method;

import android.content.Context;

public class DefaultPayMethod extends PayMethod{
    public DefaultPayMethod(int payType, Context context) {
        super(payType, context);
    }
    
}
