/*
 * Holds the SDK's process-wide location state: the latest location, a bounded queue of recent
 * distinct fixes, the last reverse-geocoded address and the current order's start and end points.
 * Updates enter through updateCurrentLocation, which stores and broadcasts every fix and, when it
 * differs from the previous one, passes it on to the queue, the geo address manager, the monitor
 * and LocCacheManager. init must run before any location update, because the monitor manager is
 * only created there. getReverseGeoResult, getCurrentLocation and getLastKnownLocation return null
 * without location permission.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.common.DOrderPoi;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.geo.GeoAddressManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.monitor.LocMonitorManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 用于临时存储逆地址信息和上次有效的Location信息
 */
public class LocationStorage {

    public static final String ACTION_UPDATE_CURRENT_LOCATION =
            "com.didichuxing.bigdata.dp.locsdk.LocationStorage.ACTION_UPDATE_CURRENT_LOCATION";

    public static final String INTENT_EXTRA_DATA_LOCATION =
            "com.didichuxing.bigdata.dp.locsdk.LocationStorage.INTENT_EXTRA_DATA_LOCATION";

    public Context context;
    /**
     * Geo config read once in the constructor; while it is null no GeoAddressManager is ever
     * created, and addresses fall back to lastGeoResult.
     */
    public int[] apolloIntConfig;

    public LocMonitorManager monitorManager;

    /**
     * 缓存最新的几个location
     */
    public final int maxQueueSize = 20;//最大容量
    /**
     * Holds up to 20 fixes, oldest at the head; updateCurrentLocation evicts the head before
     * adding to a full queue.
     */
    public Queue<DIDILocation> recentLocations = new ArrayBlockingQueue<>(maxQueueSize);

    /**
     * Volatile so readers on other threads see the latest fix written by updateCurrentLocation.
     */
    public volatile DIDILocation currentLocation = null;
    public GeoAddressManager geoAddressManager;
    /**
     * Holds an address only while geoAddressManager does not exist; it is replayed into the
     * manager when the manager is created.
     */
    public volatile ReverseGeoResult lastGeoResult = null;

    public LocationManager locationManager;

    /**
     * Null when no order is tracked; set by setOrderStartEnd and cleared by it or by
     * updateOrderState.
     */
    public DOrderPoi orderPoi = null;

    public static class SingletonHolder {
        public static LocationStorage instance = new LocationStorage();
    }

    public static LocationStorage getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sends the fix with LocalBroadcastManager, so only receivers in this process registered for
     * ACTION_UPDATE_CURRENT_LOCATION get it.
     */
    public final void broadcastLocation(DIDILocation didiLocation) {
        Intent intent = new Intent(ACTION_UPDATE_CURRENT_LOCATION);
        intent.putExtra(INTENT_EXTRA_DATA_LOCATION, didiLocation);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private LocationStorage() {
        // Initial context comes from DIDILocationManagerImpl; init later replaces it with the
        // application context of the caller.
        context = DIDILocationManagerImpl.getAppContext();
        apolloIntConfig = ApolloProxy.getInstance().getGeoConfig();
    }

    public void init(@NonNull Context context) {
        this.context = context.getApplicationContext();
        // The monitor manager exists only after this call, and updateCurrentLocation uses it
        // without a null check.
        monitorManager = new LocMonitorManager(this.context);
    }

    /**
     * Creates the manager lazily and at most once; an address stored in lastGeoResult earlier is
     * handed over so it is not lost.
     */
    public final void initGeoAddressManager() {
        if (geoAddressManager == null && apolloIntConfig != null) {
            geoAddressManager = new GeoAddressManager(DIDILocationManagerImpl.getAppContext(), apolloIntConfig);
            if (lastGeoResult != null) {
                geoAddressManager.setLastKnownAddress(lastGeoResult, "LocationStorage-init");
            }
        }
    }

    /**
     * 获取逆地址
     */
    @Nullable
    public ReverseGeoResult getReverseGeoResult() {
        if (!Utils.hasLocatePermission(context)) {
            return null;
        }

        // Lazy creation here lets the first read pick up an address saved before the manager
        // existed.
        initGeoAddressManager();

        if (geoAddressManager != null) {
            return geoAddressManager.getReverseGeoResult();
        }

        // Reached only when the geo config was null, so the stored fallback address is returned.
        return lastGeoResult;
    }

    public DIDILocation getCurrentLocation() {
        if (!Utils.hasLocatePermission(context)) {
            return null;
        }

        // A fix whose local time is more than 30,000 ms old is marked invalid but still returned;
        // for example, one received 40 s ago comes back with valid set to false. The flag is set
        // on the shared object, so other holders see it too.
        if (currentLocation != null && (System.currentTimeMillis() - currentLocation.getLocalTime()) > 30 * 1000) {
            currentLocation.setValid(false);
        }

        return currentLocation;
    }

    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation(@NonNull String provider) {
        if (!Utils.hasLocatePermission(context)) {
            return null;
        }

        if (TextUtils.isEmpty(provider)) {
            return null;
        }

        //底层实现安卓原生定位接口，需要定位权限
        if (locationManager == null) {
            // LocationManager is fetched once and cached for later calls.
            locationManager =
                    (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        }

        return locationManager.getLastKnownLocation(provider);
    }

    public DOrderPoi getOrderPoi() {
        return this.orderPoi;
    }

    /**
     * 返回最近的几个定位点，最多 timeout 个
     */
    public List<DIDILocation> getRecentLocations(int timeout) {
        // Copies the queue into a list so trimming works on a snapshot rather than the live queue.
        List<DIDILocation> recents = new ArrayList<>(Arrays.asList(recentLocations.toArray(new DIDILocation[0])));
        logRecentLocations(recents);

        int size = recents.size();
        if(size > 0) {
            // Keeps the newest entries: with 20 queued and timeout 5, element_len is 5 and the
            // sublist covers indices 15 to 19; timeout 0 gives an empty list.
            int element_len = (timeout >= size) ? size : timeout;

            recents = recents.subList(size - element_len, size);
        }
        return recents;
    }

    /**
     * Logs each fix as longitude, latitude, provider, time and local time, separated by commas,
     * with a semicolon between fixes.
     */
    public final void logRecentLocations(List<DIDILocation> recents) {
        StringBuilder strb = new StringBuilder();
        for(DIDILocation loc: recents) {
            strb.append(loc.getLongitude());
            strb.append(",");
            strb.append(loc.getLatitude());
            strb.append(",");
            strb.append(loc.getProvider());
            strb.append(",");
            strb.append(loc.getTime());
            strb.append(",");
            strb.append(loc.getLocalTime());
            strb.append(";");

        }
        LogHelper.log("getRecentLocations => " + strb.toString());
    }

    public void updateGeoAddress(@NonNull ReverseGeoResult geoResult, @NonNull String from) {
        initGeoAddressManager();
        if (geoAddressManager != null) {
            geoAddressManager.setLastKnownAddress(geoResult, from);
        } else {
            // Without a manager the address is only kept here, to be replayed once a manager is
            // created.
            lastGeoResult = geoResult;
        }
    }

    public void updateCurrentLocation(@NonNull DIDILocation didiLocation, String from) {
        DIDILocation lastLocation = this.currentLocation;
        // The current fix is replaced and broadcast even when it repeats the previous one; only
        // the steps after the duplicate check are skipped.
        this.currentLocation = didiLocation;

        //广播
        broadcastLocation(currentLocation);

        // Both of these receive the previous fix, which is null on the first update.
        DIDISceneHelper.recordGpsLocation(lastLocation);
        OmegaUtils.trackLocationUpdate(lastLocation, this.currentLocation, from);
        if (lastLocation != null) {
            //对比之前的定位点和现在的定位点，如果各项数值都相同，不需要处理后面的数据。
            if (Double.compare(lastLocation.getLongitude(), didiLocation.getLongitude()) == 0
                    && Double.compare(lastLocation.getLatitude(), didiLocation.getLatitude()) == 0
                    && Float.compare(lastLocation.getAccuracy(), didiLocation.getAccuracy()) == 0
                    && lastLocation.getTime() == didiLocation.getTime()) {
                // A fix matching the last one in longitude, latitude, accuracy and time is not
                // queued or passed on, so repeated fixes do not fill the queue.
                return;
            }
        }

        if (recentLocations == null) {
            recentLocations = new ArrayBlockingQueue<>(maxQueueSize);
        }

        //如果队列已满，移除队头元素
        if (recentLocations.size() == maxQueueSize) {
            // ArrayBlockingQueue.offer returns false on a full queue, so the oldest entry is
            // removed first to make room.
            recentLocations.remove();
        }

        //添加队尾元素
        recentLocations.offer(didiLocation);

        if (geoAddressManager != null) {
            geoAddressManager.onLocationUpdate(didiLocation);
        }

        monitorManager.onLocation(didiLocation);

        LocCacheManager.getInstance().onGpsLocation(didiLocation);
    }

    public void setOrderStartEnd(String orderId, String token, RpcPoiBaseInfo start, RpcPoiBaseInfo end, List<RpcPoiBaseInfo> stops) {
        if(!ApolloProxy.getOrderPoiConfig().isOpen) {
            LogHelper.log("setOrderStartEnd fail: isOpen = false orderId:" + token);
            return;
        }

        // Missing start, end or token clears any tracked order.
        if (start == null || end == null || token == null) {
            LogHelper.log("setOrderStartEnd fail: start == null || end == null");
            orderPoi = null;
            return;
        }
        // An empty token leaves the existing order untouched, unlike the null case above.
        if (TextUtils.isEmpty(token)) {
            LogHelper.log("setOrderStartEnd fail: orderId isEmpty");
            return;
        }
        if (orderPoi == null) {
            orderPoi = new DOrderPoi();
        }
        orderPoi.orderId = orderId;
        orderPoi.token = token;

        // Clones are stored for start and end; the stops list is not kept.
        orderPoi.startPoi = start.clone();
        orderPoi.endPoi = end.clone();

        LogHelper.log("setOrderStartEnd success: start:" + orderPoi.startPoi.toString()
                + " end:" + orderPoi.endPoi.toString());
    }

    public void updateOrderState(String orderId, int orderState) {
        if(!ApolloProxy.getOrderPoiConfig().isOpen) {
            LogHelper.log("updateOrderState fail: isOpen = false orderId:" + orderId + " orderState:" + orderState);
            return;
        }

        if (TextUtils.isEmpty(orderId)) {
            LogHelper.log("updateOrderState fail: orderId isEmpty");
            return;
        }
        if (orderPoi == null) {
            LogHelper.log("updateOrderState fail: mOrderPoi == null  orderId:" + orderId + " orderState:" + orderState);
            return;
        }
        // The given orderId is compared with the stored token; states 1, 5 and 6 end tracking, and
        // a mismatch leaves the order unchanged.
        if (orderPoi.token.equals(orderId)) {
            if (orderState == 5 || orderState == 6 || orderState == 1) {
                orderPoi = null;
                return;
            }
        } else {
            LogHelper.log("updateOrderState fail: orderId!=mOrderPoi.orderId");
            return;
        }
        if (orderPoi.token.equals(orderId)) {
            // For states 3 and 4 the stored start and end points are passed to LocCacheManager;
            // other states are only logged.
            if (orderState == 3 || orderState == 4 || orderState == 5) {
                LocCacheManager.getInstance().onOrderPoi(orderPoi.startPoi, orderPoi.endPoi);

                LogHelper.log("updateOrderPoiLocation success start:" + orderPoi.startPoi.toString()
                        + " end:" + orderPoi.endPoi.toString());
            } else {
                LogHelper.log("updateOrderPoiLocation fail orderId:" + orderId +" orderState:" + orderState);
            }
        }
    }


    public void updateWifiLocation (DIDILocation didiLocation) {
        // Wi-Fi fixes reach LocCacheManager only when the order POI config switch is on.
        if(!ApolloProxy.getOrderPoiConfig().isOpen) {
            LogHelper.log("updateWifiLoc fail: isOpen = false didiLocation:" + didiLocation.toString());
            return;
        }
        LogHelper.log("updateWifiLoc success: didiLocation:" + didiLocation.toString());
        LocCacheManager.getInstance().onWifiLocation(didiLocation);
    }
}
