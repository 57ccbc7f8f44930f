package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the UnionPay payment plug-in (UPPay), which no registry serves. u tells whether
 * UnionPay's app is installed; N, which hands an order to that app, pays nothing here: no
 * UnionPay app or service can be had, so nothing opens and no payment or signing is made.
 */
public class UPPayAssistEx {

    private static final String UNIONPAY_APP = "com.unionpay";

    public static boolean u(Context context, String mode, String orderInfo) {
        try {
            context.getPackageManager().getPackageInfo(UNIONPAY_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void N(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
    }
}
