/*
 * Collects risk-control parameters as string headers for network requests: app and device values
 * from WsgSecInfo, Omega ids, a fixed SDK version, a city id and UTM fields from
 * DidipayHttpManager. getCityId tries a static IBizParam first, then the static init service, then
 * ServiceLoader lookups whose results are kept in those static fields for later calls. Each
 * missing or empty value becomes UNKNOWN. A null context gives an empty map.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.IDidiPayInitService;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 风控参数收集
 */

public class DidipayRiskUtil {
    // 未知默认值
    public static final String UNKNOWN = "unKnow";

    // 提供城市id的业务参数
    public static IBizParam bizParam;
    /**
     * Like bizParam, this is filled either by callers or by getCityId's ServiceLoader fallback,
     * and later calls reuse whatever was stored.
     */
    public static IDidiPayInitService initService;

    /**
     * 获取cityId
     */
    public static String getCityId() {
        String cityId = null;
        // Order of sources: the static bizParam, then the init service's biz param, each used only
        // if its city id is non-empty; only after both fail are ServiceLoader lookups tried.
        if (bizParam != null && !TextUtils.isEmpty(bizParam.cityId())) {
            return bizParam.cityId();
        } else if (initService != null && initService.getBizParam() != null && !TextUtils.isEmpty(initService.getBizParam().cityId())) {
            return initService.getBizParam().cityId();
        } else {
            try {
                // The loaded instance is stored even when its city id is empty, so later calls
                // check it first; an exception is logged and the next source is tried.
                IBizParam p = ServiceLoader.load(IBizParam.class).get();
                bizParam = p;
                if (p != null && !TextUtils.isEmpty(p.cityId())) {
                    return p.cityId();
                }
            } catch (Exception ex) {
                LoggerFactory.getLogger("DidiPayRiskUtil").error("getRiskParams", "ServiceLoader.load(IBizParam.class) exception, msg="+ex.getMessage());
            }

            try {
                // This last source returns its city id as is, which can still be null or empty;
                // buildRiskParams maps that to UNKNOWN.
                IDidiPayInitService s = ServiceLoader.load(IDidiPayInitService.class).get();
                initService = s;
                if (s != null) {
                    if (s.getBizParam() != null) {
                        return initService.getBizParam().cityId();
                    }
                }
            } catch (Exception ex) {
                LoggerFactory.getLogger("DidiPayRiskUtil").error("getRiskParams", "ServiceLoader.load(IDidiPayInitService.class) exception, msg="+ex.getMessage());
            }
        }
        // Reached only when every source failed, so the result is null.
        return cityId;
    }

    /**
     * 获取上下文
     */
    public static Context getContext() {
        return DidipayAPI.getAppContext();
    }

    /**
     * 获取oaid
     */
    public static String getOaid() {
        String result = null;
        try {
            // Any exception from Omega.getOAID() is printed and null is returned, which
            // buildRiskParams records as UNKNOWN.
            result = Omega.getOAID();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static Map<String, String> getRiskParams() {
        return buildRiskParams(getContext());
    }

    public static Map<String, String> buildRiskParams(Context context) {
        // ConcurrentHashMap rejects null values, so every put below swaps empty or null values for
        // UNKNOWN; passing null to put would throw.
        Map<String, String> riskParams = new ConcurrentHashMap<>();
        if (context == null) {
            return riskParams;
        }
        // All WsgSecInfo lookups use the application context rather than the one passed in.
        Context appContext = context.getApplicationContext();
        // app包名，必填
        String appName = WsgSecInfo.n0(appContext);
        riskParams.put("x-app-name", TextUtils.isEmpty(appName) ? UNKNOWN : appName);
        // oid,必要
        String oid = Omega.getOmegaId();
        riskParams.put("x-oid", TextUtils.isEmpty(oid) ? UNKNOWN : oid);
        // 手机型号，必要
        String model = WsgSecInfo.d0(appContext);
        riskParams.put("x-model", TextUtils.isEmpty(model) ? UNKNOWN : model);
        // 手机系统版本，必要
        String osVer = WsgSecInfo.l0(appContext);
        riskParams.put("x-os-version", TextUtils.isEmpty(osVer) ? UNKNOWN : osVer);
        // 操作系统类型，必要
        String ostype = WsgSecInfo.j0(appContext);
        riskParams.put("x-os-type", TextUtils.isEmpty(ostype) ? UNKNOWN : ostype);
        // app版本，必填
        String versionName = WsgSecInfo.q(appContext);
        riskParams.put("x-app-version", TextUtils.isEmpty(versionName) ? UNKNOWN : versionName);
        // 真实ip，必要
        String ip = WsgSecInfo.U(appContext);
        riskParams.put("x-real-ip", TextUtils.isEmpty(ip) ? UNKNOWN : ip);
        // 加密指纹，必要
        String ddfp = WsgSecInfo.getDdfp(appContext);
        riskParams.put("x-ddfp", TextUtils.isEmpty(ddfp) ? UNKNOWN : ddfp);
        // oaid, 必要
        String oaid = getOaid();
        riskParams.put("x-oaid", TextUtils.isEmpty(oaid) ? UNKNOWN : oaid);
        // sdk版本
        String sdkVersion = "0.5.7";
        riskParams.put("x-sdk-version", TextUtils.isEmpty(sdkVersion) ? UNKNOWN : sdkVersion);
        // 城市id，取不到时为unKnow
        String cityId = getCityId();
        riskParams.put("x-city-id", TextUtils.isEmpty(cityId) ? UNKNOWN : cityId);

        Map<String, String> utmMap = getUtmParams();
        // The five UTM and channel keys are added only when the HTTP manager returns a map; absent
        // keys inside it become UNKNOWN.
        if (utmMap != null) {
            riskParams.put("x-utm-source", TextUtils.isEmpty(utmMap.get("utmSource")) ? UNKNOWN : utmMap.get("utmSource"));
            riskParams.put("x-utm-medium", TextUtils.isEmpty(utmMap.get("utmMedium")) ? UNKNOWN : utmMap.get("utmMedium"));
            riskParams.put("x-utm-campaign", TextUtils.isEmpty(utmMap.get("utmCampaign")) ? UNKNOWN : utmMap.get("utmCampaign"));
            riskParams.put("x-utm-content", TextUtils.isEmpty(utmMap.get("utmContent")) ? UNKNOWN : utmMap.get("utmContent"));

            riskParams.put("x-channel-id", TextUtils.isEmpty(utmMap.get("channelId")) ? UNKNOWN : utmMap.get("channelId"));
        }
        return riskParams;
    }

    public static Map<String, String> getUtmParams() {
        return DidipayHttpManager.getInstance().getUtmParams();
    }
}
