package com.didi.map.sdk.assistant.net;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What every voice assistant request says about its asker: the page, the driver and the order,
 * the driver's place, and the product, access key and requester type from the assistant's config.
 * {@link #getCommonParam} gives the query parameters; the request bodies take the rest.
 */
public class CommonParam {
    public String curPage;
    public String pageProperty;
    public String driverId;
    public String driverPhone;
    public String driverToken;
    public String orderId;
    public double driverLocLat;
    public double driverLocLng;
    public String productid;
    public String accKey;
    public String requesterType;

    /** The query parameters: product, access key, requester type and the app's version and device. */
    public Map<String, Object> getCommonParam(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("productid", productid);
        params.put("acckey", accKey);
        params.put("requester_type", requesterType);
        params.put("app_version", WsgSecInfo.getAppVersionName(context));
        params.put("os_type", "android");
        params.put("imei", WsgSecInfo.getDdfp(context));
        return params;
    }
}
