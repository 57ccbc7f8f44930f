package com.didi.hawiinav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hawiinav.common.utils.NavigationWatch;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.GPSHealth;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.wrapper.NavigationEngineWrapper;
import com.didi.hawiinav.core.engine.car.CarPassengerEngine;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.wrapper.NavigationGpsCreator;
import com.didi.map.location.LocationResult;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.move.VehicleMove;
import com.didi.hawiinav.outer.move.VehicleMoveParams;
import com.didi.hawiinav.outer.navigation.bubble.SpaceTimeSafetyBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The navigation's reports (through Omega), its location conversion and the passenger's place on the route. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavTrackingTest {

    /** The navigation's screen scale is worked out once a process: it is put back after each test. */
    @Rule
    public final RestoredStatics screenScale = new RestoredStatics(NaviUtil.class, "largeScreenScale");

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Omega.init(context);
    }

    @After
    public void tearDown() {
        // Tests after these begin with Omega not yet started.
        OmegaConfig.IS_INIT = false;
        VehicleMove.getInstance().stop();
    }

    /** The attributes of the events of that name written so far, waiting for count of them. */
    private List<JSONObject> events(String name, int count) throws Exception {
        File log = new File(context.getFilesDir(), "omega/events.log");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(20);
            found.clear();
            if (!log.exists()) {
                continue;
            }
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                JSONObject event = new JSONObject(line);
                if (name.equals(event.optString("e"))) {
                    found.add(event.getJSONObject("attrs"));
                }
            }
        }
        return found;
    }

    @Test
    public void gpsHealthReportsTheMeanLagAndStartsOver() throws Exception {
        GPSHealth health = new GPSHealth();
        health.onEvent(GPSHealth.EVENT_LAG, 100L);
        health.onEvent(GPSHealth.EVENT_LAG, 300L);
        health.onEvent(GPSHealth.EVENT_LAG, "not a lag");
        health.onEvent(GPSHealth.EVENT_RESET, null);
        health.report(new HashMap<>(), "route-1");
        health.report(new HashMap<>(), "route-2");

        List<JSONObject> reports = events(OmegaUtils.gpsHealthEvent, 2);
        assertEquals(2, reports.size());
        assertEquals("route-1", reports.get(0).getString("last_routeid"));
        assertEquals(200, reports.get(0).getLong("lag_av"));
        assertEquals(2, reports.get(0).getLong("lag_cnt"));
        assertEquals(1, reports.get(0).getLong("weak_gps"));
        // Nothing since the first report: no lag samples.
        assertEquals(-1, reports.get(1).getLong("lag_av"));
        assertEquals(0, reports.get(1).getLong("weak_gps"));
    }

    @Test
    public void aFailedEraseIsReportedWithTheNavigationsParameters() throws Exception {
        NavigationWatch.reportNavigationEvent(null, new LatLng(1, 2), new LatLng(3, 4));
        HashMap<String, Object> bundle = new HashMap<>();
        bundle.put("order_id", "o-9");
        NavContext navContext = () -> bundle;
        NavigationWatch.reportNavigationEvent(navContext, new LatLng(39.9, 116.4), new LatLng(39.91, 116.41));

        List<JSONObject> reports = events(OmegaUtils.eraseFailEvent, 1);
        assertEquals(1, reports.size());
        assertEquals("o-9", reports.get(0).getString("order_id"));
        assertEquals(116.4, reports.get(0).getDouble("ora_driver_lng"), 1e-9);
        assertEquals(39.91, reports.get(0).getDouble("route_lat"), 1e-9);
    }

    @Test
    public void operationReportsNeedATabAndFallBackToTheGenericEvent() throws Exception {
        NaviUtil.reportEvent(null, null, "dropped");
        NaviUtil.reportEvent(null, "voice", null);
        List<JSONObject> reports = events("HAWII_PARAMS_OP", 1);
        assertEquals(1, reports.size());
        assertEquals("voice", reports.get(0).getString("map_name"));
        assertFalse(reports.get(0).has("map_detail"));
        assertEquals("Android", reports.get(0).getString("platform"));
    }

    @Test
    public void triggerDisplaysCarryTheirCodeAsTextAndAnIdOfTheirOwn() throws Exception {
        OmegaUtils.trackTriggerDisp(3, "lane");
        OmegaUtils.trackTriggerDisp(3, "lane");
        List<JSONObject> reports = events(OmegaUtils.triggerDispEvent, 2);
        assertEquals(2, reports.size());
        assertEquals("3", reports.get(0).getString("type"));
        assertEquals(32, reports.get(0).getString("EventID").length());
        assertNotEquals(reports.get(0).getString("EventID"), reports.get(1).getString("EventID"));
    }

    @Test
    public void aLocationBecomesAGpsPointWithItsFusionExtras() {
        DIDILocation location = new DIDILocation();
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setSpeed(12.5f);
        location.setBearing(90f);
        Bundle extras = new Bundle();
        extras.putInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", 7);
        extras.putString("EXTRA_KEY_FLP_STRATEGY", "vdr");
        location.setExtras(extras);

        NavigationGpsDescriptor gps = NaviUtil.toGpsDescriptorFromLocation(location);
        assertEquals(39.9, gps.latitude, 1e-9);
        assertEquals(116.4, gps.longitude, 1e-9);
        assertEquals(12.5f, gps.speed, 1e-6);
        assertEquals(90f, gps.heading, 1e-6);
        assertEquals(7, gps.satelliteCount);
        assertEquals("vdr", gps.roadName);
        // No location: an empty point, not null.
        assertEquals(0, NaviUtil.toGpsDescriptorFromLocation(null).latitude, 0);
        assertTrue(NaviUtil.toGpsDescriptorFromLatLng(new LatLng(1, 2)).longitude == 2);
    }

    @Test
    public void aLocationsAltitudeReachesTheEngineAsItsAltitude() {
        DIDILocation location = new DIDILocation();
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setAltitude(52.5);
        location.setProvider("gps");
        location.setSource(DIDILocation.PROVIDER_GPS);

        NavigationGpsDescriptor gps = NaviUtil.toGpsDescriptorFromLocation(location);
        // Nothing has measured a distance travelled yet.
        assertEquals(0, gps.distanceTraveled, 0);
        List<LocationResult> seen = new ArrayList<>();
        NavigationGpsCreator creator = new NavigationGpsCreator();
        creator.registerObserver(seen::add);
        creator.onGpsChanged(gps, 0, null);
        assertEquals(52.5, seen.get(0).altitude, 1e-9);
    }

    private static LocationResult at(double latitude, double longitude) {
        LocationResult location = new LocationResult();
        location.latitude = latitude;
        location.longitude = longitude;
        return location;
    }

    @Test
    public void startingGuidanceHandsTheRouteToTheGuidanceEngine() {
        NavigationEngineWrapper navigation = new NavigationEngineWrapper(context);
        navigation.setEngineCallback((CarNavEngineCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CarNavEngineCallback.class}, (proxy, method, args) -> null));
        navigation.setNavigationFlag(new NavigationFlag(false));
        Route route = new Route(10, 3000);
        route.sourceTag = "7";
        route.stateCode = 1;

        navigation.startNavi(route);

        CarNavInternalEngine engine = (CarNavInternalEngine) navigation.getNaviEngineAdapter();
        assertSame(route, engine.route);
        assertSame(route, navigation.getCurrentRoute());
        // The navigation engine turns the guidance engine's own route requests off.
        assertFalse(engine.routeReqEnabled);
        assertFalse(navigation.navigationEngine.carEngine.isStopped());
    }

    @Test
    public void thePassengersPlaceOnTheRouteOnlyMovesAhead() {
        List<NavAttachedPoint> reported = new ArrayList<>();
        CarPassengerEngine engine = new CarPassengerEngine();
        engine.setEngineCallback((CarNavEngineCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CarNavEngineCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onAttachedPoint")) {
                        reported.add((NavAttachedPoint) args[1]);
                    }
                    return null;
                }));
        Route route = new Route(10, 3000);
        route.viaPoints.add(new LatLng(39.90, 116.40));
        route.viaPoints.add(new LatLng(39.90, 116.41));
        route.viaPoints.add(new LatLng(39.90, 116.42));

        // Not started: locations are ignored.
        engine.onGpsLocation(at(39.9001, 116.405));
        assertTrue(reported.isEmpty());

        engine.startRoute(route);
        engine.onGpsLocation(at(39.9001, 116.415));
        engine.onGpsLocation(at(39.9001, 116.405));
        engine.onGpsLocation(at(39.9001, 116.418));
        assertEquals(2, reported.size());
        assertEquals(1, reported.get(0).prePointIndex);
        assertEquals(39.90, reported.get(0).attachedPoint.latitude, 1e-5);
        assertEquals(116.418, reported.get(1).attachedPoint.longitude, 1e-5);
        assertTrue(engine.matchLocation(at(39.9, 116.401), new NavAttachedPoint()));
    }

    @Test
    public void aPassengerPlaceBehindTheLastReportedOneIsDropped() {
        List<NavAttachedPoint> reported = new ArrayList<>();
        CarPassengerEngine engine = new CarPassengerEngine();
        engine.setEngineCallback((CarNavEngineCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CarNavEngineCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onAttachedPoint")) {
                        reported.add((NavAttachedPoint) args[1]);
                    }
                    return null;
                }));
        Route route = new Route(10, 3000);
        route.viaPoints.add(new LatLng(39.90, 116.40));
        route.viaPoints.add(new LatLng(39.90, 116.41));
        route.viaPoints.add(new LatLng(39.90, 116.42));
        engine.startRoute(route);
        engine.onGpsLocation(at(39.9001, 116.405));
        engine.onGpsLocation(at(39.9001, 116.418));
        engine.onGpsLocation(at(39.9001, 116.415));
        assertEquals(2, reported.size());
        assertEquals(116.418, reported.get(1).attachedPoint.longitude, 1e-5);
    }

    @Test
    public void aSafetyBubbleDrawsTheCameraOverTheBackgroundOfEachSide() {
        NaviUtil.largeScreenScale = 1.0f;
        SpaceTimeSafetyBitmapLoader loader = new SpaceTimeSafetyBitmapLoader(context);
        NavigationCameraDescriptor camera = new NavigationCameraDescriptor();
        camera.mapPoint = new LatLng(39.9, 116.4);
        // A 48 x 48 picture stands for the camera's.
        camera.fileName = "multi_traffic_regulations_bubble_day_left_3x.9.png";
        camera.direction = 1;
        Bubble bubble = SpaceTimeSafetyBitmapLoader.createBubble(loader, camera, 0, false);
        assertEquals(603, bubble.getPriority());
        assertEquals(2, bubble.getOverlayRectCnt());

        // Direction 1 tries the left side first; the right side shifts the camera by 36 px
        // over the 72 x 48 background.
        Bitmap left = loader.loadBitmap(bubble, 0);
        Bitmap right = loader.loadBitmap(bubble, 1);
        assertEquals(72, left.getWidth());
        assertEquals(84, right.getWidth());
        assertEquals(48, right.getHeight());
    }

    private static NavigationGpsDescriptor gpsFix(long time, double latitude, float heading) {
        NavigationGpsDescriptor fix = new NavigationGpsDescriptor();
        fix.provider = "gps";
        fix.locationType = DIDILocation.PROVIDER_GPS;
        fix.time = time;
        fix.latitude = latitude;
        fix.longitude = 116.4;
        fix.accuracy = 5f;
        fix.speed = 12f;
        fix.heading = heading;
        return fix;
    }

    @Test
    public void gpsFixesReachTheEngineAsLocationsWithoutRepeats() {
        List<LocationResult> seen = new ArrayList<>();
        NavigationGpsCreator creator = new NavigationGpsCreator();
        creator.registerObserver(seen::add);
        creator.onGpsChanged(gpsFix(1000, 39.9, 90f), 0, null);
        // The same place again within 700 ms is dropped; a fix with no direction keeps the last.
        creator.onGpsChanged(gpsFix(1500, 39.9, 90f), 0, null);
        creator.onGpsChanged(gpsFix(2000, 39.901, 0f), 0, null);
        NavigationGpsDescriptor network = gpsFix(3000, 39.902, 45f);
        network.provider = "network";
        creator.onGpsChanged(network, 0, null);

        assertEquals(2, seen.size());
        assertEquals(39.9, seen.get(0).latitude, 1e-9);
        assertEquals(116.4, seen.get(0).longitude, 1e-9);
        assertEquals(5, seen.get(0).accuracy, 1e-6);
        assertEquals(12, seen.get(0).speed, 1e-6);
        assertEquals(90, seen.get(0).direction, 1e-6);
        assertEquals(1, seen.get(0).gpsSource);
        assertEquals(90, seen.get(1).direction, 1e-6);
        assertEquals(39.901, creator.getLatestLocation().latitude, 1e-9);
    }

    private static DIDILocation fixAt(double latitude, boolean valid) {
        DIDILocation fix = new DIDILocation();
        fix.setLatitude(latitude);
        fix.setLongitude(116.4);
        fix.setValid(valid);
        return fix;
    }

    @Test
    public void theCarIsToldStandingOrMovingOverItsWindowOfFixes() {
        List<Integer> states = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        VehicleMove move = VehicleMove.getInstance();
        VehicleMoveParams params = new VehicleMoveParams();
        params.setCount(4);
        params.setValidCnt(3);
        params.setMoveValidCnt(2);
        move.start(params);
        move.setCallback((status, points) -> { states.add(status); sizes.add(points.size()); });

        // Four fixes in one place, one of them invalid: standing, told with the three valid ones.
        move.setGPSPoint(fixAt(39.9, true));
        move.setGPSPoint(fixAt(39.9, false));
        move.setGPSPoint(fixAt(39.9, true));
        assertEquals(VehicleMove.STATE_UNKNOWN, move.getMoveState());
        move.setGPSPoint(fixAt(39.9, true));
        // One step of about 11 m is not yet enough (two are needed), the second is; no repeats.
        move.setGPSPoint(fixAt(39.9001, true));
        move.setGPSPoint(fixAt(39.9001, true));
        move.setGPSPoint(fixAt(39.9002, true));
        move.setGPSPoint(fixAt(39.9003, true));
        // Two invalid fixes leave too few valid ones to judge: the state stays.
        move.setGPSPoint(fixAt(39.9003, false));
        move.setGPSPoint(fixAt(39.9003, false));

        assertEquals(java.util.Arrays.asList(VehicleMove.STATE_STOPPED, VehicleMove.STATE_MOVING), states);
        assertEquals(java.util.Arrays.asList(3, 4), sizes);
        assertEquals(VehicleMove.STATE_MOVING, move.getMoveState());
        assertEquals(2, move.getLastGPSPoints(2).size());
        assertEquals(39.9003, move.getLastGPSPoints(1).get(0).getLatitude(), 1e-9);

        move.stop();
        move.setGPSPoint(fixAt(39.9, true));
        assertFalse(move.isStart());
        assertTrue(move.getLastGPSPoints(10).isEmpty());
        assertEquals(2, states.size());
    }
}
