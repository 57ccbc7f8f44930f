/*
 * Builds risk-related request headers from a static context shared by the whole process. The
 * headers carry the app name, device model, OS, app version, IP, ddfp, two Omega ids, the city id
 * and a fixed SDK version. setContext must be called first; until then getRiskHeaders returns an
 * empty map and getDdfp returns null.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DidipayRiskUtil {
    /**
     * Static state set by setContext and read by both lookup methods. No method clears it.
     */
    public static Context appContext;
    public final static String DEFAULT_VALUE = "unKnow";
    /**
     * Only the zero value matters: it gates the one-time IP read in getRiskHeaders.
     */
    public static int realIpLoadCount = 0;
    public static String realIp = DEFAULT_VALUE;

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * 获取 ddfp，未设置 Context 时返回 null
     */
    public static String getDdfp() {
        if (appContext == null) {
            return null;
        }

        return WsgSecInfo.getDdfp(appContext);
    }


    public static Map<String, String> getRiskHeaders() {
        // ConcurrentHashMap rejects null values. For that reason each string goes through
        // TextUtils.isEmpty, which also catches null, and a missing value is replaced by "unKnow".
        ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();
        if (appContext == null) {
            return headers;
        }
        // Lookups here use the application context taken from the stored one, while getDdfp passes
        // the stored context as it is.
        Context context = appContext.getApplicationContext();
        String appName = WsgSecInfo.getAppName(context);

        headers.put("x-app-name", TextUtils.isEmpty(appName) ? DEFAULT_VALUE : appName);

        String did = Omega.getOmegaId();
        headers.put("x-oid", TextUtils.isEmpty(did) ? DEFAULT_VALUE : did);

        String deviceModel = WsgSecInfo.getModel(context);
        headers.put("x-model", TextUtils.isEmpty(deviceModel) ? DEFAULT_VALUE : deviceModel);

        String osVersion = WsgSecInfo.getOsVersion(context);
        headers.put("x-os-version", TextUtils.isEmpty(osVersion) ? DEFAULT_VALUE : osVersion);

        String osType = WsgSecInfo.getOsType(context);
        headers.put("x-os-type", TextUtils.isEmpty(osType) ? DEFAULT_VALUE : osType);

        String version = WsgSecInfo.getAppVersion(context);
        headers.put("x-app-version", TextUtils.isEmpty(version) ? DEFAULT_VALUE : version);

        // The IP is read only on the first call and reused for the life of the process. Like the
        // other fields, an empty or null value is sent as "unKnow".
        if (realIpLoadCount == 0) {
            realIp = WsgSecInfo.getIp(context);
            realIpLoadCount++;
        }
        headers.put("x-real-ip", TextUtils.isEmpty(realIp) ? DEFAULT_VALUE : realIp);

        String token = WsgSecInfo.getDdfp(context);
        headers.put("x-ddfp", TextUtils.isEmpty(token) ? DEFAULT_VALUE : token);

        String oaid = Omega.getOAID();
        headers.put("x-oaid", TextUtils.isEmpty(oaid) ? DEFAULT_VALUE : oaid);

        int cityId = PayBaseParamUtil.getIntParam(context, "city_id");
        // The city id is an int, so it is always sent as digits and never as "unKnow".
        headers.put("x-city-id", String.valueOf(cityId));

        headers.put("x-sdk-version", "2.11.22");

        // Carries the same value as x-app-name.
        headers.put("x-bundle-id", TextUtils.isEmpty(appName) ? DEFAULT_VALUE : appName);

        return headers;
    }
}
