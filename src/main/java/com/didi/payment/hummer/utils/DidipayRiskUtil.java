/*
 * Assembles a map of device, app and network values to send as request headers. Every lookup
 * result that is null or empty is replaced by UNKNOWN_VALUE, so once a context is given each of
 * the nine header keys is present. The real IP is looked up on the first call only and kept in
 * static fields for later calls.
 */
package com.didi.payment.hummer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DidipayRiskUtil {

    public static final String UNKNOWN_VALUE = "unKnow";

    /**
     * 缓存住ip地址，减少ip调用频率.
     */
    public static String realIp = UNKNOWN_VALUE;

    /**
     * 针对realIp缓存住后调用次数统计，最多调用一次.
     */
    public static int realIpFetchCount = 0;

    public static Map<String, String> getRiskHeaders(Context context) {
        // ConcurrentHashMap rejects null values, which is one reason every put below substitutes
        // UNKNOWN_VALUE for an empty or null result.
        Map<String, String> headers = new ConcurrentHashMap<>();
        if (context == null) {
            // Without a context no lookup can run, so the caller gets an empty map, not one filled
            // with unknown values.
            return headers;
        }

        // All lookups below use the application context, not the context passed in.
        Context appContext = context.getApplicationContext();

        String appName = WsgSecInfo.n0(appContext);
        headers.put("x-app-name", TextUtils.isEmpty(appName) ? UNKNOWN_VALUE : appName);

        String omegaId = Omega.getOmegaId();
        headers.put("x-oid", TextUtils.isEmpty(omegaId) ? UNKNOWN_VALUE : omegaId);

        String model = WsgSecInfo.d0(appContext);
        headers.put("x-model", TextUtils.isEmpty(model) ? UNKNOWN_VALUE : model);

        String osVersion = WsgSecInfo.l0(appContext);
        headers.put("x-os-version", TextUtils.isEmpty(osVersion) ? UNKNOWN_VALUE : osVersion);

        String osType = WsgSecInfo.j0(appContext);
        headers.put("x-os-type", TextUtils.isEmpty(osType) ? UNKNOWN_VALUE : osType);

        String appVersion = WsgSecInfo.q(appContext);
        headers.put("x-app-version", TextUtils.isEmpty(appVersion) ? UNKNOWN_VALUE : appVersion);

        // The counter, not realIp itself, gates the fetch, because realIp starts as UNKNOWN_VALUE
        // and so would never test as unset.
        if (realIpFetchCount == 0) {
            realIp = WsgSecInfo.U(appContext);
            realIpFetchCount++;
        }
        // Like the other headers, an empty or null value is sent as the unknown value; the first
        // fetch is still kept for the rest of the process.
        headers.put("x-real-ip", TextUtils.isEmpty(realIp) ? UNKNOWN_VALUE : realIp);

        String ddfp = WsgSecInfo.C(appContext);
        headers.put("x-ddfp", TextUtils.isEmpty(ddfp) ? UNKNOWN_VALUE : ddfp);

        String oaid = Omega.getOAID();
        headers.put("x-oaid", TextUtils.isEmpty(oaid) ? UNKNOWN_VALUE : oaid);
        return headers;
    }

    public static Map<String, String> getEmptyHeaders() {
        // Returns a new mutable map on each call, so one caller's additions never show up for
        // another.
        return new HashMap<>();
    }
}
