/*
 * Gathers device, app and attribution values into a map of request headers prefixed x-. The
 * context comes from the task-info service when one is registered and otherwise falls back to the
 * one given to setContext. The task-info service, the init service and the IBizParam provider are
 * looked up lazily and cached in static fields that every method shares. getCityId walks these
 * providers in a fixed order, and buildRiskHeaders adds most values only when they are non-empty.
 */
package com.garmetro.finance.dcep.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.IDidiPayInitService;
import com.didi.didipay.pay.service.DidipayServiceManger;
import com.didi.didipay.pay.service.IDidipayTaskInfoService;
import com.didi.didipay.pay.util.DidipayCommUtils;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.valrelin.function.logger.PayLogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DidipayRiskUtil {

    public static final String UNKNOWN_VALUE = "unKnow";
    public static Context context;

    /**
     * Returns null when neither the task-info service nor setContext supplies a context.
     */
    public static String getDdfp() {
        Context context = getContext();

        if (context == null) {
            return null;
        }
        return DidipayCommUtils.getSecInfo(context);
    }

    /**
     * Tries, in order, the cached IBizParam, the cached init service's biz param, a freshly loaded
     * IBizParam, then a freshly loaded init service, and returns the first non-empty city id. A
     * loader failure is logged and falls through to the next step.
     */
    public static String getCityId() {
        if (bizParam != null && !TextUtils.isEmpty(bizParam.cityId())) {
            return bizParam.cityId();
        }

        if (initService != null && initService.getBizParam() != null && !TextUtils.isEmpty(initService.getBizParam().cityId())) {
            return initService.getBizParam().cityId();
        }

        try {
            ServiceLoader<IBizParam> serviceLoader = ServiceLoader.load(IBizParam.class);
            // Cached even when its city id is empty, so later calls check this provider first
            // without reloading it.
            bizParam = serviceLoader.get();
            if (bizParam != null && !TextUtils.isEmpty(bizParam.cityId())) {
                return bizParam.cityId();
            }
        } catch (Exception e) {
            PayLogUtil.d("DidiPayRiskUtil", "getRiskParams", "ServiceLoader.load(IBizParam.class) exception, msg=" + e.getMessage());
        }

        try {
            ServiceLoader<IDidiPayInitService> serviceLoader = ServiceLoader.load(IDidiPayInitService.class);
            initService = serviceLoader.get();

            if (initService != null) {
                // As the last resort, returns the init service's city id even when it is empty, or
                // null when the service has no biz param.
                return initService.getBizParam() != null ? initService.getBizParam().cityId() : null;
            }
        } catch (Exception e) {
            PayLogUtil.d("DidiPayRiskUtil", "getRiskParams", "ServiceLoader.load(IDidiPayInitService.class) exception, msg=" + e.getMessage());
        }
        return null;
    }

    public static Map<String, String> getUtmInfo() {
        // A null lookup is not cached, so the service manager is asked again on each call until it
        // returns a service.
        if (taskInfoService == null) {
            taskInfoService = DidipayServiceManger.getTaskInfoService();
        }
        if (taskInfoService == null) {
            return null;
        }
        return taskInfoService.getUtmInfo();
    }

    public static String getOaid() {
        try {
            return Omega.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Context getContext() {
        if (taskInfoService == null) {
            taskInfoService = DidipayServiceManger.getTaskInfoService();
        }
        return (taskInfoService != null && taskInfoService.getContext() != null) ? taskInfoService.getContext() : context;
    }

    public static void setContext(Context context) {
        DidipayRiskUtil.context = context;
    }

    public static IDidipayTaskInfoService taskInfoService = null;
    public static IDidiPayInitService initService = null;
    public static IBizParam bizParam = null;

    public static Map<String, String> getRiskHeaders() {
        return buildRiskHeaders(getContext());
    }

    public static Map<String, String> buildRiskHeaders(Context context) {
        // ConcurrentHashMap rejects null values, so each isEmpty check, which treats null as
        // empty, also keeps a missing value from throwing on put.
        Map<String, String> riskMap = new ConcurrentHashMap<>();

        if (context == null) {
            return riskMap;
        }

        // Every lookup below uses the application context, whatever kind of context was passed in.
        context = context.getApplicationContext();

        String appName = WsgSecInfo.n0(context);

        if (!TextUtils.isEmpty(appName)) {
            riskMap.put("x-app-name", appName);
        }

        String oid = Omega.getOmegaId();

        if (!TextUtils.isEmpty(oid)) {
            riskMap.put("x-oid", oid);
        }

        String model = WsgSecInfo.d0(context);

        if (!TextUtils.isEmpty(model)) {
            riskMap.put("x-model", model);
        }

        String osVersion = WsgSecInfo.l0(context);

        if (!TextUtils.isEmpty(osVersion)) {
            riskMap.put("x-os-version", osVersion);
        }

        String osType = WsgSecInfo.j0(context);

        if (!TextUtils.isEmpty(osType)) {
            riskMap.put("x-os-type", osType);
        }

        String ver = WsgSecInfo.q(context);

        if (!TextUtils.isEmpty(ver)) {
            riskMap.put("x-app-version", ver);
        }

        String ddfp = DidipayCommUtils.getSecInfo(context);

        if (!TextUtils.isEmpty(ddfp)) {
            riskMap.put("x-ddfp", ddfp);
        }

        String oaid = getOaid();

        if (!TextUtils.isEmpty(oaid)) {
            riskMap.put("x-oaid", oaid);
        }

        // Added unconditionally, while every other header depends on its source being non-empty.
        riskMap.put("x-sdk-version", "1.1.3");

        String cityId = DidipayRiskUtil.getCityId();

        if (!TextUtils.isEmpty(cityId)) {
            riskMap.put("x-city-id", cityId);
        }

        // Only five entries are copied, each to a fixed header, from utmSource to x-utm-source
        // through channelId to x-channel-id; any other entries are ignored.
        Map<String, String> utmInfo = DidipayRiskUtil.getUtmInfo();

        if (utmInfo != null) {

            if (!TextUtils.isEmpty(utmInfo.get("utmSource"))) {
                riskMap.put("x-utm-source", utmInfo.get("utmSource"));
            }

            if (!TextUtils.isEmpty(utmInfo.get("utmMedium"))) {
                riskMap.put("x-utm-medium", utmInfo.get("utmMedium"));
            }

            if (!TextUtils.isEmpty(utmInfo.get("utmCampaign"))) {
                riskMap.put("x-utm-campaign", utmInfo.get("utmCampaign"));
            }

            if (!TextUtils.isEmpty(utmInfo.get("utmContent"))) {
                riskMap.put("x-utm-content", utmInfo.get("utmContent"));
            }

            if (!TextUtils.isEmpty(utmInfo.get("channelId"))) {
                riskMap.put("x-channel-id", utmInfo.get("channelId"));
            }
        }

        return riskMap;
    }

}
