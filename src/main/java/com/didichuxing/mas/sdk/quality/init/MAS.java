package com.didichuxing.mas.sdk.quality.init;

import com.didichuxing.mas.sdk.quality.report.MASConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The host app registers here the providers of the user, device and time data the app-quality
 * (MAS) SDK's records carry; {@link #userAttrs()} reads them all when a record is built.
 */
public final class MAS {

    private MAS() {
    }

    public static void setGetUid(MASConfig.IGetUid getUid) {
        MASConfig.getUid = getUid;
    }

    public static void setGetPhone(MASConfig.IGetPhone getPhone) {
        MASConfig.getPhone = getPhone;
    }

    public static void setGetCityId(MASConfig.IGetCityId getCityId) {
        MASConfig.getCityId = getCityId;
    }

    public static void setGetChannel(MASConfig.IGetChannel getChannel) {
        MASConfig.getChannel = getChannel;
    }

    public static void setGetUiCid(MASConfig.IGetUiCid getUiCid) {
        MASConfig.getUiCid = getUiCid;
    }

    public static void setGetDidiDeviceId(MASConfig.IGetDidiDeviceId getDidiDeviceId) {
        MASConfig.getDidiDeviceId = getDidiDeviceId;
    }

    public static void setGetDidiSuuid(MASConfig.IGetDidiSuuid getDidiSuuid) {
        MASConfig.getDidiSuuid = getDidiSuuid;
    }

    public static void setGetTimeOffset(MASConfig.IGetTimeOffset getTimeOffset) {
        MASConfig.getTimeOffset = getTimeOffset;
    }

    public static void setGetLocationConfig(MASConfig.ILocationConfig locationConfig) {
        MASConfig.locationConfig = locationConfig;
    }

    /**
     * The current values of the registered providers (unset ones are left out), and the record
     * time ("ts") corrected by the server-time offset.
     */
    static Map<String, Object> userAttrs() {
        Map<String, Object> attrs = new HashMap<>();
        MASConfig.IGetUid uid = MASConfig.getUid;
        MASConfig.IGetPhone phone = MASConfig.getPhone;
        MASConfig.IGetCityId cityId = MASConfig.getCityId;
        MASConfig.IGetChannel channel = MASConfig.getChannel;
        MASConfig.IGetUiCid uiCid = MASConfig.getUiCid;
        MASConfig.IGetDidiDeviceId deviceId = MASConfig.getDidiDeviceId;
        MASConfig.IGetDidiSuuid suuid = MASConfig.getDidiSuuid;
        putIfSet(attrs, "uid", uid == null ? null : uid.getUid());
        putIfSet(attrs, "phone", phone == null ? null : phone.getPhone());
        putIfSet(attrs, "city_id", cityId == null ? null : cityId.getCityId());
        putIfSet(attrs, "channel", channel == null ? null : channel.c());
        putIfSet(attrs, "ui_cid", uiCid == null ? null : uiCid.a());
        putIfSet(attrs, "didi_device_id", deviceId == null ? null : deviceId.a());
        putIfSet(attrs, "suuid", suuid == null ? null : suuid.a());
        MASConfig.IGetTimeOffset offset = MASConfig.getTimeOffset;
        attrs.put("ts", System.currentTimeMillis() + (offset == null ? 0 : offset.a()));
        return attrs;
    }

    private static void putIfSet(Map<String, Object> attrs, String key, Object value) {
        if (value != null) {
            attrs.put(key, value);
        }
    }
}
