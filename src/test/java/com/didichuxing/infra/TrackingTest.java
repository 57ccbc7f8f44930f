package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.OmegaWebViewClient;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.safe.SafetyEditTextSDK;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.tracklib.DeviceIdProvider;
import com.didichuxing.tracklib.AppSource;
import com.didichuxing.tracklib.BizInfo;
import com.didichuxing.tracklib.BizManager;
import com.didichuxing.tracklib.Country;
import com.didichuxing.tracklib.GPSCoordinate;
import com.didichuxing.tracklib.ITrackerContext;
import com.didichuxing.tracklib.checker.location.LocationSpeedChecker;
import com.didichuxing.tracklib.cache.cache.CacheManager;
import com.didichuxing.tracklib.cache.database.Request;
import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.component.http.MultiBody;
import com.didichuxing.tracklib.component.http.kop.KOPBuilder;
import com.didichuxing.tracklib.component.http.model.StreamBody;
import com.didichuxing.tracklib.component.http.model.request.DangerPointsRequest;
import com.didichuxing.tracklib.component.http.model.request.JourneyStartRequest;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.tracklib.model.Location;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Tracking (Omega): events are recorded with the global attributes, also those from before init. */
// By name: the first test sees Omega before its init.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingTest {

    @After
    public void tearDown() throws Exception {
        // the tracker's businesses are process-wide: none is left for another test
        java.lang.reflect.Field bizInfos = BizManager.class.getDeclaredField("mBizInfoMap");
        bizInfos.setAccessible(true);
        ((android.util.SparseArray<?>) bizInfos.get(BizManager.getInstance())).clear();
    }

    @Test
    public void eventsAreRecordedOnceInitHasRun() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a test class run before this one in the same JVM may have started Omega already
        com.didichuxing.omega.sdk.common.OmegaConfig.IS_INIT = false;
        Omega.putGlobalKV("city", 1);
        Omega.trackEvent("early", Collections.singletonMap("a", "b"));
        boolean[] initFinished = new boolean[1];
        Omega.setInitListener(() -> initFinished[0] = true);
        assertFalse(initFinished[0]);

        Omega.init(context);
        assertTrue(initFinished[0]);
        assertFalse(Omega.getOmegaId().isEmpty());
        Event event = Omega.newEvent("late");
        event.putAttr("city", 2);
        Omega.trackEvent(event);
        Omega.trackError("net", new java.io.IOException("timeout"));

        File log = new File(context.getFilesDir(), "omega/events.log");
        List<String> lines = Collections.emptyList();
        for (int i = 0; i < 100 && lines.size() < 3; i++) {
            Thread.sleep(20);
            lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : lines;
            // Tests run before this one in the same JVM may have tracked events too.
            lines.removeIf(line -> !line.matches(".*\"e\":\"(early|late|omg_error)\".*"));
        }
        assertEquals(3, lines.size());
        JSONObject early = new JSONObject(lines.get(0));
        assertEquals("early", early.getString("e"));
        assertEquals("b", early.getJSONObject("attrs").getString("a"));
        assertEquals(1, early.getJSONObject("attrs").getInt("city"));
        assertEquals(2, new JSONObject(lines.get(1)).getJSONObject("attrs").getInt("city"));
        JSONObject error = new JSONObject(lines.get(2));
        assertEquals("net", error.getJSONObject("attrs").getString("category"));
        assertEquals("timeout", error.getJSONObject("attrs").getString("msg"));
    }

    @Test
    public void masLaunchTracksHttpTransactionsThroughOmega() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OmegaConfig.IS_INIT = false;
        java.util.HashMap<String, Object> transaction = new java.util.HashMap<>();
        transaction.put("url", "https://api.example/order");
        transaction.put("state", 200);
        com.didichuxing.mas.sdk.quality.init.MASSDK.setOmegaSDKVersion("3.1.0");
        String[] uid = {"7"};
        com.didichuxing.mas.sdk.quality.init.MAS.setGetUid(() -> uid[0]);
        com.didichuxing.mas.sdk.quality.init.MAS.setGetTimeOffset(() -> 60_000L);
        // reported before launch: it waits until the SDK is launched
        com.didichuxing.mas.sdk.quality.init.MASSDK.trackHttpTransactionEvent(transaction);
        uid[0] = "8"; // providers are read when the record is built, not at launch
        long sent = System.currentTimeMillis();
        com.didichuxing.mas.sdk.quality.init.MASSDK.launch((Application) context);

        File log = new File(context.getFilesDir(), "omega/events.log");
        List<String> lines = Collections.emptyList();
        for (int i = 0; i < 100 && lines.isEmpty(); i++) {
            Thread.sleep(20);
            lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : lines;
            lines.removeIf(line -> !line.contains("\"e\":\"mas_http_transaction\""));
        }
        assertEquals(1, lines.size());
        JSONObject attrs = new JSONObject(lines.get(0)).getJSONObject("attrs");
        assertEquals("https://api.example/order", attrs.getString("url"));
        assertEquals(200, attrs.getInt("state"));
        assertEquals("3.1.0", attrs.getString("omega_sdk_version"));
        assertEquals("7", attrs.getString("uid"));
        assertTrue(attrs.getLong("ts") > sent + 50_000L); // server time: device time + offset
        com.didichuxing.mas.sdk.quality.init.MAS.setGetUid(null);
        com.didichuxing.mas.sdk.quality.init.MAS.setGetTimeOffset(null);
        com.didichuxing.mas.sdk.quality.init.MASSDK.setOmegaSDKVersion(null);
    }

    @Test
    public void webPageLoadAndItsErrorAreRecorded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each test has its own files folder: start Omega again on this one.
        OmegaConfig.IS_INIT = false;
        Omega.init(context);
        OmegaWebViewClient client = new OmegaWebViewClient();
        WebView view = new WebView(context);
        String url = "https://h5.example/page";
        client.onPageStarted(view, url, null);
        client.onReceivedError(view, -2, "host lookup", url);
        client.onPageFinished(view, url);

        File log = new File(context.getFilesDir(), "omega/events.log");
        List<String> lines = Collections.emptyList();
        for (int i = 0; i < 100 && lines.size() < 2; i++) {
            Thread.sleep(20);
            lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : lines;
            lines.removeIf(line -> !line.contains("\"e\":\"omg_web_page_"));
        }
        assertEquals(2, lines.size());
        JSONObject error = new JSONObject(lines.get(0)).getJSONObject("attrs");
        assertEquals(-2, error.getInt("code"));
        assertEquals(url, error.getString("url"));
        JSONObject load = new JSONObject(lines.get(1)).getJSONObject("attrs");
        assertEquals(1, load.getInt("error"));
        assertTrue(load.getLong("duration") >= 0);
    }

    @Test
    public void safetyFieldReportsHowItsTextCameInWhenItLeavesTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OmegaConfig.IS_INIT = false;
        Omega.init(context);
        android.app.Activity page = Robolectric.setupActivity(android.app.Activity.class);
        android.widget.EditText field = new android.widget.EditText(page);
        field.setId(android.R.id.edit);
        page.setContentView(field);
        SafetyEditTextSDK.bindEditText(field);
        field.append("a");
        field.append("b");
        field.getText().insert(2, "pasted");
        field.getText().delete(0, 1);
        ((android.view.ViewGroup) field.getParent()).removeView(field);

        File log = new File(context.getFilesDir(), "omega/events.log");
        List<String> lines = Collections.emptyList();
        for (int i = 0; i < 100 && lines.isEmpty(); i++) {
            Thread.sleep(20);
            lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : lines;
            lines.removeIf(line -> !line.contains("\"e\":\"" + SafetyEditTextSDK.EVENT_ID));
        }
        assertEquals(1, lines.size());
        JSONObject attrs = new JSONObject(lines.get(0)).getJSONObject("attrs");
        assertEquals("edit", attrs.getString("view"));
        assertEquals(2, attrs.getInt("typed"));
        assertEquals(1, attrs.getInt("pasted"));
        assertEquals(1, attrs.getInt("deleted"));
        assertFalse(lines.get(0).contains("bpasted"));
    }

    @Test
    public void safetyFieldWithAnIdMadeInCodeIsReportedWithoutAViewName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OmegaConfig.IS_INIT = false;
        Omega.init(context);
        android.app.Activity page = Robolectric.setupActivity(android.app.Activity.class);
        android.widget.EditText field = new android.widget.EditText(page);
        field.setId(android.view.View.generateViewId());
        page.setContentView(field);
        SafetyEditTextSDK.bindEditText(field);
        field.append("a");
        ((android.view.ViewGroup) field.getParent()).removeView(field);

        File log = new File(context.getFilesDir(), "omega/events.log");
        List<String> lines = Collections.emptyList();
        for (int i = 0; i < 100 && lines.isEmpty(); i++) {
            Thread.sleep(20);
            lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : lines;
            lines.removeIf(line -> !line.contains("\"e\":\"" + SafetyEditTextSDK.EVENT_ID) || !line.contains("\"view\":\"\""));
        }
        assertEquals(1, lines.size());
        assertEquals(1, new JSONObject(lines.get(0)).getJSONObject("attrs").getInt("typed"));
    }

    @Test
    public void speedCheckerSeesAHardDecelerationFromTheStartingSpeed() {
        LocationSpeedChecker checker = new LocationSpeedChecker(fix(30f));
        checker.onLocationUpdate(fix(27f));
        assertFalse(checker.isDeceleration());
        checker.onLocationUpdate(fix(18f));
        assertTrue(checker.isMaxDeceleration());
        assertEquals(22.5f, checker.getAvg(), 1e-4);
    }

    @Test
    public void driverInfoIsKeptPerBusinessAndItsCoordinateSystemRemembered() {
        Context context = RuntimeEnvironment.getApplication();
        BizManager.getInstance().addOrUpdateBizInfo(driver(AppSource.DIDI_HITCHHIKING, 259, GPSCoordinate.GCJ02), null);
        BizInfo hitchhiking = BizManager.getInstance().getBizInfo(259);
        DriverInfo info = hitchhiking.getDriverInfo();
        assertEquals("C42", info.getId());
        assertEquals("CN", info.getCountry());
        info.saveCountryAndCoordinate(context);
        assertTrue(info.isSameCoordinate(context));

        // The same business again, now reporting WGS-84: the stored system no longer matches.
        BizManager.getInstance().addOrUpdateBizInfo(driver(AppSource.DIDI_HITCHHIKING, 259, GPSCoordinate.WGS84), null);
        assertTrue(hitchhiking == BizManager.getInstance().getBizInfo(259));
        assertFalse(info.isSameCoordinate(context));
        assertTrue(info.isSameCountry(context));
    }

    @Test
    public void aDriverInfoInitialisedAgainForAnotherBusinessDropsTheHitchhikingPrefix() {
        DriverInfo info = new DriverInfo();
        info.init(driver(AppSource.DIDI_HITCHHIKING, 259, GPSCoordinate.GCJ02));
        assertEquals("C42", info.getId());
        info.init(driver(AppSource.DIDI_DESIGNATED_DRIVER, 261, GPSCoordinate.GCJ02));
        assertEquals("42", info.getId());
    }

    @Test
    public void aDriverRequestIsSentAsItsFieldsWithItsFilesAsNamedParts() throws Exception {
        DriverInfo info = new DriverInfo();
        info.init(driver(AppSource.DIDI_DESIGNATED_DRIVER, 261, GPSCoordinate.GCJ02));
        DangerPointsRequest request = new DangerPointsRequest(info);
        request.type = 2;
        Map<String, String> fields = KOPBuilder.buildBodyMap(request);
        assertEquals("42", fields.get("did"));
        assertEquals("token", fields.get("token"));
        assertEquals("261", fields.get("bizType"));
        assertEquals("2", fields.get("type"));
        assertFalse(fields.containsKey("DEFAULT_PRIORITY"));

        StreamBody file = new StreamBody(new byte[]{'z', 'i', 'p'}, 3);
        file.setName("sc_json_file.zip");
        MultiBody body = new MultiBody.Builder().setBoundary("b").addPart("did", "42")
                .addPart("sc", file.getContent(), file.getName()).build();
        String text = body.getContent(new StringDeserializer());
        assertTrue(text.contains("name=\"did\"\r\nContent-Type: text/plain"));
        assertTrue(text.contains("name=\"sc\"; filename=\"sc_json_file.zip\""));
        assertTrue(text.contains("\r\n\r\nzip\r\n--b--"));
        assertEquals(text.length(), body.getContentLength());
    }

    @Test
    public void gpsAndImuAreUploadedAsDifferencesFromTheirBase() throws Exception {
        DriverInfo info = new DriverInfo();
        info.init(driver(AppSource.DIDI_DESIGNATED_DRIVER, 261, GPSCoordinate.GCJ02));
        Location base = new Location();
        base.setLatitude(40.0);
        base.setLongitude(116.5);
        base.setTimeStamp(1_000L);
        com.didichuxing.tracklib.model.SensorsData imu = new com.didichuxing.tracklib.model.SensorsData();
        imu.getAcc().getData()[2] = 9.81;
        com.didichuxing.tracklib.model.GpsImuData data = new com.didichuxing.tracklib.model.GpsImuData.Builder()
                .setCollectPeriod(10_000L).setBaseGpsData(base).setBaseImuData(imu).build();
        Location next = new Location();
        next.setLatitude(40.25);
        next.setLongitude(116.5);
        next.setTimeStamp(2_000L);
        next.setProvider("gps");
        data.appendGpsData(next);
        assertEquals(2, data.gpsSize());

        com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(
                data.transformToByteArray(info, "j-1", false, false));
        List<byte[]> gps = new java.util.ArrayList<>();
        String order = null;
        int baseAccZ = 0;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int field = tag >>> 3;
            if (field == 1) {
                com.google.protobuf.CodedInputStream baseIn = com.google.protobuf.CodedInputStream.newInstance(in.readByteArray());
                for (int t = baseIn.readTag(); t != 0; t = baseIn.readTag()) {
                    if (t >>> 3 == 9) {
                        baseAccZ = baseIn.readInt32();
                    } else {
                        baseIn.skipField(t);
                    }
                }
            } else if (field == 4) {
                order = in.readString();
            } else if (field == 7) {
                gps.add(in.readByteArray());
            } else {
                in.skipField(tag);
            }
        }
        assertEquals("j-1", order);
        assertEquals(9810, baseAccZ);
        assertEquals(2, gps.size());
        // the second fix: 250000 (1e-6 degrees) north of the base, 1000 ms later, from gps (0, not written)
        com.google.protobuf.CodedInputStream second = com.google.protobuf.CodedInputStream.newInstance(gps.get(1));
        Map<Integer, Integer> fields = new java.util.HashMap<>();
        for (int t = second.readTag(); t != 0; t = second.readTag()) {
            fields.put(t >>> 3, second.readInt32());
        }
        assertEquals(Integer.valueOf(250000), fields.get(5));
        assertEquals(Integer.valueOf(1000), fields.get(7));
        assertFalse(fields.containsKey(4));
    }

    @Test
    public void safeRideTrackingRunsOnlyWhileItsToggleIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        com.didichuxing.tracklib.ride.SafeRideTracker tracker = com.didichuxing.tracklib.ride.SafeRideTracker.getInstance();
        com.didichuxing.tracklib.SecurityTracker security = com.didichuxing.tracklib.SecurityTracker.getInstance();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        security.init(context, driver(AppSource.DIDI_HITCHHIKING, 260, GPSCoordinate.GCJ02));
        assertTrue(BizManager.getInstance().getBizInfo(260) != null);
        security.startRide();
        assertFalse(tracker.isRunning());

        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"tracks_safe_ride_toggle\",\"allow\":1}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        security.startRide();
        assertTrue(tracker.isRunning());
        security.stopRide();
        assertFalse(tracker.isRunning());
    }

    @Test
    public void safeRideTrackingStopsAlsoAfterItsToggleWasTurnedOff() {
        Context context = RuntimeEnvironment.getApplication();
        com.didichuxing.tracklib.SecurityTracker security = com.didichuxing.tracklib.SecurityTracker.getInstance();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"tracks_safe_ride_toggle\",\"allow\":1}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        security.init(context, driver(AppSource.DIDI_HITCHHIKING, 260, GPSCoordinate.GCJ02));
        security.startRide();
        assertTrue(com.didichuxing.tracklib.ride.SafeRideTracker.getInstance().isRunning());

        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"tracks_safe_ride_toggle\",\"allow\":0}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        security.stopRide();
        assertFalse(com.didichuxing.tracklib.ride.SafeRideTracker.getInstance().isRunning());
    }

    @Test
    public void aFailedRequestIsKeptToBeSentAgainUntilItIsDeleted() throws Exception {
        CacheManager.getInstance().init(RuntimeEnvironment.getApplication());
        DriverInfo info = new DriverInfo();
        info.init(driver(AppSource.DIDI_DESIGNATED_DRIVER, 261, GPSCoordinate.GCJ02));
        JourneyStartRequest request = new JourneyStartRequest(info);
        request.journeyId = "j-1";
        CacheManager.getInstance().insertRequest(request);

        List<Request> kept = query(request);
        assertEquals(1, kept.size());
        assertEquals("pf.dss.startJourney", kept.get(0).api);
        assertEquals("j-1", new JSONObject(kept.get(0).json).getString("journeyId"));

        // The row is looked up first and deleted from the lookup's answer on the main thread.
        CacheManager.getInstance().deleteRequest(request);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(query(request).isEmpty());
    }

    @Test
    public void aSensorUploadIsKeptUnderItsApiWithTheDriversToken() throws Exception {
        CacheManager.getInstance().init(RuntimeEnvironment.getApplication());
        DriverInfo info = new DriverInfo();
        info.init(driver(AppSource.DIDI_DESIGNATED_DRIVER, 261, GPSCoordinate.GCJ02));
        com.didichuxing.tracklib.component.http.model.request.SensorUploadRequest request =
                new com.didichuxing.tracklib.component.http.model.request.SensorUploadRequest(info);
        request.sensors = "[{\"t\":1}]";
        CacheManager.getInstance().insertRequest(request);

        List<Request> kept = query(request);
        assertEquals(1, kept.size());
        assertEquals("pf.dss.reportSuddenInfo", kept.get(0).api);
        JSONObject json = new JSONObject(kept.get(0).json);
        assertEquals("token", json.getString("token"));
        assertEquals("[{\"t\":1}]", json.getString("sensors"));
        CacheManager.getInstance().deleteRequest(request);
    }

    @Test
    public void theDeviceIdIsReadOutThroughTheProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String authority = context.getPackageName() + ".provider.securitytracker.deviceid";
        Robolectric.setupContentProvider(DeviceIdProvider.class, authority);
        File file = new File(context.getFilesDir(), "security_tracker/device_id.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "dev-7".getBytes(StandardCharsets.UTF_8));
        try (Cursor cursor = context.getContentResolver()
                .query(Uri.parse("content://" + authority + "/device_id"), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("dev-7", cursor.getString(0));
        }
    }

    @Test
    public void jsonTextBecomesNestedMapsAndLists() {
        Map<String, Object> order = JsonUtil.json2Map("{\"oid\":7,\"to\":{\"mob\":\"1\"},\"ids\":[1,2]}");
        assertEquals(7, order.get("oid"));
        assertEquals("1", ((Map<?, ?>) order.get("to")).get("mob"));
        assertEquals(2, ((List<?>) order.get("ids")).size());
        assertEquals(null, JsonUtil.json2Map("not json"));
    }

    private static List<Request> query(com.didichuxing.tracklib.component.http.model.request.BaseRequest request) throws InterruptedException {
        AtomicReference<List<Request>> rows = new AtomicReference<>();
        CacheManager.getInstance().queryRequest(request, rows::set);
        for (int i = 0; i < 100 && rows.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return rows.get();
    }

    private static ITrackerContext driver(AppSource source, int bizType, GPSCoordinate coordinate) {
        return new ITrackerContext() {
            public String getAppKey() { return "key"; }
            public String getAppSecret() { return "secret"; }
            public AppSource getAppSource() { return source; }
            public Country getCountry() { return Country.CHINA; }
            public String getDriverId() { return "42"; }
            public GPSCoordinate getGPSCoordinate() { return coordinate; }
            public String getOrderId() { return "7"; }
            public String getToken() { return "token"; }
            public int getBizType() { return bizType; }
            public int getDataSourceType() { return 1; }
        };
    }

    private static Location fix(float speed) {
        Location location = new Location();
        location.setSpeed(speed);
        return location;
    }

    @Test
    public void joltCheckerWarnsWhenAFixComesNearAWarnPoint() {
        String warnGeo = com.lorsavia.wanxiang.jolt.bicyclebump.BicycleBumpHelper.geoHash(29.99997139, 120.00005722);
        com.lorsavia.wanxiang.jolt.bean.DrivingWarnData point = new com.lorsavia.wanxiang.jolt.bean.DrivingWarnData();
        point.setGeo(warnGeo);
        point.setType(2);
        final List<String> warnings = new java.util.ArrayList<>();
        com.didichuxing.tracklib.checker.location.LocationWarnChecker checker =
                new com.didichuxing.tracklib.checker.location.LocationWarnChecker(new com.didichuxing.tracklib.checker.CheckerCallback<Location>() {
                    public void onRiskDrivingFound(com.didichuxing.tracklib.RiskBehavior b, String sg, int level) { }
                    public void onRiskDrivingFound(com.didichuxing.tracklib.RiskBehavior b, List<Location> sg, int level) { }
                    public void onJoltWarningFound(String geo, String version, int a, int b) { warnings.add(geo + " " + version); }
                    public void onDangerRoadWarningFound(int a, com.lorsavia.wanxiang.env.bean.DrivingWarnPoint p,
                                                         com.didichuxing.tracklib.SecurityTtsInfo t, float f) { }
                });
        checker.setOnCheckerListener(new com.didichuxing.tracklib.checker.OnCheckerListener() {
            public void submitRiskHit(Runnable task, long time) { task.run(); }
            public void disableCategory(int category) { }
            public void enableCategory(int category) { }
        });
        checker.setWarnGeoData(1, "v7", Collections.singletonMap(warnGeo, Collections.singletonList(point)));
        checker.onDataUpdate(joltFix(29.99982139, 1000));
        assertTrue(warnings.isEmpty());
        checker.onDataUpdate(joltFix(29.99997139, 2000));
        assertEquals(Collections.singletonList(warnGeo + " v7"), warnings);
    }

    private static Location joltFix(double lat, long time) {
        Location fix = new Location();
        fix.setLatitude(lat);
        fix.setLongitude(120.00005722);
        fix.setTimeStamp(time);
        return fix;
    }

    @Test
    public void distractionReportCarriesTheTrackedDriver() {
        BizManager.getInstance().addOrUpdateBizInfo(driver(AppSource.DIDI_HITCHHIKING, 1, GPSCoordinate.GCJ02), null);
        com.didichuxing.tracklib.component.http.model.request.DistractionRequest request =
                new com.didichuxing.tracklib.component.http.model.request.DistractionRequest();
        assertEquals("42", request.did);
        assertEquals("token", request.token);
        assertEquals(1, request.bizType);
    }

    @Test
    public void pageTrailNamesEachPageShortAndMarksTheOneStillOpen() {
        com.didichuxing.mas.sdk.quality.report.collector.PageCollector.pageQueue.clear();
        com.didichuxing.mas.sdk.quality.report.collector.PageCollector.recordPageEnter("com.didi.home.MainActivity");
        com.didichuxing.mas.sdk.quality.report.collector.PageCollector.markPageExit("com.didi.home.MainActivity");
        com.didichuxing.mas.sdk.quality.report.collector.PageCollector.recordPageEnter("com.didi.order.OrderActivity");
        String[] lines = com.didichuxing.mas.sdk.quality.report.collector.PageCollector.describePages().split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].matches("c\\.d\\.h\\.MainActivity ● \\d\\d:\\d\\d:\\d\\d ➜ \\d\\d:\\d\\d:\\d\\d ✔"));
        assertTrue(lines[1], lines[1].matches("c\\.d\\.o\\.OrderActivity ● \\d\\d:\\d\\d:\\d\\d ➜ \\.\\.\\. ✘"));
    }

    @Test
    public void pageTrailEndsThePageThatExitsWhenTwoAreOpen() {
        java.util.List<com.didichuxing.mas.sdk.quality.report.collector.PageCollector.PageKeeper> before =
                new java.util.ArrayList<>(com.didichuxing.mas.sdk.quality.report.collector.PageCollector.pageQueue);
        com.didichuxing.mas.sdk.quality.report.collector.PageCollector.pageQueue.clear();
        try {
            com.didichuxing.mas.sdk.quality.report.collector.PageCollector.recordPageEnter("com.didi.home.MainActivity");
            com.didichuxing.mas.sdk.quality.report.collector.PageCollector.recordPageEnter("com.didi.order.OrderActivity");
            com.didichuxing.mas.sdk.quality.report.collector.PageCollector.markPageExit("com.didi.order.OrderActivity");
            String[] lines = com.didichuxing.mas.sdk.quality.report.collector.PageCollector.describePages().split("\n");
            assertTrue(lines[0], lines[0].endsWith("... ✘"));
            assertTrue(lines[1], lines[1].endsWith(" ✔"));
            com.didichuxing.mas.sdk.quality.report.collector.PageCollector.markPageExit("com.didi.home.MainActivity");
            lines = com.didichuxing.mas.sdk.quality.report.collector.PageCollector.describePages().split("\n");
            assertTrue(lines[0], lines[0].endsWith(" ✔"));
        } finally {
            com.didichuxing.mas.sdk.quality.report.collector.PageCollector.pageQueue.clear();
            com.didichuxing.mas.sdk.quality.report.collector.PageCollector.pageQueue.addAll(before);
        }
    }

    @Test
    public void memoryReportGivesHeapSizesInReadableUnits() {
        com.didichuxing.mas.sdk.quality.report.collector.MemoryCollector.init(RuntimeEnvironment.getApplication());
        String info = com.didichuxing.mas.sdk.quality.report.collector.MemoryCollector.getMemoryInfo();
        assertTrue(info, info.matches("(?s)vmHeapSizeLimit: [0-9.]+[KMGT]?B\\n.*usedVMSize: [0-9.]+[KMGT]?B\\n.*"));
    }

    @Test
    public void dangerRoadConfigComesFromItsToggleWithTheBuiltInRequestTypesAsFallback() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"tracks_open_danger_road_config\",\"allow\":1,"
                        + "\"experiment\":{\"params\":{\"timeSpan\":\"3\",\"decelerConfig\":\"{\\\"7\\\":1}\"}}}]}")
                .commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        com.didichuxing.tracklib.model.ApolloDangerRoadConfig config =
                com.didichuxing.tracklib.model.ApolloDangerRoadConfig.loadConfig();
        assertEquals(3000L, config.getTimeSpan());
        assertEquals(5, config.getReqTypeInfo().get(2).size());
        assertTrue(config.isDecelerType(7));
        assertFalse(config.isDecelerType(8));
    }

    @Test
    public void dangerWarnContextOrdersTheToggleRequestTypesLikeTheBuiltInWarnTypes() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"tracks_open_danger_road_config\",\"allow\":1,"
                        + "\"experiment\":{\"params\":{\"dangerDistance\":\"300\",\"2dangerDistance\":\"30\"}}}]}")
                .commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext monitor = new com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext(2);
        monitor.initActConfig(null, null);
        assertEquals(com.lorsavia.wanxiang.env.config.EnvWarnActionConfig.DISTANCE_METERS, monitor.getActionConfig().getDistanceMeters());
        monitor.initActConfig(com.didichuxing.tracklib.model.ApolloDangerRoadConfig.loadConfig(), null);
        com.lorsavia.wanxiang.env.config.EnvWarnActionConfig actions = monitor.getActionConfig();
        assertEquals(com.lorsavia.wanxiang.env.config.EnvWarnActionConfig.TYPE_ORDERING, actions.getTypeOrdering());
        assertEquals(Integer.valueOf(30), actions.getDistanceMeters().get(1));
        assertEquals(Integer.valueOf(300), actions.getDistanceMeters().get(2));
    }

    @Test
    public void securityOverridesOfOneWarnContextReachNeitherAnotherContextNorItsOwnNextUpdate() {
        java.util.Map<String, com.didichuxing.tracklib.SecurityTtsInfo> tts = new java.util.HashMap<>();
        tts.put("3", new com.didichuxing.tracklib.SecurityTtsInfo(3, "前方路段易拥堵"));
        com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext first = new com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext(2);
        first.initActConfig(null, new com.didichuxing.tracklib.SecurityCheckConfig(tts, 5000L));
        assertEquals(5000L, first.getActionConfig().getAlertBreakTimeMillis());
        assertEquals("前方路段易拥堵", first.getActionConfig().getTtsInfos().get(3).getContent());

        com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext second = new com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext(2);
        second.initActConfig(null, null);
        assertEquals(10 * 60 * 1000L, second.getActionConfig().getAlertBreakTimeMillis());
        assertEquals("前方路段事故多发，请减速慢行", second.getActionConfig().getTtsInfos().get(3).getContent());
        first.updateActConfig(null);
        assertEquals(10 * 60 * 1000L, first.getActionConfig().getAlertBreakTimeMillis());
        assertEquals("前方路段事故多发，请减速慢行", first.getActionConfig().getTtsInfos().get(3).getContent());
    }

    @Test
    public void envWarnProcessorWarnsOfAPointThatACarNearsFasterThanItsSpeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext monitor = new com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext(2);
        monitor.initActConfig(null, null);
        com.lorsavia.wanxiang.env.processor.EnvWarnCheckWithSpeedProcessor processor =
                new com.lorsavia.wanxiang.env.processor.EnvWarnCheckWithSpeedProcessor(context, monitor);
        processor.loadDangerPoints(1, 1L, 2);
        String geo = com.lorsavia.wanxiang.jolt.utils.GeoHashUtils.encode(39.9100, 116.4000, 7);
        File cell = new File(monitor.getDataDir(), geo.substring(0, 5));
        cell.mkdirs();
        Files.write(new File(cell, "points").toPath(), ("{\"" + geo + "\":[{\"j\":116.4,\"w\":39.91,\"t\":5,\"s\":10}]}")
                .getBytes(StandardCharsets.UTF_8));
        Location far = new Location();
        far.setLatitude(39.9082);
        far.setLongitude(116.4000);
        far.setSpeed(20f);
        assertEquals(null, processor.checkEnvWarning(far));
        Location near = new Location();
        near.setLatitude(39.9091);
        near.setLongitude(116.4000);
        near.setSpeed(20f);
        com.lorsavia.wanxiang.env.bean.DrivingWarnPoint warn = processor.checkEnvWarning(near);
        assertEquals(5, warn.getType());
        assertEquals(null, processor.checkEnvWarning(near));
    }

    @Test
    public void feedbackTrustsOnlyPagesOfItsDomainsAndShowsSizesInTheirUnit() {
        assertTrue(com.didichuxing.afanty.common.utils.CommonUtil.isWhitelistedUrl("https://m.ride-share.example/help"));
        assertTrue(com.didichuxing.afanty.common.utils.CommonUtil.isWhitelistedUrl("ride-share.example/help"));
        assertFalse(com.didichuxing.afanty.common.utils.CommonUtil.isWhitelistedUrl("https://evilride-share.example/"));
        assertEquals("1.50KB", com.didichuxing.afanty.common.utils.CommonUtil.formatSize(1536));
        assertEquals("500B", com.didichuxing.afanty.common.utils.CommonUtil.formatSize(500));
    }
}
