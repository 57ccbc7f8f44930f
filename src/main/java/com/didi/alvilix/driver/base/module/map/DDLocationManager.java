/*
 * Wraps the shared DIDI location SDK in a singleton that filters incoming fixes, caches the
 * accepted one and passes it on to LocationChangedListener subscribers. requestLocation is refused
 * while the safety guard has stopped locating or permission is missing. Otherwise it lazily runs
 * init, which configures the static SDK manager and update option, and startLocate registers this
 * object for updates. Each error-free onLocationChanged feeds GpsInfoManager, runs the fix through
 * a coverage check and a jump filter, notifies listeners only if the fix was stored, and refreshes
 * the city from the SDK's reverse-geocode result. Failures from either callback are logged at most
 * every 4 seconds and sent as Omega events at most once a minute.
 */
package com.didi.alvilix.driver.base.module.map;

import android.content.Context;
import android.os.Build;

import com.amap.api.location.AMapLocationClient;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.common.PageTrackHelper;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.module.track.location.HMXLocationNotify;
import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.MapUtils;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.base.utils.TimeUtils;
import com.didi.alvilix.driver.base.utils.ValidUtils;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class DDLocationManager implements DIDILocationListener {

    private static final String TAG = DDLocationManager.class.getSimpleName();


    public static final String EVENT_ID_LOCATION_ERROR = "alvilix_location_exception_sw";

    public static final String GPS_PROVIDER = "gps";

    /**
     * Minimum gaps in milliseconds between error reports: 60 000 for Omega events and 4 000 for
     * log lines. Both last-report times start at 0, so the first error after launch is always
     * reported.
     */
    public static final long TRACKER_ERROR_DURING_OMEGA = 1000 * 60;
    public static final long TRACKER_ERROR_DURING_PLOG = 1000 * 4;
    private static final int DIDI_LOC_TYPE = 1;


    private static final String MODULE_KEY = "alvilix_driver_client_android";


    private Context mContext;

    /**
     * Starts as ZERO_LOCATION and is replaced only by fixes that pass updateCurrentLocation.
     * stopLocate leaves it unchanged.
     */
    private KDLocation mCurrentLocation = ZERO_LOCATION;

    private String mCurrentCity;
    /**
     * Stays -1 until getCityId reads a reverse-geocode result.
     */
    private int mCurrentCityId = -1;

    private List<LocationChangedListener> mLocationListener = new ArrayList<>();
    private long mCurrentLocInterval;

    private boolean bInMockMode;

    private long mLastErrorTrackerPLogTime;
    private long mLastErrorTrackerOmegaTime;
    /**
     * True until startLocate registers with an initialised SDK manager, and true again after
     * stopLocate.
     */
    private boolean mHasStopLocation = true;

    //纠偏准确度
    public static final float DEVIANT_ACCURACY = 300f;
    //纠偏时间(秒)
    public static final int DEVIANT_TIME_IN_SECONDS = 10;
    //纠偏距离
    public static final float DISTANCE_DEVIANT = 300f;

    private static final KDLocation ZERO_LOCATION = new KDLocation(0, 0);


    private boolean mHasInit = false;


    /**
     * 速度达到配置的阈值时上报
     *
     * @param kdLocation 待检查的location
     */
    private void checkSpeed(KDLocation kdLocation) {
        // Same check as in AMapLocationManager: -1 disables it, and otherwise a fix whose speed is
        // at or above the configured value is reported with source id 1.
        int speedSection = (int) HMXApollo.readApolloParam("dj_location_speed_check_threshold", "value", -1);
        if (speedSection == -1) {
            return;
        }
        if (kdLocation.speed >= speedSection) {
            OmegaHelper.trackLocationSpeedException(DIDI_LOC_TYPE);
        }

    }

    private static DDLocationManager sLocationManager;

    public static synchronized DDLocationManager getInstance() {
        if (null == sLocationManager) {
            sLocationManager = new DDLocationManager();
        }

        return sLocationManager;
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(BaseApplication.getApplication(), PermissionUtils.LOCATION_PERMISSIONS);
    }

    private DDLocationManager() {
    }

    /**
     * 开始locate
     */
    private void startLocate() {
        CoreLog.verbose(TAG, "[startLocate]");
        // Unregisters and then registers again with the shared mLocUpdateOption, so each request
        // re-applies that option object's current settings.
        if (mLocManager != null) {
            mLocManager.removeLocationUpdates(this);
            mLocManager.registerListenerWithOption(this,mLocUpdateOption);
            mHasStopLocation = false;
        }
        HMXLocationNotify.notifyStartLocation();
    }


    /**
     * 上抛error日志给Omega
     */
    private void trackerLocationErrorByOmega(ErrInfo err) {
        // Throttled by the last send time. err is null when onLocationChanged got no usable fix,
        // and placeholder error fields are sent in that case.
        if (System.currentTimeMillis() - mLastErrorTrackerOmegaTime >= TRACKER_ERROR_DURING_OMEGA) {
            Event event = Omega.newEvent(EVENT_ID_LOCATION_ERROR);
            event.putAttr("api_level", Build.VERSION.SDK_INT);
            event.putAttr("brand", WsgSecInfo.getBrand(mContext) + ":" + WsgSecInfo.getModel(mContext));
            event.putAttr("phone_imei", AMapLocationClient.getDeviceId(mContext));
            event.putAttr("phone_num", LogicProxy.getPhoneNumber());
            event.putAttr("app_version", LogicProxy.getAppVersionName());
            event.putAttr("is_foreground", ForebackTracker.getInstance().isForeground() ? 1 : 0);

            if (err != null) {
                event.putAttr("error_detail", err.getErrMessage());
                event.putAttr("error_code", err.getErrNo());
            } else {
                event.putAttr("error_detail", "UnKnow location is null");
                event.putAttr("error_code", "UnKnow");
            }
            // 上报定位异常
            Omega.trackEvent(event);
            mLastErrorTrackerOmegaTime = System.currentTimeMillis();
        }
    }

    /**
     * 上抛error日志给PLOG
     */
    private void trackerLocationErrorByPLog(ErrInfo err) {
        // Same throttle as the Omega report but with the 4-second gap; the timestamp is updated
        // whether err is null or not.
        if (System.currentTimeMillis() - mLastErrorTrackerPLogTime >= TRACKER_ERROR_DURING_PLOG) {
            if (err == null) {
                CoreLog.debug(TAG, "[onLocationChanged] error : location == null");
            } else {
                CoreLog.debug(TAG, "[onLocationChanged] error : " + err);

                CoreLog.debug(TAG, "[onLocationError]: " +
                        "deviceId = " + AMapLocationClient.getDeviceId(mContext) + "; " +
                        "locationDetail = " + err.getErrMessage() + "; " +
                        "is_foreground = " + ForebackTracker.getInstance().isForeground());

            }

            mLastErrorTrackerPLogTime = System.currentTimeMillis();
        }

    }


    private void updateCurrentLocation(KDLocation kdLocation) {
        // A fix that fails the coverage check is logged and dropped. When the stored fix itself
        // fails the check, there is nothing to compare against and the new fix is taken directly.
        if (ValidUtils.isDDLatLngInAMapCoverage(kdLocation)) {
            if (ValidUtils.isDDLatLngInAMapCoverage(mCurrentLocation)) {
                long timeDevi = TimeUtils.secondsBetween(mCurrentLocation.time, kdLocation.time);
                double distanceDevi = MapUtils.getDistance(mCurrentLocation.lat,mCurrentLocation.lng,kdLocation.lat,kdLocation.lng);
                // A fix is discarded only when its accuracy value is above 300, it arrives less
                // than 10 seconds after the stored one, and it lies more than 300 away. Example:
                // stored fix at t=0 and new fix at t=4 s with accuracy 450 and distance 520 is
                // dropped; the same fix with accuracy 80, or arriving at t=12 s, is accepted.
                if (kdLocation.accuracy > DEVIANT_ACCURACY && timeDevi < DEVIANT_TIME_IN_SECONDS && distanceDevi > DISTANCE_DEVIANT) {
                    return;
                }
                updateLocationInner(kdLocation);
            } else {
                updateLocationInner(kdLocation);
            }
        } else {
            PLog.error(TAG, "location invalid: " + kdLocation);
        }
    }

    private void updateLocationInner(KDLocation kdLocation) {
        mCurrentLocation = kdLocation;
        checkSpeed(kdLocation);
    }

    /**
     * 获取当前地址信息
     *
     * @return 经纬度等信息
     */
    public KDLocation getCurrentLocation() {
        return mCurrentLocation;
    }

    private static DIDILocationManager mLocManager = null;
    private static DIDILocationUpdateOption mLocUpdateOption;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // The flag is set before the SDK calls, so the body runs at most once even if a later call
        // throws.
        if (!mHasInit) {
            mHasInit = true;
            BaseApplication.getApplication();
            mContext = context.getApplicationContext();
            //初始化client
            mLocManager = DIDILocationManager.getInstance(context.getApplicationContext());
            mLocManager.setLocateMode(Config.LocateMode.HIGH_ACCURATE);
            mLocManager.setSceneTag(LogicProxy.getUid2());
            mLocManager.setKey(LogicProxy.getAppVersionName());
            // This option object from the SDK manager is kept in a static field. The interval
            // methods later change this same object, and startLocate passes it when registering.
            mLocUpdateOption = mLocManager.getUpdateOption();
            mLocUpdateOption.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
            //设置位置变化回调间隔为:HIGH_FREQUENCY,详细定义见<com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption>
            mCurrentLocInterval = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY.getValue();
            mLocUpdateOption.setModuleKey(MODULE_KEY);

        }
    }

    public interface LocationChangedListener {
        void onLocationChanged(KDLocation location);
    }

    @Override
    public void onLocationError(int result, ErrInfo errInfo) {
        trackerLocationErrorByPLog(errInfo);
        trackerLocationErrorByOmega(errInfo);
    }

    @Override
    public void onLocationChanged(DIDILocation locResult) {
        // A null result or a non-zero error code takes the same reporting path as onLocationError,
        // with null as the error.
        if (locResult != null && locResult.getError() == 0) {
            // Recorded before filtering, so the GPS level history also counts fixes that
            // updateCurrentLocation later drops.
            GpsInfoManager.getInstance().record(locResult);

            KDLocation kdLocation = KDLocation.from(locResult);
            updateCurrentLocation(kdLocation);
            for (LocationChangedListener KDLocationChangedListener : mLocationListener) {
                // This identity comparison holds only when updateCurrentLocation stored this very
                // object, so filtered-out fixes never reach listeners.
                if (KDLocationChangedListener != null && mCurrentLocation == kdLocation) {
                    KDLocationChangedListener.onLocationChanged(kdLocation);
                }
            }
            // Runs after every error-free callback, whether the fix was accepted or not.
            getCityId();
        } else {
            trackerLocationErrorByPLog(null);
            trackerLocationErrorByOmega(null);
        }


    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    public void addLocationListener(LocationChangedListener locationListener) {
        if (locationListener != null) {
            // Adding a listener that is already present first removes it, so the list holds no
            // duplicates and that listener moves to the end of the call order.
            if (mLocationListener.contains(locationListener)) {
                removeLocationListener(locationListener);
            }
            mLocationListener.add(locationListener);
        }
    }

    public void removeLocationListener(LocationChangedListener locationListener) {
        if (locationListener != null) {
            mLocationListener.remove(locationListener);
        }
    }

    /**
     * 请求定位
     */
    public void requestLocation() {
        PLog.debug(TAG, "DDLocationManager [requestLocation]");
        // 安全守护已停止定位时,不再请求定位
        if (PageTrackHelper.getInstance().isLocationStopped() && PageTrackHelper.getInstance().isTrackEnabled()) {
            CoreLog.info(TAG, "safety guard locate has stop");
            return;
        }
        if (!hasPermissions()) {
            CoreLog.verbose(TAG, "requestLocation cancel because has no location permissions");
            return;
        }
        if (!mHasInit) {
            init(BaseApplication.getApplication());
        }
        startLocate();
    }

    public void getCityId(){
        // The city fields keep their previous values when the SDK has no reverse-geocode result.
        if(DDLocationManager.mLocManager!=null&& mLocManager.getReverseGeoResult()!=null){
            ReverseGeoResult geoResult = mLocManager.getReverseGeoResult();
            if(geoResult!=null){
                mCurrentCity = geoResult.city_name;
                mCurrentCityId = geoResult.city_id;
            }
        }

    }

    public String getCurrentCity(){
        return mCurrentCity;
    }

    public int getCurrentCityId(){
        return mCurrentCityId;
    }

    public void stopLocate() {
        PLog.debug(TAG, "[stopLocate]");
        if (mLocManager != null) {
            mLocManager.removeLocationUpdates(this);
            // Unlike AMapLocationManager.stopLocate, this keeps the cached location.
            mHasStopLocation = true;
        }
        HMXLocationNotify.notifyStopLocation();
    }

    public void setInMockMode(boolean bInMockMode) {
        this.bInMockMode = bInMockMode;
    }

    public boolean inMockLocationMode() {
        return bInMockMode;
    }

    public void upLocationInterval() {
        // init runs first, so mLocUpdateOption is non-null below even if requestLocation then
        // returns early for lack of permission. Only the option object changes here, and no
        // re-registration happens unless init was needed.
        if (!mHasInit) {
            init(BaseApplication.getApplication());
            requestLocation();
        }
        mLocUpdateOption.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        PLog.debug(TAG, "upLocationInterval");
        mCurrentLocInterval = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY.getValue();
    }

    public void lowestLocationInterval() {
        if (!mHasInit) {
            init(BaseApplication.getApplication());
            requestLocation();
        }
        // Same pattern as upLocationInterval, with the LOW_FREQUENCY mode.
        mLocUpdateOption.setInterval(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
        mCurrentLocInterval = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY.getValue();
        PLog.debug(TAG, "downLocationInterval");
    }

    public void downLocationInterval() {
        if (!mHasInit) {
            init(BaseApplication.getApplication());
            requestLocation();
        }
        // Same pattern, with the NORMAL mode.
        mLocUpdateOption.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        mCurrentLocInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
        PLog.debug(TAG, "downLocationInterval");
    }

    public long getCurrentLocInterval() {
        return mCurrentLocInterval;
    }

    public boolean isStopLocation() {
        return mHasStopLocation;
    }


    /**
     * Returns the same field as getCurrentLocation, which holds only fixes that passed the
     * coverage check and the jump filter.
     */
    public KDLocation getLogicValidLocation() {
        return mCurrentLocation;
    }
}
