/*
 * Static facade over the Omega analytics SDK. Each trackEvent overload logs the event name and
 * sends it to Omega, and three of them also mirror it through RavenUtils. The two checkChannelId
 * methods first send a DAU event. They then report tech_fin_pay_channel_id_error when no channelId
 * can be found in the URL, the utm info or extInfo, skipping some cases when the context is the
 * web activity and swallowing all failures. getOmegaAttrs and getMapWithPrePayId build common
 * attribute maps from the current task's pay params, or the cache's as a fallback, plus display
 * flags from the cache.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

@Keep
public class OmegaUtils {

    private static final String TAG = OmegaUtils.class.getSimpleName();

    public static void setOmegaDebugMode(boolean debugMode) {
        Omega.setDebugModel(debugMode);
    }

    /**
     * A null map is silently ignored, and empty or null values are skipped, so this call never
     * puts an empty string into the tracking params.
     */
    public static void setTrackMap(Map<String, Object> param, String key, String value) {

        if (param == null) {
            return;
        }

        if (!TextUtils.isEmpty(value)) {
            param.put(key, value);
        }
    }

    /**
     * Copies every entry, overwriting keys the tracking map already has. Either argument being
     * null makes it a no-op.
     */
    public static void setTrackMap(Map<String, Object> param, Map<String, String> value) {

        if (param == null || value == null) {
            return;
        }

        param.putAll(value);
    }

    // 检查扩展字段有没有channelId
    public static void checkChannelId(String contextName, Map<String, String>extInfo, String webUrl) {
        // The DAU event is sent before any check, so it fires even when the method returns early.
        // A channelId query param in webUrl ends the method with no report. An empty extInfo is
        // reported with empty_params=true unless the context is the web activity. Otherwise a
        // missing channelId is reported with sourceUrl attached and removed from the caller's map;
        // when there is no sourceUrl and the context is the web activity, nothing is reported.
        try {
            trackDauEvent();
            // 定义默认的参数
            Map<String, Object>defaultEvent = new HashMap<>();
            if(!TextUtils.isEmpty(contextName)) {
                defaultEvent.put("context_name", contextName);
            }
            if (!TextUtils.isEmpty(webUrl)) {
                // 如果地址里面含有 channelId 则不用埋点
                if (UrlUtils.hasQueryParam("channelId", webUrl)) {
                    return;
                }

                defaultEvent.put("web_url", webUrl);
            }

            // 如果Map 为空则上报空参数
            if (CollectionUtil.isEmpty(extInfo)) {
                if (TextUtils.equals(contextName, "com.didi.didipay.web.DidipayWebActivity")) {
                    // H5页面下不上报
                    return;
                }
                defaultEvent.put("empty_params", "true");
                trackEvent("tech_fin_pay_channel_id_error", defaultEvent);
                return;
            }

            // 如果没有采到channelID ， 则埋点
            if (TextUtils.isEmpty(getChannelIdFromMap(extInfo))) {
                String sourceUrl = extInfo.get("sourceUrl");
                if (!TextUtils.isEmpty(sourceUrl)) {
                    defaultEvent.put("source_url", sourceUrl);
                    extInfo.remove("sourceUrl");
                } else {
                    // 网页场景不埋点
                    if (TextUtils.equals(contextName, "com.didi.didipay.web.DidipayWebActivity")) {
                        return;
                    }
                }
                trackEvent("tech_fin_pay_channel_id_error", defaultEvent);
            }
        }catch (Exception e) {
            // 埋点异常忽略
        }
    }

    public static void checkChannelId(String contextName, AbsParams params) {
        // The params count as empty only when extInfo is empty and utm info is also absent, since
        // either can supply a channelId. Pay params add their out_trade_no to the report when it
        // is non-empty. The web-activity exemption for a missing sourceUrl applies only when
        // extInfo has entries. With utm info but no extInfo, a missing channelId is reported.
        try {
            trackDauEvent();
            // 定义默认的参数
            Map<String, Object>defaultEvent = new HashMap<>();

            if(!TextUtils.isEmpty(contextName)) {
                defaultEvent.put("context_name", contextName);
            }

            // 如果参数为空则上报空参数
            if (params == null || (CollectionUtil.isEmpty(params.extInfo) && params.getUtmInfo() == null)) {
                if (TextUtils.equals(contextName, "com.didi.didipay.web.DidipayWebActivity")) {
                    // H5页面下不上报
                    return;
                }

                // 如果有订单号，则带上订单号
                if (params instanceof DDPSDKPayParams) {
                    DDPSDKPayParams payParams = (DDPSDKPayParams)params;
                    String outTradeNo = payParams.out_trade_no;
                    if (!TextUtils.isEmpty(outTradeNo)) {
                        defaultEvent.put("out_trade_no", outTradeNo);
                    }
                }
                defaultEvent.put("empty_params", "true");
                trackEvent("tech_fin_pay_channel_id_error", defaultEvent);
                return;
            }

            Map<String, String> infoMap = params.extInfo;

            // 如果没有采到channelID ， 则埋点
            if (TextUtils.isEmpty(getChannelId(params))) {
                if (!CollectionUtil.isEmpty(infoMap)) {
                    String sourceUrl = infoMap.get("sourceUrl");
                    if (!TextUtils.isEmpty(sourceUrl)) {
                        defaultEvent.put("source_url", sourceUrl);
                        infoMap.remove("sourceUrl");
                    } else {
                        // 网页场景不埋点
                        if (TextUtils.equals(contextName, "com.didi.didipay.web.DidipayWebActivity")) {
                            return;
                        }
                    }
                }

                // 如果有订单号，则带上订单号
                if (params instanceof DDPSDKPayParams) {
                    String outTradeNo = ((DDPSDKPayParams) params).out_trade_no;
                    if (!TextUtils.isEmpty(outTradeNo)) {
                        defaultEvent.put("out_trade_no", outTradeNo);
                    }
                }
                trackEvent("tech_fin_pay_channel_id_error", defaultEvent);
            }
        }catch (Exception e) {
            // 埋点异常忽略
        }
    }
    /**
     * 优先采集utm信息
     */
    public static String getChannelId(AbsParams params) {
        // Example: utm info with channelId u1 returns u1 even if extInfo holds another value. An
        // empty utm channelId falls back to extInfo's channelId, which is "" when the key is
        // missing. With no utm info and no extInfo, the result stays "".
        String res = "";
        if (params != null && params.getUtmInfo() != null) {
            res = params.getUtmInfo().getChannelId();
        }

        if (params != null && params.extInfo != null && TextUtils.isEmpty(res)) {
            return getChannelIdFromMap(params.extInfo);
        }

        return res;
    }

    /**
     * 获取channelId
     */
    private static String getChannelIdFromMap(Map<String,String>map){
        return getValueFromMap(map ,"channelId");
    }


    /**
     * 发送DAU事件，默认先调用
     *
     */
    private static void trackDauEvent() {
        // Each call posts tech_fin_global_dau with the SDK name and version fixed here, so every
        // checkChannelId call counts once.
        Map<String, Object> param = new HashMap<>();
        param.put("sdk_name", "com.didi.didipay");
        param.put("sdk_version", "0.5.7");
        trackEvent("tech_fin_global_dau", param);
    }

    public static void trackEvent(String eventId) {
        DidipayLog.logInfo(TAG,"trackEvent:" + eventId);
        Omega.trackEvent(eventId);
        RavenUtils.trackEvent2(eventId);
    }

    public static void trackEvent(String eventId,String key, String value) {
        DidipayLog.logInfo(TAG,"trackEvent:" + eventId);
        Map<String, Object> param = new HashMap<>();
        param.put(key, value);
        Omega.trackEvent(eventId, "", param);
        RavenUtils.trackEventWithParams(eventId,param);
    }

    /**
     * This overload and trackEvent(key, value) go only to Omega; they do not reach RavenUtils.
     */
    public static void trackEvent(String eventId, String label, Map<String, Object> params) {
        DidipayLog.logInfo(TAG,"trackEvent:" + eventId);
        Omega.trackEvent(eventId, label, params);
    }

    public static void trackEvent(String key, Map<String, Object> params) {
        DidipayLog.logInfo(TAG,"trackEvent:" + key);
        Omega.trackEvent(key, params);
        RavenUtils.trackEventWithParams(key, params);
    }

    public static void trackEvent(String key, String value) {
        DidipayLog.logInfo(TAG,"trackEvent:" + key);
        Omega.trackEvent(key, value);
    }

    /**
     * 加入GlobalKV
     */
    public static void putGlobal(String key, Object value) {
        DidipayLog.logInfo(TAG,"putGlobal:" + key + ", value: " + (value != null ? value.toString() : " is null"));
        Omega.putGlobalKV(key, value);
    }


    /**
     * 移除GlobalKV
     */
    public static void removeGlobal(String key) {
        DidipayLog.logInfo(TAG,"removeGlobal:" + key);
        Omega.removeGlobalKV(key);
    }

    public static void startSession() {
        Omega.startSession();
    }

    public static void stopSession() {
        Omega.stopSession();
    }

    public static HashMap<String, Object> getOmegaAttrs() {
        // Starts from the prepay attributes, then adds four display fields from the cache, which
        // overwrite any same-named keys merged in from extInfo.
        HashMap<String, Object> map = getMapWithPrePayId();

        DidipayCache didipayCache = DidipayCache.getInstance();
        map.put("display_secretfreepay", didipayCache.getDisplaySecretFreePay());
        map.put("display_balance", didipayCache.getDisplayBalance());
        map.put("display_secretfreepay_discount", didipayCache.getDisplayType());
        map.put("activity_id", didipayCache.getActivityId());

        return map;
    }

    public static HashMap<String, Object> getOmegaAttrs(Map<String, Object> map) {
        // The order decides which value wins: caller entries override the prepay attributes, and
        // the four cache display fields override both. A null map fails at putAll.
        HashMap<String, Object> omegaMap = getMapWithPrePayId();
        omegaMap.putAll(map);

        DidipayCache didipayCache = DidipayCache.getInstance();
        omegaMap.put("display_secretfreepay", didipayCache.getDisplaySecretFreePay());
        omegaMap.put("display_balance", didipayCache.getDisplayBalance());
        omegaMap.put("display_secretfreepay_discount", didipayCache.getDisplayType());
        omegaMap.put("activity_id", didipayCache.getActivityId());
        return omegaMap;
    }

    public static HashMap<String, Object> getMapWithPrePayId() {
        HashMap<String, Object> prepayMap = new HashMap<>();
        // The current task's pay params take priority, and the cache's are used only when the task
        // or its params are null. In the task branch, prepay_id and channelId are put as they are,
        // possibly null or empty. The cache branch adds channelId only when it is non-empty,
        // through setTrackMap, and never adds prepay_id. Both branches then merge in extInfo, and
        // with neither source the map is empty.
        if (DidipayTask.getInstance() != null && DidipayTask.getInstance().getPayParams() != null) {
            prepayMap.put("prepay_id", DidipayTask.getInstance().getPayParams().prepay_id);
            if(DidipayTask.getInstance().getPayParams().getUtmInfo() != null){
                prepayMap.put("channelId",DidipayTask.getInstance().getPayParams().getUtmInfo().getChannelId());
            }
            DidiPayCollectionUtil.mergeStringValues(prepayMap, DidipayTask.getInstance().getPayParams().extInfo);
        } else if(DidipayCache.getInstance().getPayParams() != null){
            AbsParams params = DidipayCache.getInstance().getPayParams();
            if(params.getUtmInfo() != null){
                setTrackMap(prepayMap,"channelId",params.getUtmInfo().getChannelId());
            }
            DidiPayCollectionUtil.mergeStringValues(prepayMap, params.extInfo);
        }
        return prepayMap;
    }

    // 获取utm数据
    public static Map<String, String> getUtmInfo(AbsParams absParams) {
        // Each of the three utm fields takes the utm info value first and falls back to the
        // extInfo key with the same output name: app feeds utmSource, scene feeds utmMedium and
        // channel feeds utmCampaign. Example: utm info with app a1 and an empty scene, plus
        // extInfo utmMedium=m1, gives utmSource=a1 and utmMedium=m1. channelId comes from
        // getChannelId with the same priority.
        String utmSource = "", utmMedium = "", utmCampaign = "";
        if(absParams != null && absParams.getUtmInfo() != null) {
            utmSource = absParams.getUtmInfo().getApp();
            utmMedium = absParams.getUtmInfo().getScene();
            utmCampaign = absParams.getUtmInfo().getChannel();
        }

        if (absParams != null && absParams.extInfo != null) {
            if (TextUtils.isEmpty(utmSource)) {
                utmSource = getValueFromMap(absParams.extInfo, "utmSource");
            }
            if (TextUtils.isEmpty(utmMedium)) {
                utmMedium = getValueFromMap(absParams.extInfo, "utmMedium");
            }
            if (TextUtils.isEmpty(utmCampaign)) {
                utmCampaign = getValueFromMap(absParams.extInfo, "utmCampaign");
            }
        }

        Map<String, String>utmMap = new HashMap<>();
        utmMap.put("utmSource", utmSource);
        utmMap.put("utmMedium", utmMedium);
        utmMap.put("utmCampaign", utmCampaign);
        utmMap.put("channelId", getChannelId(absParams));
        return utmMap;
    }

    private static String getValueFromMap(Map<String, String>map, String key) {
        // A null map, an empty map and a missing key all return "", so callers can test the result
        // with TextUtils.isEmpty alone.
        if (map == null || map.size() <=0) {
            return "";
        }
        String value = map.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }
}
