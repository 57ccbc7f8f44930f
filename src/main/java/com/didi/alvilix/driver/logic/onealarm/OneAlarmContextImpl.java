/*
 * Supplies an alarm SDK with the driver's session token, last known coordinates, an audio
 * directory, an environment flag and a single-order parameter. It registers itself for location
 * updates when constructed, so from then on the cached coordinates follow the location manager.
 */
package com.didi.alvilix.driver.logic.onealarm;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.utils.FileUtil;
import com.didi.sdk.onealarm.GeoPoint;
import com.didi.sdk.onealarm.OneAlarmContext;
import com.mivalio.alvilix.driver.common.Env;

import java.util.ArrayList;

public class OneAlarmContextImpl implements DDLocationManager.LocationChangedListener, OneAlarmContext {

    /**
     * -1 marks a coordinate as unset; getLocation reads the manager's current location only while
     * either value is still -1, so a real coordinate of exactly -1 also triggers that read.
     */
    private double mLat = -1;
    private double mLng = -1;

    public OneAlarmContextImpl() {
        DDLocationManager.getInstance().addLocationListener(this);
    }

    @Override
    public String getToken() {
        return LogicProxy.getToken();
    }

    @Override
    public GeoPoint getLocation() {
        KDLocation location = DDLocationManager.getInstance().getCurrentLocation();
        // Once any fix is stored, the current location is no longer read here and only
        // onLocationChanged moves the values. With no fix at all, the point returned is (-1, -1).
        if (mLat == -1 || mLng == -1){
            if (location != null){
                mLat = location.lat;
                mLng = location.lng;
            }
        }
        return new GeoPoint(mLat, mLng);
    }

    @Override
    public String getAudioFilePath() {
        return FileUtil.getAudioDir();
    }

    @Override
    public boolean isTestEnv() {
        return !(Env.isOnline());
    }

    @Override
    public String getAlvilixToken() {
        return LogicProxy.getToken();
    }

    @Override
    public String getAlvilixPid() {
        return String.valueOf(261);
    }

    @Override
    public OneAlarmParam getParam() {
        OneAlarmParam oneAlarmParam = new OneAlarmParam();
        oneAlarmParam.oids = new ArrayList<>();
        // Holds exactly one order id, turned into text; the same 261 is used by getAlvilixPid.
        oneAlarmParam.oids.add(LogicProxy.getOrderId() + "");
        oneAlarmParam.productId = 261;
        return oneAlarmParam;
    }

    @Override
    public void onLocationChanged(KDLocation location) {
        if (location != null) {
            mLat = location.lat;
            mLng = location.lng;
        }
    }
}
