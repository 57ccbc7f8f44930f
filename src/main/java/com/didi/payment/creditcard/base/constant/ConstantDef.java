package com.didi.payment.creditcard.base.constant;

import android.content.Context;

/**
 * The card pages' shared setting: the application context, kept once a card page starts so the
 * pages' helpers need not hold an activity.
 */
public final class ConstantDef {

    private static Context appContext;

    private ConstantDef() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
