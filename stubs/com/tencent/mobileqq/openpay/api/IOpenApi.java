package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

/**
 * Stand-in for the QQ wallet open-pay SDK (not served): the app's handle on mobile QQ.
 */
public interface IOpenApi {

    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);

    /** Reads mobile QQ's answer from the intent that returned to the app and hands it on. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
