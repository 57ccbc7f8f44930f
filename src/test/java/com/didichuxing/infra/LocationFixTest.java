package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.didichuxing.bigdata.dp.locsdk.Const;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.didichuxing.bigdata.dp.locsdk.common.utils.DLocationThreadDispatcherManager;
import com.didichuxing.bigdata.dp.locsdk.common.utils.IThreadDispatcher;
import com.didichuxing.bigdata.dp.locsdk.monitor.PerformanceData;
import com.didichuxing.bigdata.dp.locsdk.monitor.PerformanceMonitor;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The location SDK's fix (made from a platform fix, valid and effective) and its manager (listeners
 * hear fixes at their interval, and an error without the permission).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationFixTest {

    @After
    public void tearDown() {
        // the scene helper and the Wi-Fi manager are process-wide
        com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.sceneEnabled = false;
        com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.orderStatus = -1;
        com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.lastLocation = null;
        com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.lastGpsLocation = null;
        com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.lastScene = null;
        com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.sceneApollo = null;
        com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell.DIDIWifiManager.instance = null;
    }

    @Test
    public void platformFixBecomesEffectiveFixUntilItIsStaleOrBroken() {
        Location platform = new Location("gps");
        platform.setLatitude(39.9);
        platform.setLongitude(116.4);
        platform.setAccuracy(5f);
        DIDILocation fix = DIDILocation.createFromLocation(platform);
        assertEquals(39.9, fix.getLatitude(), 0);
        assertEquals(116.4, fix.getLongitude(), 0);
        assertTrue(fix.isEffective());

        DIDILocation moved = DIDILocation.copyOf(fix);
        moved.setLatitude(40.0);
        assertEquals(11_100, DIDILocation.distanceBetween(fix, moved), 100);

        moved.setLocalTime(System.currentTimeMillis() - DIDILocation.EFFECTIVE_MS - 1);
        assertTrue(moved.isValid());
        assertFalse(moved.isEffective());

        fix.setError(1);
        assertFalse(fix.isValid());
        DIDILocation origin = new DIDILocation();
        assertFalse(origin.isValid());

        // The SDK hands out only fixes in range: no error, not (0,0), on the globe.
        assertTrue(Utils.isLocationInRange(moved));
        assertFalse(Utils.isLocationInRange(fix));
        assertFalse(Utils.isLocationInRange(origin));
    }

    @Test
    public void managerHandsFixesToListenersAtTheirIntervalOnceThePermissionIsGranted() {
        DIDILocationManagerImpl manager = DIDILocationManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        // the manager is process-wide: listeners an earlier test class left keep it running
        manager.removeAllListeners();
        // the manager keeps the context it was first made with
        Application app = (Application) DIDILocationManagerImpl.getAppContext();
        final List<DIDILocation> fixes = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                fixes.add(location);
            }

            @Override
            public void onLocationError(int errNo, ErrInfo errInfo) {
                errors.add(errNo);
            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {
            }
        };
        DIDILocationUpdateOption option = manager.getUpdateOption();
        option.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);

        assertEquals(101, manager.registerListenerWithOption(listener, option));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, (int) errors.get(0));
        assertFalse(manager.isRunning());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(0, manager.registerListenerWithOption(listener, option));
        assertTrue(manager.isRunning());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(gpsFix(39.9));
        shadowOf(lm).simulateLocation(gpsFix(39.91));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertEquals(39.9, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(39.9, manager.getLastLocation().getLatitude(), 1e-9);

        manager.removeLocationUpdates(listener);
        assertFalse(manager.isRunning());
        shadowOf(lm).simulateLocation(gpsFix(40.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }

    @Test
    public void newTransformShiftsThroughTheNativeLibraryAndAgreesWithTheLegacyOne() {
        GCJ02Transform.setEnableNewTransform(true);
        try {
            double[] gcj = GCJ02Transform.wgToGcj(116.4, 39.9, 10);
            // The clock stays real: past the transform's expiry only the legacy path runs.
            assertEquals(GCJ02Transform.isExpired() ? 0 : 1, GCJ02Transform.transformMode);
            double[] legacy = GCJ02Transform.wgToGcjLegacy(116.4, 39.9);
            assertTrue(GCJ02Transform.distanceMeters(gcj[0], gcj[1], legacy[0], legacy[1]) < 1);
            assertTrue(GCJ02Transform.distanceMeters(116.4, 39.9, gcj[0], gcj[1]) > 100);
        } finally {
            GCJ02Transform.setEnableNewTransform(false);
            GCJ02Transform.transformMode = 0;
        }
    }

    private static Location gpsFix(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(116.4);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void requestBodyIsGzippedChecksummedAndBase64AndWifiEntriesAreJson() throws Exception {
        byte[] sent = Const.encodeBody(Const.wrapBody(Const.gzip("{\"a\":1}")), false);
        byte[] wrapped = android.util.Base64.decode(sent, android.util.Base64.NO_WRAP);
        CRC32 crc = new CRC32();
        crc.update(wrapped, 0, wrapped.length - 4);
        long tail = 0;
        for (int i = wrapped.length - 4; i < wrapped.length; i++) {
            tail = (tail << 8) | (wrapped[i] & 0xff);
        }
        assertEquals(crc.getValue(), tail);
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(wrapped, 0, wrapped.length - 4));
        assertEquals("{\"a\":1}", new String(in.readAllBytes(), StandardCharsets.UTF_8));

        LocDataDef.LocWifiInfo wifi = new LocDataDef.LocWifiInfo();
        wifi.mac = "aa:bb";
        wifi.ssid = "Cafe \"1\"";
        wifi.level = -60;
        wifi.connect = true;
        JSONObject json = new JSONObject(wifi.toJson());
        assertEquals("Cafe \"1\"", json.getString("ssid"));
        assertEquals(-60, json.getInt("level"));
        assertTrue(json.getBoolean("connect"));
        assertEquals("MyWifi", Const.g("\"MyWifi\""));
    }

    @Test
    public void fusedFixAndItsExtrasTurnGcj02OnlyOnce() {
        Location platform = new Location(LocationManager.GPS_PROVIDER);
        platform.setLongitude(116.3);
        platform.setLatitude(39.9);
        com.didichuxing.bigdata.dp.locsdk.common.DLocation fix =
                new com.didichuxing.bigdata.dp.locsdk.common.DLocation(platform);
        com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraVDRInfo vdr =
                new com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraVDRInfo();
        com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraOriginGPSInfo origin =
                new com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraOriginGPSInfo();
        origin.setGnssLon(116.3);
        origin.setGnssLat(39.9);
        fix.putDLocationExtra(vdr);
        fix.putDLocationExtra(origin);

        fix.toGCJ02();
        fix.toGCJ02(); // already GCJ-02: no second shift
        double[] expected = GCJ02Transform.wgToGcj(116.3, 39.9, 0.0);
        assertEquals(expected[0], fix.getLongitude(), 1e-9);
        assertEquals(expected[1], fix.getLatitude(), 1e-9);
        assertEquals(fix.getLongitude(), vdr.getLongitude(), 1e-9);
        assertEquals(expected[0], origin.getGnssLon(), 1e-9);
        assertTrue(fix.getLongitude() != 116.3);
    }

    @Test
    public void wifiAnswersAreReusedForTheTogglesTtl() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"locsdk_wifi_cell_cache\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"ttl_seconds\":\"600\"}}}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        android.net.wifi.WifiManager platform =
                (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        platform.setWifiEnabled(true);
        com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell.IDIDIWifiManager wifi =
                com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell.DIDIWifiManager.getInstance(context);
        assertTrue(wifi.isWifiEnabled());

        platform.setWifiEnabled(false);
        assertTrue(wifi.isWifiEnabled()); // still the cached answer within the 600 s
        assertEquals(android.net.wifi.WifiManager.WIFI_STATE_DISABLED, wifi.getWifiState());
    }

    @Test
    public void airportSceneMovesNetworkFixesPartWay() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"locsdk_scene\",\"allow\":1,\"experiment\":"
                        + "{\"name\":\"e\",\"params\":{\"time_threshold\":\"600000\",\"speed_threshold\":\"1000\","
                        + "\"order_status\":\"2\",\"percent\":0.5}}}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.setOrderStatus(2);
        com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.updateScene(new com.didichuxing.bigdata.dp.locsdk.DIDIScene(
                com.didichuxing.bigdata.dp.locsdk.DIDIScene.Scene.AIRPORT_IN));
        DIDILocation first = networkFix(40.0, 116.0, DIDILocation.SOURCE_NETWORK_PRIMARY);
        DIDILocation second = networkFix(40.002, 116.002, DIDILocation.SOURCE_NETWORK_SECONDARY);

        assertEquals(first, com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.interpolateLocation(first));
        DIDILocation moved = com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.interpolateLocation(second);
        assertEquals(40.001, moved.getLatitude(), 1e-9);
        assertEquals(116.001, moved.getLongitude(), 1e-9);
        com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.sceneEnabled = false;
        com.didichuxing.bigdata.dp.locsdk.DIDISceneHelper.lastLocation = null;
    }

    @Test
    public void storedFixIsHandedOutWhileLocatingIsAllowed() {
        com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationStorage storage =
                com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationStorage.getInstance();
        DIDILocation before = storage.currentLocation;
        DIDILocation fix = DIDILocation.createFromLocation(gpsFix(39.9));
        storage.currentLocation = fix;
        try {
            assertEquals(fix, storage.getCurrentLocation());
        } finally {
            storage.currentLocation = before;
        }
    }

    private static DIDILocation networkFix(double lat, double lng, String source) {
        DIDILocation fix = new DIDILocation();
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setProvider(DIDILocation.PROVIDER_NETWORK);
        fix.setSource(source);
        return fix;
    }

    @Test
    public void oneOffRequestHearsOnlyTheNextFix() {
        com.didichuxing.bigdata.dp.locsdk.DIDILocationManager manager =
                com.didichuxing.bigdata.dp.locsdk.DIDILocationManager.getInstance(RuntimeEnvironment.getApplication());
        // the manager keeps the context it was first made with
        Application app = (Application) DIDILocationManagerImpl.getAppContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final List<DIDILocation> fixes = new ArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                fixes.add(location);
            }

            @Override
            public void onLocationError(int errNo, ErrInfo errInfo) {
            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {
            }
        };
        DIDILocationManagerImpl.getInstance(app).removeAllListeners(); // none an earlier test class left
        assertEquals(0, manager.requestLocationUpdateOnce(listener, "web_once"));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(gpsFix(39.9));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(lm).simulateLocation(gpsFix(39.95));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertFalse(manager.isRunning()); // nothing else listens: locating stopped
    }

    @Test
    public void fixesReachTheBusinessHelperAndTheNextNetworkLocateRequest() throws Exception {
        DIDILocationManagerImpl manager = DIDILocationManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        Application app = (Application) DIDILocationManagerImpl.getAppContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DIDILocationListener listener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
            }

            @Override
            public void onLocationError(int errNo, ErrInfo errInfo) {
            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {
            }
        };
        manager.registerListener(listener);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(gpsFix(31.1));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        shadowOf(lm).simulateLocation(gpsFix(31.2));
        shadowOf(Looper.getMainLooper()).idle();
        manager.removeLocationUpdates(listener);

        com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper helper =
                com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper.getInstance();
        List<DIDILocation> offline = helper.getOfflineLocations(2);
        assertEquals(2, offline.size());
        assertEquals(31.1, offline.get(0).getLatitude(), 1e-9);
        assertEquals(31.2, offline.get(1).getLatitude(), 1e-9);
        assertEquals(31.2, helper.getRecentLocations(1).get(0).getLatitude(), 1e-9);
        assertEquals(31.2, helper.getLocationAt(1).getLatitude(), 1e-9);

        // the cache hands the newest GPS fixes, newest first, to the next network locate
        com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationServiceRequest request =
                new com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDINLPRequester(app).getRequest();
        assertEquals(31.2, request.pre_gps.get(0).lat, 1e-9);
        assertEquals(31.1, request.pre_gps.get(1).lat, 1e-9);
        JSONObject json = new JSONObject(request.toJson());
        assertEquals(31.2, json.getJSONArray("pre_gps").getJSONObject(0).getDouble("lat"), 1e-9);
    }

    @Test
    public void fastNetworkJumpAfterGpsIsReportedOnceADay() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"locsdk_monitor_drift_nlp\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"gps_min_speed\":\"50\","
                        + "\"gps_min_time_gap\":\"10000\",\"gps_min_distance\":\"200\",\"sample_rate\":1}}}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        com.didichuxing.bigdata.dp.locsdk.impl.v3.monitor.LocMonitorManager monitor =
                new com.didichuxing.bigdata.dp.locsdk.impl.v3.monitor.LocMonitorManager(context);
        long t = System.currentTimeMillis();
        monitor.onLocation(timedFix(39.9, "gps", t));
        monitor.onLocation(timedFix(39.9009, "didi_wifi", t + 20_000)); // 100 m in 20 s: plausible
        assertFalse(monitor.driftNlpOmaged);

        monitor.onLocation(timedFix(39.95, "didi_wifi", t + 40_000)); // 5.5 km in 40 s: a drift
        assertTrue(monitor.driftNlpOmaged);
        // a monitor started later the same day stays quiet
        assertTrue(new com.didichuxing.bigdata.dp.locsdk.impl.v3.monitor.LocMonitorManager(context).driftNlpOmaged);
    }

    @Test
    public void contextCacheKeepsTheAppContextAndItsCacheFolder() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get();
        com.didichuxing.bigdata.dp.locsdk.common.cache.DAppContextCache cache =
                com.didichuxing.bigdata.dp.locsdk.common.cache.DAppContextCache.INSTANCE;
        cache.init(activity);
        assertTrue(cache.getContext() == app);
        assertEquals(app.getCacheDir(), cache.getCacheDir());
    }

    @Test
    public void scannedAccessPointsAreListedStrongestFirstWithTheConnectedOneFlagged() {
        Application app = RuntimeEnvironment.getApplication();
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<android.net.wifi.ScanResult> scans = new ArrayList<>();
        scans.add(org.robolectric.shadows.ShadowScanResult.newInstance("weak", "AA:00:00:00:00:01", "", -80, 2412));
        scans.add(org.robolectric.shadows.ShadowScanResult.newInstance("home", "AA:00:00:00:00:02", "", -40, 2412));
        shadowOf(wifi).setScanResults(scans);
        android.net.wifi.WifiInfo connected = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(connected).setBSSID("AA:00:00:00:00:02");
        shadowOf(wifi).setConnectionInfo(connected);
        // the platform's Wi-Fi of an earlier test's application is no longer this one
        com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell.DIDIWifiManager.instance = null;

        com.didichuxing.bigdata.dp.locsdk.WifiManagerWrapper.getInstance().init(app);
        List<LocDataDef.LocWifiInfo> list =
                com.didichuxing.bigdata.dp.locsdk.impl.v3.WifiManagerWrapper.getInstance().getWifiList(true);
        assertEquals(2, list.size());
        assertEquals("aa:00:00:00:00:02", list.get(0).mac);
        assertTrue(list.get(0).connect);
        assertEquals("weak", list.get(1).ssid);
        assertFalse(list.get(1).connect);
    }

    private static DIDILocation timedFix(double lat, String provider, long time) {
        DIDILocation fix = new DIDILocation();
        fix.setLatitude(lat);
        fix.setLongitude(116.4);
        fix.setProvider(provider);
        fix.setTime(time);
        return fix;
    }

    @Test
    public void performanceStatsAverageTheMemoryShareOfTheSamplesThatHaveOne() {
        com.didichuxing.bigdata.dp.locsdk.monitor.DataBuffer buffer = new com.didichuxing.bigdata.dp.locsdk.monitor.DataBuffer();
        buffer.addPerformanceData(perfSample(10f, 200, 1000));
        buffer.addPerformanceData(perfSample(30f, 600, 1000));
        buffer.addPerformanceData(perfSample(20f, 0, 0));
        com.didichuxing.bigdata.dp.locsdk.monitor.PerformanceData.PerformanceStats stats = buffer.getPerformanceStats();
        assertEquals(3, stats.getTotalSamples());
        assertEquals(20f, stats.getAvgCpuUsage(), 1e-4);
        assertEquals(40f, stats.getAvgMemoryUsage(), 1e-4);
        assertEquals(60f, stats.getMaxMemoryUsage(), 1e-4);
        assertEquals(20f, stats.getMinMemoryUsage(), 1e-4);
    }

    private static com.didichuxing.bigdata.dp.locsdk.monitor.PerformanceData perfSample(float cpu, long usedMB, long maxMB) {
        com.didichuxing.bigdata.dp.locsdk.monitor.PerformanceData data = new com.didichuxing.bigdata.dp.locsdk.monitor.PerformanceData();
        data.setCpuUsage(cpu);
        com.didichuxing.bigdata.dp.locsdk.monitor.MemoryMonitor.MemoryInfo memory = new com.didichuxing.bigdata.dp.locsdk.monitor.MemoryMonitor.MemoryInfo();
        memory.setTotalUsedMB(usedMB);
        memory.setTotalMaxMB(maxMB);
        data.setMemoryInfo(memory);
        return data;
    }

    /** The performance monitor hears a location dispatcher's task that runs past the threshold. */
    @Test
    public void aSlowTaskOnALocationDispatcherIsReportedAsAnAnomaly() throws Exception {
        PerformanceMonitor.Config config = PerformanceMonitor.Config.createDefault();
        config.enabled = true;
        config.cpuMonitorEnabled = false;
        config.memoryMonitorEnabled = false;
        config.slowTaskThresholdMs = 50;
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();
        monitor.initialize(RuntimeEnvironment.getApplication(), config);
        List<PerformanceData.AnomalyReport> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
        monitor.addCallback(new PerformanceMonitor.MonitorCallback() {
            @Override
            public void onPerformanceData(PerformanceData data) {
            }

            @Override
            public void onAnomalyReport(PerformanceData.AnomalyReport report) {
                reports.add(report);
            }
        });
        IThreadDispatcher dispatcher = DLocationThreadDispatcherManager.INSTANCE.getOrCreateDispatcher("perf-test");
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        dispatcher.post(() -> android.os.SystemClock.sleep(10));
        dispatcher.post(() -> android.os.SystemClock.sleep(80));
        dispatcher.post(done::countDown);
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
        monitor.release();
        DLocationThreadDispatcherManager.INSTANCE.removeDispatcher("perf-test");
        dispatcher.stop();
        assertEquals(1, reports.size());
        assertEquals("perf-test", reports.get(0).getExtraData().get("thread"));
        assertTrue((Long) reports.get(0).getExtraData().get("cost") >= 80);
    }
}
