/*
 * Builds the request parameters for commute calls. fromAddressParam copies shared settings and the
 * user identity out of an AddressParam, and callers then set the commute fields.
 * buildRequestParams flattens the object into a key-value map tagged with caller "commute".
 * Optional values enter the map only when set: empty strings are left out, and the two switches
 * use -1 to mean not set.
 */
package com.sdk.poibase.model.commute;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.CommonParam;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class CommuteParam extends CommonParam implements Cloneable {

    public static final String CALLER_NAME = "commute";
    /**
     * 上班时间
     */
    public String toWorkTime;
    /**
     * 下班时间
     */
    public String toHomeTime;
    /**
     * 路况通知开关，小于 0 时不上传
     */
    public int trafficNotificationSwitch = -1;
    /**
     * 叫车通知开关，小于 0 时不上传
     */
    public int hailingNotificationSwitch = -1;


    /**
     * Copies only productid, accKey, mapType and lang. token and userId are filled only when the
     * AddressParam has a user-info callback; otherwise they stay unset and buildRequestParams
     * leaves them out. The times and switches keep their defaults, so a map built straight from
     * this result carries none of them.
     */
    public static @NonNull CommuteParam fromAddressParam(@NonNull AddressParam<?, ?> param) {
        CommuteParam commuteParam = new CommuteParam();
        commuteParam.productid = param.productid;
        commuteParam.accKey = param.accKey;
        commuteParam.mapType = param.mapType;
        commuteParam.lang = param.lang;

        AddressGetUserInfoCallback getUserInfoCallback = param.getUserInfoCallback;
        if (getUserInfoCallback != null) {
            commuteParam.token = getUserInfoCallback.getToken();
            commuteParam.userId = getUserInfoCallback.getUid();
        }

        return commuteParam;
    }

    public static @NonNull Map<String, Object> buildRequestParams(@NonNull Context appContext, @NonNull CommuteParam commuteParam) {
        Map<String, Object> paramsMap = new HashMap<>();
        // product_id is sent in its string form, while acc_key and map_type go in unchanged.
        paramsMap.put("product_id", String.valueOf(commuteParam.productid));
        paramsMap.put("acc_key", commuteParam.accKey);
        paramsMap.put("map_type", commuteParam.mapType);
        paramsMap.put("caller", CALLER_NAME);
        paramsMap.put("app_version", WsgSecInfo.q(appContext.getApplicationContext()));
        paramsMap.put("app_id", WsgSecInfo.n0(appContext.getApplicationContext()));
        paramsMap.put("api_version", "1.0.3");
        paramsMap.put("platform", "2");
        if (!TextUtils.isEmpty(commuteParam.token)) {
            paramsMap.put("token", commuteParam.token);
        }

        if (!TextUtils.isEmpty(commuteParam.userId)) {
            paramsMap.put("user_id", commuteParam.userId);
        }

        // With no lang set, the current language from LocaleCodeHolder is sent, so the lang key is
        // always present.
        if (TextUtils.isEmpty(commuteParam.lang)) {
            paramsMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramsMap.put("lang", commuteParam.lang);
        }

        if (!TextUtils.isEmpty(commuteParam.toWorkTime)) {
            paramsMap.put("towork_time", commuteParam.toWorkTime);
        }
        if (!TextUtils.isEmpty(commuteParam.toHomeTime)) {
            paramsMap.put("tohome_time", commuteParam.toHomeTime);
        }
        // A value of 0 is still sent, and only a negative value such as the default -1 keeps the
        // key out. For example, 1 sends traffic_notification_switch=1, while -1 sends nothing.
        if (commuteParam.trafficNotificationSwitch >= 0) {
            paramsMap.put("traffic_notification_switch", commuteParam.trafficNotificationSwitch);
        }
        if (commuteParam.hailingNotificationSwitch >= 0) {
            paramsMap.put("hailing_notification_switch", commuteParam.hailingNotificationSwitch);
        }
        return paramsMap;
    }

    @Nullable
    @Override
    public CommuteParam clone() {
        // Returns null instead of throwing if the superclass clone raises
        // CloneNotSupportedException.
        try {
            return (CommuteParam) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
