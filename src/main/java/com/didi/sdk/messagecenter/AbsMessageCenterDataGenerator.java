/*
 * Supplies default values for the message center's user, device, system, location, build, app,
 * push, map and city data interfaces, leaving subclasses to override what the host app actually
 * knows. Device and build values come from SystemUtil, and the OS value comes from WsgSecInfo
 * using the context stored by MessageCenter. Identity-like values such as city, device ID, local
 * code, SUUID and UUID default to empty strings, and location defaults to zero.
 */
package com.didi.sdk.messagecenter;

import android.content.Context;

import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.BuildDataGenerator;
import com.didi.sdk.data.CityDataGenerator;
import com.didi.sdk.data.DeviceDataGenerator;
import com.didi.sdk.data.MapDataGenerator;
import com.didi.sdk.data.SystemDataGenerator;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.data.UserLocationDataGenerator;
import com.didi.sdk.push.OutPushDataGenerator;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * A abstract data generator for app developers to implement
 */
public abstract class AbsMessageCenterDataGenerator implements UserDataGenerator,DeviceDataGenerator,SystemDataGenerator,UserLocationDataGenerator,BuildDataGenerator,AppDataGenerator,OutPushDataGenerator,MapDataGenerator,CityDataGenerator{
    @Override
    public String getAndroidID() {
        return SystemUtil.getAndroidID();
    }
    @Override
    public String getBrand() {
        return SystemUtil.getBrand();
    }

    @Override
    public String getCPU() {
        return SystemUtil.getCPUSerialno();
    }

    @Override
    public String getChannelID() {
        return SystemUtil.getChannelId();
    }

    @Override
    public String getCityID() {
        // An empty string means no city is known; subclasses that track the city should override
        // this.
        return "";
    }

    @Override
    public String getDeviceID() {
        return "";
    }

    @Override
    public String getIMEI() {
        return SystemUtil.getIMEI();
    }

    @Override
    public String getLang() {
        // Fixed to this language whatever the device locale is, unless a subclass overrides it.
        return "zh-CN";
    }

    @Override
    public String getLocalCode() {
        return "";
    }

    @Override
    public String getMac() {
        return SystemUtil.getMacSerialno();
    }

    @Override
    public String getModel() {
        return SystemUtil.getModel();
    }

    @Override
    public String getNetWorkType() {
        return SystemUtil.getNetworkType();
    }

    @Override
    public String getOS() {
        // MessageCenter.context() stays null until MessageCenter.init runs, so this must only be
        // called after init.
        return WsgSecInfo.l0(MessageCenter.context());
    }

    @Override
    public String getSUUID() {
        return "";
    }

    @Override
    public String getUUID() {
        return "";
    }

    @Override
    public int getVersionCode() {
        return SystemUtil.getVersionCode();
    }

    @Override
    public String getVersion() {
        return SystemUtil.getVersionName();
    }

    @Override
    public double getUserLat(Context context) {
        // Latitude and longitude both default to 0, so without an override callers receive the
        // point (0, 0) rather than no location.
        return 0;
    }

    @Override
    public double getUserLng(Context context) {
        return 0;
    }

    @Override
    public String getMapType(Context context){
        return "soso";
    };
}
