/*
 * Keeps one process-wide AMap location client and caches its latest successful fix for
 * getCurrentLocation. requestLocation checks location permission, lazily runs init to build and
 * configure the client with this object as listener, and then starts locating. The SDK then calls
 * onLocationChanged, which converts each error-free result to KDLocation, stores it and runs the
 * configurable speed check. Error code 12, or stopLocate, resets the cache to the shared zero
 * location, so callers then read (0, 0) rather than a stale fix.
 */
package com.didi.alvilix.driver.base.module.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.log.PLog;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 司机位置管理类
 */
public class AMapLocationManager implements AMapLocationListener {

    private static final String TAG = AMapLocationManager.class.getSimpleName();
    private Context mContext;
    private AMapLocationClient mLocClient;
    private boolean mHasInit;
    /**
     * Holds ZERO_LOCATION whenever there is no usable fix: at start, after stopLocate and after
     * error code 12.
     */
    private KDLocation mCurrentLocation = ZERO_LOCATION;

    private static final int AMAP_LOC_TYPE = 2;
    /**
     * Passed to the AMap option in init as the update interval in milliseconds, giving about one
     * fix every 3 seconds.
     */
    public static final int LOCATION_INTERVAL_LOW = 3000;
    private static AMapLocationManager sLocationManager;
    private static final KDLocation ZERO_LOCATION = new KDLocation(0, 0);

    private AMapLocationManager() {
    }

    private void checkSpeed(KDLocation KDLocation) {
        // The threshold comes from remote config, and the default of -1 disables the check.
        // Example: with a threshold of 40, a fix with speed 45.5 is reported and one with 39.9 is
        // not.
        int speedSection = (int) HMXApollo.readApolloParam("dj_location_speed_check_threshold", "value", -1);

        if (speedSection == -1) {
            return;
        }
        float speed = KDLocation.speed;
        if (speed >= speedSection) {
            OmegaHelper.trackLocationSpeedException(AMAP_LOC_TYPE);
        }
    }

    public static synchronized AMapLocationManager getInstance() {
        if (null == sLocationManager) {
            sLocationManager = new AMapLocationManager();
        }
        return sLocationManager;
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(BaseApplication.getApplication(), PermissionUtils.LOCATION_PERMISSIONS);
    }

    private void startLocate() {
        PLog.info(TAG, "[startLocate]");
        if (mLocClient != null) {
            //开始locate
            mLocClient.startLocation();
        }
    }

    private void updateCurrentLocation(KDLocation kdLocation) {
        mCurrentLocation = kdLocation;
        checkSpeed(kdLocation);
    }

    /**
     * 获取当前地址信息
     */
    public KDLocation getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // mHasInit is set only at the end of the try block, so if building the client throws, the
        // flag stays false and the next requestLocation runs init again.
        if (!mHasInit) {
            mContext = context.getApplicationContext();
            try {
                //初始化client
                mLocClient = new AMapLocationClient(mContext);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setGpsFirst(true);
                option.setNeedAddress(true);
                option.setInterval(LOCATION_INTERVAL_LOW);
                option.setSensorEnable(true);
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mLocClient.setLocationOption(option);
                // 设置定位监听
                mLocClient.setLocationListener(this);
                mHasInit = true;
            } catch (Exception e) {
                PLog.error(TAG, "init AMapLocationClient failed occur Exception while new AMapLocationClient");
            }

        }
    }

    /**
     * 定位回调函数
     *
     * @param aMapLocation 定位结果
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            PLog.verbose(TAG, "onLocationChanged location null");
            return;
        }
        // Any non-zero error code drops the result and keeps the previous fix. Only code 12, which
        // the code logs as missing permission, also clears the cache and stops the client.
        if (aMapLocation.getErrorCode() != 0) {
            PLog.verbose(TAG, "onLocationChanged location fail, errorCode=" + aMapLocation.getErrorCode());
            if (aMapLocation.getErrorCode() == 12) {
                PLog.verbose(TAG, "no permission, location fail");
                mCurrentLocation = AMapLocationManager.ZERO_LOCATION;
                stopLocate();
            }
            return;
        }
        updateCurrentLocation(KDLocation.from(aMapLocation));
    }

    /**
     * 请求定位
     */
    public synchronized void requestLocation() {
        // Permission is checked before init, so without location permission no client is created
        // and nothing starts.
        if (!hasPermissions()) {
            PLog.debug(TAG, "requestLocation cancel, no location permission");
            return;
        }
        if (!mHasInit) {
            init(BaseApplication.getApplication());
        }
        PLog.debug(TAG, "AMapLocationManager [requestLocation]");
        startLocate();
    }

    public void stopLocate() {
        PLog.info(TAG, "[stopLocate]");
        if (mLocClient != null) {
            mLocClient.stopLocation();
            // The cache is cleared only when a client exists; before init it already holds
            // ZERO_LOCATION.
            mCurrentLocation = ZERO_LOCATION;
        }
    }
}
