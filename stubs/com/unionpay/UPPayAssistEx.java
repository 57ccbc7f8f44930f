package com.unionpay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the UnionPay (Yunshanfu) payment SDK, which no registry serves. It finds the
 * UnionPay app by its package; there is no UnionPay app here, so no pay or sign can be started and
 * none completes.
 */
public class UPPayAssistEx {

    static final String UNIONPAY_PACKAGE = "com.unionpay";

    /** Whether the UnionPay app that pays or signs is installed. */
    public static boolean u(Context context, String mode, String url) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(UNIONPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts a UnionPay sign or pay in the UnionPay app. Without that app nothing starts: it
     * answers -1, and the caller hears no result.
     */
    public static int N(Context context, String spId, String sysProvide, String orderInfo, String mode) {
        return -1;
    }
}
