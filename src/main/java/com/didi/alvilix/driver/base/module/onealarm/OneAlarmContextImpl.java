/*
 * Supplies the one-alarm SDK with the token, the location, the audio directory, an environment
 * flag and the current order as its parameters. The constructor registers the instance with
 * DDLocationManager, and onLocationChanged keeps the cached latitude and longitude current.
 * getLocation falls back to the manager's current location while the cache still holds the -1
 * marker.
 */
package com.didi.alvilix.driver.base.module.onealarm;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.sdk.onealarm.GeoPoint;
import com.didi.sdk.onealarm.OneAlarmContext;

import java.util.ArrayList;

import org.json.JSONObject;

public class OneAlarmContextImpl implements DDLocationManager.LocationChangedListener, OneAlarmContext {

    /**
     * -1 marks "no fix yet"; getLocation and onLocationChanged replace it.
     */
    private double mLat = -1, mLng = -1;

    public OneAlarmContextImpl() {
        // Location updates start as soon as the object is built.
        DDLocationManager.getInstance().addLocationListener(this);
    }

    @Override
    public String getToken() {
        return LogicProxy.getToken();
    }

    @Override
    public GeoPoint getLocation() {
        KDLocation location = DDLocationManager.getInstance().getCurrentLocation();
        // The fallback applies only while either coordinate is -1 and a current location exists.
        // With no callback and no current location, the result is GeoPoint(-1, -1).
        if ((mLat == -1 || mLng == -1) && location != null) {
            mLat = location.lat;
            mLng = location.lng;
        }
        return new GeoPoint(mLat, mLng);
    }

    @Override
    public String getAudioFilePath() {
        return FileUtil.getAudioDir();
    }

    @Override
    public boolean isTestEnv() {
        // Every environment other than online counts as a test environment, pre-release included.
        return !EnvProxy.isOnline();
    }

    @Override
    public String getAlvilixToken() {
        return LogicProxy.getToken();
    }

    @Override
    public String getAlvilixPid() {
        return String.valueOf(LogicProxy.getProductType());
    }

    @Override
    public OneAlarmParam getParam() {
        OneAlarmParam onEnterKeyEvent = new OneAlarmParam();
        onEnterKeyEvent.oids = new ArrayList<>();
        String orderInfo = DriverContext.getOrderInfo();
        // Parsed the same way as DriverSafetyGuardView.getOrderId. oids always holds exactly one
        // entry, "-1" when the order info has no usable oid.
        long oid = -1;
        if (!TextUtils.isEmpty(orderInfo)) {
            try {
                oid = new JSONObject(orderInfo).getLong("oid");
            } catch (Exception e) {
                oid = -1;
            }
        }
        onEnterKeyEvent.oids.add(String.valueOf(oid));
        onEnterKeyEvent.productId = LogicProxy.getProductType();
        return onEnterKeyEvent;
    }

    @Override
    public void onLocationChanged(KDLocation kdLocation) {
        // A null location is ignored, so the last known coordinates stay.
        if (kdLocation != null) {
            mLat = kdLocation.lat;
            mLng = kdLocation.lng;
        }
    }

}
