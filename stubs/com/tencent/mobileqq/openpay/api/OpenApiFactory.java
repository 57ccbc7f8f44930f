package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * Stand-in for the QQ wallet open-pay SDK (not served). It checks for mobile QQ the way any app
 * would (is its package installed); no pay can complete here, so every answer it hands on is an
 * unpaid one (retCode -1), whatever the returning intent says.
 */
public class OpenApiFactory {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static IOpenApi getInstance(final Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                if (context == null) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return isMobileQQInstalled() && "pay".equals(apiName);
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || listener == null) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.apiName = "pay";
                response.retCode = -1;
                response.retMsg = "QQ wallet is not available";
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
