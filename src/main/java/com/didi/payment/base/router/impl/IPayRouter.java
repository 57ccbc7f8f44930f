/*
 * Contract for each router: route handles a URL with optional params and reports through
 * RouteCallback, getUrl returns the routed URL, and RouterContainer calls destroy when it pops the
 * router.
 */
package com.didi.payment.base.router.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public interface IPayRouter {

    String INTENT_FLAG = "INTENT_FLAG";
    String URL_TYPE = "URL_TYPE";
    String REQ_CODE = "REQ_CODE";
    String COUPON = "COUPON";
    String CMB = "CMB";
    String ENTERPRISE = "ENTERPRISE";

    void route(@NonNull Context context, @NonNull String url, Map<String, Object> params, RouteCallback callback);

    String getUrl();

    void destroy();
}
