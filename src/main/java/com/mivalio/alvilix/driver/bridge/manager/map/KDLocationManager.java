/*
 * Receives AMap location fixes, runs each through a chain of filters, keeps the last accepted one
 * as lastLocation and passes accepted fixes on to registered listeners and callbacks. onCreate
 * must run first to build the client; if it fails, every start or stop call does nothing.
 * Heartbeat reads measure the time since the last update: after 2 minutes locating is stopped
 * once, and after 3 the zero location is returned. updateLocation either restarts locating when
 * order or ride state needs it, or posts a retry message to the main-thread handler. The last
 * valid position is saved to preferences on destroy, and getLastLatLng falls back to it.
 */
package com.mivalio.alvilix.driver.bridge.manager.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mivalio.android.map.LocationCallback;
import com.mivalio.android.map.model.LatLng;
import com.mivalio.android.map.model.Location;
import com.mivalio.android.map.util.DistanceUtil;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.map.filter.CachedLocationStore;
import com.mivalio.alvilix.driver.bridge.manager.map.filter.DistanceFilter;
import com.mivalio.alvilix.driver.bridge.manager.map.filter.JumpFilter;
import com.mivalio.alvilix.driver.bridge.manager.map.filter.LocationFilter;
import com.mivalio.alvilix.driver.bridge.manager.map.filter.LocationGuard;
import com.mivalio.alvilix.driver.bridge.manager.map.filter.SpeedFilter;
import com.mivalio.alvilix.driver.component.gaode.domain.KDLocation;
import com.didi.alvilix.driver.module.saferide.DJSafeRideTracker;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.ValetService;
import com.didichuxing.bigdata.dp.locsdk.MockLocationChecker;
import com.mivalio.alvilix.driver.util.CoordUtil;
import com.mivalio.alvilix.driver.util.DeviceUtil;
import com.mivalio.alvilix.driver.util.PhoneUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.util.TimeUtils;
import com.garbetia.android.util.ListenerList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KDLocationManager
        implements
        AMapLocationListener, KeepAliveListener {

    private static final String TAG = "KDLocationManager";

    /**
     * Message codes posted to mHandler. updateLocation removes a pending stop before it posts a
     * retry.
     */
    private static final int MSG_LOCATE_RETRY = 2001;

    private static final int MSG_STOP_LOCATE = 2003;

    private static final int MSG_DELAYED_STOP = 2005;

    /**
     * ACCURACY_LIMIT, DISTANCE_LIMIT and TIME_GAP_LIMIT are used together in
     * updateCurrentLocation, and a fix is dropped only when all three are exceeded. For example,
     * accuracy 500, gap 5 and distance 400 is dropped, while the same fix with accuracy 100 is
     * kept.
     */
    public static final float ACCURACY_LIMIT = 300;

    public static final float DISTANCE_LIMIT = 300;

    public static final int TIME_GAP_LIMIT = 10;

    /**
     * Starting value of lastLocation, and the sentinel returned when the location is lost or mock
     * GPS is on.
     */
    public static final KDLocation ZERO_LOCATION = new KDLocation(0.0, 0.0);

    /**
     * Last fallback in getLastLatLng, used when neither lastLocation nor the saved preferences
     * hold a valid coordinate.
     */
    private static final LatLng DEFAULT_LATLNG = new LatLng(39.908722, 116.397499);

    private static KDLocationManager instance;

    private AMapLocationClient locationClient;

    public static final String GPS_PROVIDER = "gps";

    /**
     * 记录当前城市
     */
    private String currentCity;

    @Deprecated
    private final ListenerList<AMapLocationListener> listenerList = new ListenerList<>();

    /**
     * The set is backed by a ConcurrentHashMap, so adding or removing a callback from another
     * thread does not break the loop in onLocationChanged, and a callback added twice is called
     * once.
     */
    private final Set<LocationCallback> callbacks = Collections.newSetFromMap(new ConcurrentHashMap<LocationCallback, Boolean>());

    /**
     * Order matters: onLocationChanged stops at the first filter that matches.
     */
    private List<LocationFilter> filters = null;

    private CachedLocationStore locationCache = null;

    private LocationGuard locationGuard = null;

    private LocationRecorder locationRecorder = null;

    /**
     * 上一次位置
     */
    private KDLocation lastLocation = ZERO_LOCATION;

    /**
     * 位置丢失标记
     */
    private boolean lostLocation;

    /**
     * Set from elapsedRealtime in onCreate and on every updateCurrentLocation call, whether or not
     * the fix was valid; getSendHeartLocation measures loss from it.
     */
    private long lastLocationTime;

    /**
     * Bound to the main looper, so delayed stop and retry messages are handled on the main thread.
     */
    private final Handler mHandler = new LocationHandler(this, Looper.getMainLooper());

    /**
     * Starts at -1, so the first update to state 8 counts as a change.
     */
    private int driverState = -1;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean locationPaused;


    /**
     * 构造函数
     */
    private KDLocationManager() {

        // The cache is added last, so it only sees fixes that the speed, distance and jump filters
        // let through. The guard stays outside the chain and runs later.
        locationRecorder = new LocationRecorder();

        filters = new ArrayList<>();
        filters.add(new SpeedFilter());
        filters.add(new DistanceFilter());
        filters.add(new JumpFilter());
        locationCache = new CachedLocationStore();
        filters.add(locationCache);

        locationGuard = new LocationGuard();
    }

    /**
     * Lazily created singleton; the synchronized method keeps two threads from building separate
     * instances.
     */
    public static synchronized KDLocationManager getInstance() {
        if (instance == null)
            instance = new KDLocationManager();

        return instance;
    }

    @Override
    public void onCreate(Context context) {
        // 初始化client (the served client refuses before the privacy consent)
        try {
            // The constructor can throw. When it does, locationClient stays null and
            // lastLocationTime is never set here.
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            PLog.e(TAG, "AMapLocationClient refused", e);
            return;
        }
        AMapLocationClientOption locationOption = new AMapLocationClientOption();

        // 设置定位参数
        locationOption.setGpsFirst(true);
        locationOption.setNeedAddress(false);
        // A fix is requested every 1000 ms in high-accuracy mode, with GPS first and no address
        // lookup.
        locationOption.setInterval(1000);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);

        //设置初始时间
        lastLocationTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDestroy() {
        // Drops any queued retry or delayed stop, so none fires after the client is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // 退出时保存上次位置
        if (CoordUtil.isValidLocation(lastLocation)) {
            // Stored as floats, so some precision is lost; getLastLatLng reads these keys back.
            PrefGlobal.putFloat("key_sp_lat", (float) lastLocation.lat);
            PrefGlobal.putFloat("key_sp_lng", (float) lastLocation.lng);
        }
        listenerList.clean();
        filters.clear();
    }

    /**
     * 开启高精度稳定定位
     */
    public void startStableLocate() {
        PLog.v(TAG, "[startStableLocate]");
        // Clears all pending messages, including a delayed stop, so a stop queued earlier cannot
        // undo this start.
        mHandler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }


    /**
     * 停止高精度定位
     */
    public void stopStableLocate() {
        PLog.v(TAG, "[stopStableLocate]");
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 开始定位
     */
    final void startLocate() {
        PLog.v(TAG, "[startLocate]");
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    final void stopLocate() {
        PLog.v(TAG, "[stopLocate]");

        // Stops only once a valid fix exists; without one, locating keeps running to get a first
        // fix.
        if (CoordUtil.isValidLocation(lastLocation) && locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public void forceStopLocate() {
        PLog.v(TAG, "[forceStopLocate]");
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 添加定位监听
     */
    @Deprecated
    public void addLocationListener(AMapLocationListener listener) {
        listenerList.add(listener);
    }

    public void addCallback(LocationCallback callback) {
        callbacks.add(callback);
    }

    /**
     * 移除定位监听
     */
    @Deprecated
    public void removeLocationListener(AMapLocationListener listener) {
        listenerList.remove(listener);
    }

    public void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * In debug with mock enabled, returns lastLocation. Otherwise returns the cache's newest entry
     * if it is under 1 minute old, and lastLocation in every other case.
     */
    public KDLocation getValidLocation() {
        if (DeviceUtil.isDebug && DeviceUtil.isMockLocationEnabled()) {
            return lastLocation;
        }
        if (locationCache != null) {
            CachedLocation entry = locationCache.getLatest();
            if (null != entry && TimeUtils.minutesSince(entry.timestamp) < 1) {
                return KDLocation.from(entry.location);
            }
        }
        return lastLocation;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    /**
     * 获取心跳所需的位置信息
     *
     * @return 位置信息
     */
    public KDLocation getSendHeartLocation() {
        // After an order has finished, the loss timer is ignored.
        if (AppState.isOrderFinished()) {
            return getLogicValidLocation();
        }
        long lostMinutes = TimeUtils.minutesSince(lastLocationTime);
        if (PLog.isVerbose()) {
            PLog.v(TAG, "[getSendHeartLocation] lostMinutes: " + lostMinutes);
            PLog.v(TAG, "[getSendHeartLocation] bLostLocation: " + lostLocation);
        }
        // lostLocation makes the stop run once per loss; updateCurrentLocation clears it. For
        // example, at 2 minutes locating stops and the location is still returned, and from 3
        // minutes ZERO_LOCATION is returned.
        if (lostMinutes >= 2 && !lostLocation) {
            lostLocation = true;
            // 2分钟停止定位
            if (shouldLocate()) {
                stopLocateDelayed();
            } else {
                stopLocate();
            }
        }
        // 超过3分钟置0处理
        return lostMinutes >= 3 ? ZERO_LOCATION : getLogicValidLocation();
    }

    public KDLocation getLogicValidLocation() {
        // Whenever mock GPS is detected on the device, the zero location is returned instead of
        // lastLocation.
        if (MockLocationChecker.isMockLocationEnabled(App.getContext())) {
            PLog.d(TAG, "[getLogicValidLocation] MockGps is Open, return ZERO");
            return ZERO_LOCATION;
        }
        return lastLocation;
    }

    private void stopLocateDelayed() {
        // Stops now and posts MSG_DELAYED_STOP for the handler 1 s later.
        KDLocationManager.this.stopStableLocate();
        // 延时1秒再次停止定位
        mHandler.sendEmptyMessageDelayed(MSG_DELAYED_STOP, 1000);
    }

    /**
     * 更新当前的位置
     *
     * @param location 最新位置
     */
    public void updateCurrentLocation(KDLocation location) {
        // 重置位置丢失标记
        lostLocation = false;

        //记录最后一次定位时间
        lastLocationTime = SystemClock.elapsedRealtime();

        // Only a valid fix is considered. A first valid fix is always taken; later ones go through
        // the jump check against lastLocation.
        if (CoordUtil.isValidLocation(location)) {
            if (CoordUtil.isValidLocation(lastLocation)) {
                long timeGap = TimeUtils.getTimeGap(lastLocation.time, location.time);
                double distance = DistanceUtil.calculateDistance(lastLocation.lat, lastLocation.lng, location.lat, location.lng);
                if (location.accuracy > ACCURACY_LIMIT && timeGap < TIME_GAP_LIMIT && distance > DISTANCE_LIMIT) {
                    PLog.w(TAG, "[updateCurrentLocation] invalid distance: " + location);
                } else {
                    updateLocationInner(location);
                }
            } else {
                updateLocationInner(location);
            }
        } else {
            PLog.w(TAG, "location invalid: " + location);
        }
    }

    private void updateLocationInner(KDLocation location) {
        if (PLog.isVerbose()) {
            PLog.v(TAG, "updateLocationInner: " + location);
        }

        // Recorded before lastLocation is replaced.
        locationRecorder.record(location);

        lastLocation = location;
    }

    /**
     * 获取最后位置的经纬度
     * <p/>
     * 当位置信息出错或为初始化时，返回缺省位置
     * <p/>
     * lastLocation >> SP >> DEFAULT_LATLNG
     */
    public LatLng getLastLatLng() {
        // Falls back in order: the in-memory fix, then the coordinates saved in onDestroy, then
        // DEFAULT_LATLNG.
        if (CoordUtil.isValidLocation(lastLocation))
            return new LatLng(lastLocation.lat, lastLocation.lng);

        double lat = PrefGlobal.getFloat("key_sp_lat", 0);
        double lng = PrefGlobal.getFloat("key_sp_lng", 0);
        if (CoordUtil.isValidCoordinate(lat, lng))
            return new LatLng(lat, lng);

        return DEFAULT_LATLNG;
    }

    /**
     * 更新位置
     */
    public void updateLocation() {
        PLog.d(TAG, "[updateLocation] ");
        // The recorder uploads only while the app state is online.
        if (AppState.isOnline()) {
            /* 上报定位信息 */
            locationRecorder.upload(App.getContext());
        }
        if (shouldLocate()) {
            startStableLocate();
        } else {
            // The hasMessages check keeps more than one retry from being queued.
            if (!mHandler.hasMessages(MSG_LOCATE_RETRY)) {
                // 如果是停止定位，先删除2003，再发2001
                if (mHandler.hasMessages(MSG_STOP_LOCATE)) {
                    mHandler.removeMessages(MSG_STOP_LOCATE);
                }
                mHandler.sendEmptyMessage(MSG_LOCATE_RETRY); // 2001
            }
        }
    }

    /**
     * Decided in order: an active safe ride returns true; order state 0 returns false; an
     * unfinished order returns true; anything else returns false.
     */
    public boolean shouldLocate() {
        int state = AppState.getOrderState();

        /* 开启安心行 */
        if (DJSafeRideTracker.getInstance().isRiding())
            return true;

        if (state == 0)
            return false;

        if (!AppState.isOrderFinished())
            return true;

        return false;
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Mock mode needs all three: a debug build, mock enabled and a mock location set.
        final boolean isMock = DeviceUtil.isDebug
                && DeviceUtil.isMockLocationEnabled()
                && DeviceUtil.getMockLocation() != null;
        if (isMock) {
            PLog.d(TAG, "Mock location to " + DeviceUtil.getMockLocation());
            amapLocation.setLatitude(DeviceUtil.getMockLocation().lat);
            amapLocation.setLongitude(DeviceUtil.getMockLocation().lng);
            // A mock fix is stored directly, and if the error code is success it also passes
            // through updateCurrentLocation below. Filters, GpsInfoManager and the guard are all
            // skipped for it.
            updateLocationInner(KDLocation.from(amapLocation));
        }

        // Fixes with an error code are ignored: no state changes and no listener is called.
        if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            if (!isMock) {
                GpsInfoManager.getInstance().onLocationChanged(amapLocation);
            }
            // 处理定位结果
            if (!isMock) {
                // A filtered fix returns early, so it changes neither lastLocation nor currentCity
                // and reaches no listener.
                for (LocationFilter filter : filters) {
                    if (filter.shouldFilter(amapLocation)) {
                        PLog.e(TAG, "[filter] " + filter);
                        return;
                    }
                }
            }

            updateCurrentLocation(KDLocation.from(amapLocation));
            currentCity = amapLocation.getCity();

            // The guard runs after lastLocation is updated, so a guarded fix is still stored but
            // is not sent to any listener or callback.
            if (!isMock && locationGuard.shouldFilter(amapLocation)) {
                return;
            }

            // 把定位结果回调给注册监听的接口
            for (AMapLocationListener listener : listenerList.getAll()) {
                listener.onLocationChanged(amapLocation);
            }

            for (LocationCallback callback : callbacks) {
                // A fresh Location is built for each callback, so callbacks never share one
                // object.
                callback.onLocationUpdated(convertLocation(amapLocation));
            }
        }
    }

    private Location convertLocation(AMapLocation amapLocation) {
        Location location = new Location();

        if (null != amapLocation) {
            location.latitude = amapLocation.getLatitude();
            location.longitude = amapLocation.getLongitude();
            // fromMockProvider is true only where the phone supports mock-provider detection.
            location.fromMockProvider = PhoneUtils.isMockProviderSupported() && amapLocation.isFromMockProvider();
            location.bearing = amapLocation.getBearing();
            location.accuracy = amapLocation.getAccuracy();
            location.city = amapLocation.getCity();
            location.cityCode = amapLocation.getCityCode();
            location.altitude = amapLocation.getAltitude();
            // localTime is the device clock at conversion, while time comes from the fix itself.
            location.localTime = System.currentTimeMillis();
            location.time = amapLocation.getTime();
            location.speed = amapLocation.getSpeed();
            location.locationType = amapLocation.getLocationType();
            location.provider = amapLocation.getProvider();
        }

        return location;
    }

    public void onDriverStateUpdated(int newState) {
        // Notifies only on a change into state 8 (logged as CONFIRMED_FEE), not on repeats of it.
        if (8 == newState
                && driverState != newState) {
            PLog.v(TAG, "[onDriverStateUpdated] CONFIRMED_FEE");
            ValetService.notifyLocationDurationUpdated(App.getContext());
        }
        driverState = newState;
        // shouldLocate reads AppState, not newState.
        GpsInfoManager.getInstance().setEnabled(shouldLocate());
    }

    public boolean isLocationUsable() {
        // Without a recorder, the location is treated as usable. Otherwise it is usable when it is
        // not stale, or stale but recovered.
        if (locationRecorder == null) {
            return true;
        } else {
            return !locationRecorder.isStale() || locationRecorder.isRecovered();
        }
    }

    public void resetTrack() {
        // Once the cache is reset, getValidLocation returns lastLocation until new fixes pass the
        // filters.
        if (locationCache != null) {
            locationCache.reset();
        }
    }

    public boolean isLocationPaused() {
        return locationPaused;
    }

    public void setLocationPaused(boolean locationPaused) {
        this.locationPaused = locationPaused;
    }

}
