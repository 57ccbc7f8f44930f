/*
 * Looks up the installed package com.tencent.mm with its signing certificates and logs each one as
 * lowercase text from Signature.toCharsString. Nothing is compared or returned. A null package
 * info or a null signature array ends the method after a log line.
 */
package com.didi.payment.thirdpay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class WXPackageUtil {
    public static final String TAG = "WXPackageUtil";

    public static void validateSignature(Context context) {
        PackageInfo packageInfo = null;
        try {
            LogHelper.logWithTag(TAG, "validate WX signature start，");
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                LogHelper.logWithTag(TAG, "WX packageInfo is null");
                return;
            }

            Signature[] signatures = packageInfo.signatures;
            if (signatures == null) {
                LogHelper.logWithTag(TAG, "WX signatures is null");
                return;
            }

            for (Signature cur : signatures) {
                LogHelper.logWithTag(TAG, "check signature:" + cur.toCharsString().toLowerCase());
            }
        } catch (Exception e) {
            // A package that is not installed raises NameNotFoundException and ends up here.
            LogHelper.logWithTag(TAG, "get WX packageInfo error");
        }
    }
}
