/*
 * Uploads pairs of successive locations whose distance and implied speed both exceed remotely
 * configured limits, together with user, satellite and order context. start subscribes a
 * BizStateListener, which keeps bizState and orderId current for later uploads. checkJump compares
 * each location with the one before it and calls uploadJumpLocation when both limits are exceeded.
 * uploadJumpLocation builds JSON by hand, gzips and encodes it on the calling thread, and posts
 * only the HTTP request to the net handler. Every entry point rechecks
 * ApolloProxy.isJumpLocUploadEnabled at call time.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.os.Build;

import com.telvevan.common.tracesdk.TraceUtils;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Const;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;
import com.didichuxing.bigdata.dp.locsdk.biz.BizStateListener;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.common.cache.DAppContextCache;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class DIDIJumpLocUploadManager {

    /**
     * Baseline for the next checkJump call; it is null until the first location arrives and again
     * after stop while the feature is enabled.
     */
    public DLocation lastLocation = null;

    /**
     * Set by bizStateListener; the upload sends -1 while it is null.
     */
    public BizState bizState = null;

    /**
     * Full order id from the latest state change; the upload sends an empty string while it is
     * null.
     */
    public String orderId = null;

    public static class SingletonHolder {
        public static DIDIJumpLocUploadManager instance = new DIDIJumpLocUploadManager();
    }

    public static DIDIJumpLocUploadManager getInstance() {
        return SingletonHolder.instance;
    }

    private DIDIJumpLocUploadManager() {
    }

    public void start() {
        if (!ApolloProxy.isJumpLocUploadEnabled()) {
            return;
        }
        BizManager.getInstance().addListener(bizStateListener);
    }

    /**
     * The listener is removed whether or not the feature is enabled, but the cached state is reset
     * only when it is enabled.
     */
    public void stop() {
        if (ApolloProxy.isJumpLocUploadEnabled()) {
            lastLocation = null;
            bizState = null;
            orderId = null;
        }

        BizManager.getInstance().removeListener(bizStateListener);
    }

    public BizStateListener bizStateListener = new BizStateListener() {
        @Override
        public void onStateChanged(BizState bizState, String previousFullOrderId, String newFullOrderId) {
            DIDIJumpLocUploadManager.this.bizState = bizState;
            DIDIJumpLocUploadManager.this.orderId = newFullOrderId;
        }
    };

    // Uploads the location pair when both the distance and the speed (per second) exceed the configured limits.
    public void checkJump(DLocation location) {
        if (!ApolloProxy.isJumpLocUploadEnabled()) {
            return;
        }
        // The first location only seeds the baseline; a single point has nothing to compare
        // against.
        if (lastLocation == null) {
            lastLocation = location;
            return;
        }
        // Distance is computed from longitude and latitude by GCJ02Transform.distanceMeters.
        double distance = GCJ02Transform.distanceMeters(lastLocation.getLongitude(), lastLocation.getLatitude(), location.getLongitude(), location.getLatitude());
        // A threshold of zero or below turns the check off instead of matching every move.
        if (ApolloProxy.getJumpDistanceThreshold() > 0 && distance > ApolloProxy.getJumpDistanceThreshold()) {

            // Integer division truncates to whole seconds. A 1500 ms gap gives 1, and a 900 ms gap
            // gives 0, which skips the speed test and prevents division by zero.
            long costTime = (location.getTime() - lastLocation.getTime()) / 1000;
            // Example: distance 300 and times 10000 and 13000 give costTime 3 and speed 100; with
            // a speed limit of 50 the pair is uploaded.
            if (costTime > 0 && ApolloProxy.getJumpSpeedThreshold() > 0 && (distance / costTime) > ApolloProxy.getJumpSpeedThreshold()) {
                uploadJumpLocation(location, lastLocation);
            }
        }
        // The baseline advances after every call, so each location is compared only with its
        // direct predecessor, whether or not an upload happened.
        lastLocation = location;
    }

    public void uploadJumpLocation(DLocation jumpLocation, DLocation baseLocation) {
        Context context = DAppContextCache.INSTANCE.getContext();
        if (context == null) {
            return;
        }
        location_user_info_t userInfo = new location_user_info_t();
        userInfo.timestamp = System.currentTimeMillis();
        // Device model joined with the Android SDK level, separated by a slash.
        userInfo.modellevel = WsgSecInfo.getModel(context) + "/" + android.os.Build.VERSION.SDK_INT;
        userInfo.app_id = DIDILocationManagerImpl.appId;
        userInfo.uid = TraceUtils.getUid(context);
        userInfo.user_id = WsgSecInfo.getUserId(context);
        userInfo.app_version = WsgSecInfo.getAppVersion(context);

        gps_info_t baseGps = new gps_info_t();
        baseGps.ts = baseLocation.getTime();
        baseGps.lon = baseLocation.getLongitude();
        baseGps.lat = baseLocation.getLatitude();
        baseGps.acy = baseLocation.getAccuracy();
        baseGps.dir = baseLocation.getBearing();
        baseGps.coordinate = baseLocation.getCoordinateType();
        baseGps.spd = baseLocation.getSpeed();
        baseGps.isDrift = baseLocation.isDriftLoc();
        baseGps.driftTag = baseLocation.getDriftLocTag();

        gps_info_t jumpGps = new gps_info_t();
        jumpGps.ts = jumpLocation.getTime();
        jumpGps.lon = jumpLocation.getLongitude();
        jumpGps.lat = jumpLocation.getLatitude();
        jumpGps.acy = jumpLocation.getAccuracy();
        jumpGps.dir = jumpLocation.getBearing();
        jumpGps.coordinate = jumpLocation.getCoordinateType();
        jumpGps.spd = jumpLocation.getSpeed();
        jumpGps.isDrift = jumpLocation.isDriftLoc();
        jumpGps.driftTag = jumpLocation.getDriftLocTag();

        int satelliteNum = GpsManager.getInstance().getFixSatelliteNum();
        // Sends the enum ordinal, so the numbers on the server depend on the declaration order of
        // BizState.
        int orderState = bizState == null ? -1 : bizState.ordinal();
        String orderIdSend = Const.toJsonString((orderId == null ? "" : orderId));

        // JSON is concatenated by hand, and each toJson result is embedded as is, so field names
        // and commas must stay in step with the server format.
        StringBuilder buffer = new StringBuilder();
        buffer.append("{");
        buffer.append("\"user_info\"").append(":").append(userInfo.toJson()).append(",");
        buffer.append("\"satellite_num\"").append(":").append(satelliteNum).append(",");
        buffer.append("\"order_id\"").append(":").append(orderIdSend).append(",");
        buffer.append("\"order_status\"").append(":").append(orderState).append(",");
        buffer.append("\"base_gps\"").append(":").append(baseGps.toJson()).append(",");
        buffer.append("\"jump_gps\"").append(":").append(jumpGps.toJson());
        buffer.append("}");

        LogHelper.log("uploadJumpLoc requestJson:" + buffer.toString());

        // Stays null if UTF-8 encoding throws, and then nothing is sent.
        byte[] text = null;

        try {
            text = buffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogHelper.logException(e);
        }
        try {
            if (text != null && text.length > 0) {
                // Compression and encoding run on the calling thread; only the network post is
                // moved to the net handler.
                final byte[] compressed = Const.encode(Const.gzip(text), false);
                if (compressed != null && compressed.length > 0) {
                    ThreadDispatcher.getNetHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                String url = "https://map.example/v1/drift_collect";

                                // The response is only logged on HTTP 200; other outcomes and
                                // exceptions are logged or ignored, with no retry.
                                NetUtils.HttpResponse response = NetUtils.post(url, compressed);
                                if (response != null) {
                                    if (response.statusCode == HttpURLConnection.HTTP_OK) {
                                        LogHelper.log("jumpLocServer upload success");
                                    }
                                }
                            } catch (Exception e) {
                                LogHelper.logException(e);
                            }
                        }
                    });
                }
            }
        } catch (OutOfMemoryError e) {
            LogHelper.log("-DIDILocBusinessHelperImpl- sendRequest:" + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }
}
