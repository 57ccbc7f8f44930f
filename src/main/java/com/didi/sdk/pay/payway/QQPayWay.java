/*
 * Checks whether the QQ mobile client is installed and supports its "pay" API, using an IOpenApi
 * that OpenApiFactory builds for the context and this class's app id constant.
 */
package com.didi.sdk.pay.payway;

import android.content.Context;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

@Deprecated
public class QQPayWay {

    private final static String sQQPayAppId = "YOUR_QQ_PAY_APP_ID";

    /**
     * Returns true only when both checks pass; each call builds a fresh IOpenApi.
     */
    public static boolean checkQQPaySupport(Context context) {
        IOpenApi api = getOpenApi(context);
        boolean isInstalled = api.isMobileQQInstalled();
        boolean isSupported = api.isMobileQQSupportApi("pay");
        return isInstalled
                && isSupported;
    }

    public static IOpenApi getOpenApi(Context context) {
        return OpenApiFactory.getInstance(context, sQQPayAppId);
    }

}
