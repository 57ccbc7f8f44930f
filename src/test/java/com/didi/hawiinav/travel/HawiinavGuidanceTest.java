package com.didi.hawiinav.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.NavigationView;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.wrapper.NavigationEngineWrapper;
import com.didi.map.hawaii.DidiSCTXNavigationer;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.nav.driving.sdk.navi.SelfNaviGuidanceTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The share-track driver's guidance as the map's SCTX navigationer drives it. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavGuidanceTest {

    private static final LatLng[] POINTS = {
            new LatLng(39.90, 116.30), new LatLng(39.91, 116.31), new LatLng(39.92, 116.32)};

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private final ProxySelector proxies = ProxySelector.getDefault();
    private DidiSCTXNavigationer navigationer;
    private DriverController controller;
    private DriverController_V2 driver;
    private NavigationEngineWrapper engine;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Loading the wrapper registers its factory; other tests may have cleared the registry since.
        NavCreater.loadNavImplementations();
        if (!(NavCreater.factories.get(NavigationWrapper_V2.FACTORY_LEVEL) instanceof NavigationWrapper_V2.Factory)) {
            NavCreater.registerFactory(NavigationWrapper_V2.FACTORY_LEVEL, new NavigationWrapper_V2.Factory());
        }
        navigationer = new DidiSCTXNavigationer(context);
        Field field = DidiSCTXNavigationer.class.getDeclaredField("driverController");
        field.setAccessible(true);
        controller = (DriverController) field.get(navigationer);
        driver = ((DriverControllerV3) controller).driverControllerV2;
        engine = (NavigationEngineWrapper) driver.navigationManager.engineWrapper;
    }

    @After
    public void tearDown() {
        controller.stopCalcuteRouteTask();
        controller.stopNavi();
        controller.removeFromMap();
        ProxySelector.setDefault(proxies);
        if (server != null) {
            server.stop(0);
        }
    }

    private static Poi poi(LatLng location) {
        Poi poi = new Poi();
        poi.location = location;
        return poi;
    }

    /** The navigationer's steps: the route set, shown on the map, guided. */
    private void guide(MapView mapView) {
        Route route = new Route(10, 4500);
        route.setSourceTag("7");
        route.stateCode = 1;
        route.viaPoints.addAll(Arrays.asList(POINTS));
        route.setStartPoi(poi(POINTS[0]));
        route.setEndPoi(poi(POINTS[2]));
        NavigationPlanDescriptor_V2 plan = new NavigationPlanDescriptor_V2(route);
        navigationer.setMapView(mapView);
        navigationer.setMarkerOvelayVisible(true);
        navigationer.setRoute(plan);
        navigationer.showNaviOverlay(plan, false);
        navigationer.startNavi();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRouteIsDrawnTheCarFollowsTheEngineTheVoiceIsHeardOnceAndArrivalIsMarked() {
        InvocationHandler recorder = (proxy, method, args) -> {
            heard.add(method.getName());
            return null;
        };
        navigationer.setNaviCallback((NavigationCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{NavigationCallback.class}, recorder));
        MapView mapView = new MapView(context);
        guide(mapView);

        NavigationView view = driver.navigationOverlay;
        assertEquals(Arrays.asList(POINTS), view.routePolyline.getPolylineOptions().getPoints());
        assertEquals(POINTS[0], view.startMarker.getPosition());
        assertEquals(POINTS[2], view.endMarker.getPosition());
        // A fix reaches the engine; its match places the car on the route.
        NavigationGpsDescriptor fix = new NavigationGpsDescriptor();
        fix.provider = "gps";
        fix.latitude = 39.9101;
        fix.longitude = 116.3101;
        fix.accuracy = 5;
        fix.speed = 10;
        fix.receiveTime = System.currentTimeMillis();
        navigationer.onLocationChanged(fix, 0, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9101, engine.gpsCreator.getLatestLocation().latitude, 1e-9);
        NavAttachedPoint attached = new NavAttachedPoint();
        attached.attachedPoint = POINTS[1];
        attached.location = POINTS[1];
        attached.IsValidAttach = true;
        engine.engineCallback.onAttachedPoint("7", attached, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(POINTS[1], ((DidiMapExt) mapView.getMap()).getLocator().getPosition());

        NavVoiceText voice = new NavVoiceText();
        voice.voiceText = "Turn left";
        engine.engineCallback.onVoiceText(voice);
        engine.engineCallback.onArrived("7", new NavArrivedEventBackInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(heard, "onVoiceBroadcast"));
        assertTrue(heard.contains("onArriveDestination"));
        assertTrue(driver.navigationManager.getNaviFlag().isArrived());
    }

    @Test
    public void offTheRouteTheRouteServerIsAskedAgain() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        server = SelfNaviGuidanceTest.routeServer(asked);
        // The order's parameters, as the navigationer's user hands them.
        final DriverRouteParamReq order = new DriverRouteParamReq.Builder().ticket("t-1").driverId("77").orderId("o-9").build();
        order.source = 2;
        order.startPoint = NaviUtil.toGpsDescriptorFromLatLng(POINTS[0]);
        order.endPoint = NaviUtil.toGpsDescriptorFromLatLng(POINTS[2]);
        navigationer.setRouteDownloader(new OnNavigationDataDownloaderJson() {
            @Override
            public DriverRouteParamReq doParamGet() {
                return order;
            }

            @Override
            public void onRouteGet(byte[] result) {
            }
        });
        guide(new MapView(context));

        controller.setOffRouteEnable(true);
        engine.navigationLostListener.onWayOut(new CarNavInternalEngine.WayOutInfo());
        for (int i = 0; i < 300 && asked.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(asked.isEmpty());
        assertEquals("/navi/v1/driver/orderroute/", asked.get(0));
    }
}
