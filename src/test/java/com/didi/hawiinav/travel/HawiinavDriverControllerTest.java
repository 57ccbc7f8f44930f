package com.didi.hawiinav.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.core.model.car.RouteGuidanceDestinationInfo;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.wrapper.NavigationEngineWrapper;
import com.didi.map.hawaii.DidiSCTXNavigationer;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The driver's navigation as the map's SCTX navigationer gets it from the navigation factory. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavDriverControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private DriverController controller;

    @Before
    public void setUp() {
        // Loading the wrapper registers its factory; other tests may have cleared the registry since.
        NavCreater.loadNavImplementations();
        if (!(NavCreater.factories.get(NavigationWrapper_V2.FACTORY_LEVEL) instanceof NavigationWrapper_V2.Factory)) {
            NavCreater.registerFactory(NavigationWrapper_V2.FACTORY_LEVEL, new NavigationWrapper_V2.Factory());
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.stopCalcuteRouteTask();
            controller.stopNavi();
            controller.removeFromMap();
        }
    }

    /** Records each call of a callback interface by its method name. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            heard.add(method.getName());
            return null;
        };
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, handler);
    }

    private static DriverController_V2 v2(DriverController controller) {
        return ((DriverControllerV3) controller).driverControllerV2;
    }

    /** A route of two legs due east along 39.9 N. */
    private static NavigationPlanDescriptor_V2 plan(String id) {
        Route route = new Route(10, 3000);
        route.sourceTag = id;
        route.stateCode = 1;
        route.pathPoints.addAll(Arrays.asList(new LatLng(39.9, 116.40), new LatLng(39.9, 116.41),
                new LatLng(39.9, 116.42)));
        return new NavigationPlanDescriptor_V2(route);
    }

    private static NavigationGpsDescriptor fix(double latitude, double longitude) {
        NavigationGpsDescriptor fix = new NavigationGpsDescriptor();
        fix.provider = "gps";
        fix.latitude = latitude;
        fix.longitude = longitude;
        fix.accuracy = 5;
        fix.speed = 10;
        fix.receiveTime = System.currentTimeMillis();
        return fix;
    }

    @Test
    public void theNavigationerDrivesItsRouteAndFixesThroughTheFactorysController() throws Exception {
        DidiSCTXNavigationer navigationer = new DidiSCTXNavigationer(context);
        Field field = DidiSCTXNavigationer.class.getDeclaredField("driverController");
        field.setAccessible(true);
        controller = (DriverController) field.get(navigationer);
        assertTrue(controller instanceof DriverControllerV3);
        MapView mapView = new MapView(context);
        navigationer.setMapView(mapView);
        NavigationPlanDescriptor_V2 plan = plan("7");

        navigationer.setRoute(plan);
        navigationer.showNaviOverlay(plan, false);
        navigationer.startNavi();
        navigationer.onLocationChanged(fix(39.9001, 116.405), 0, "");
        shadowOf(Looper.getMainLooper()).idle();

        DriverController_V2 driver = v2(controller);
        assertSame(plan, navigationer.getCurrentRoute());
        assertEquals(7L, navigationer.getCurrentRouteId());
        // The engine guides along the plan's route and takes the fix.
        NavigationEngineWrapper engine = (NavigationEngineWrapper) driver.navigationManager.engineWrapper;
        assertSame(plan.route, ((CarNavInternalEngine) engine.getNaviEngineAdapter()).route);
        assertEquals(39.9001, engine.gpsCreator.getLatestLocation().latitude, 1e-9);
        // The view is on the navigationer's map (the engine's stand-in hands it no line to draw).
        assertSame(mapView.getMap(), driver.navigationOverlay.didiMap);
        // The engine marks the manager's flag, which is the one the view reads.
        assertSame(driver.navigationManager.getNaviFlag(), driver.navigationOverlay.navigationWrapper.getNavigationFlag());
    }

    @Test
    public void theRemainingTimeAndDistanceAreTheOnesTheEngineTells() throws Exception {
        DidiSCTXNavigationer navigationer = new DidiSCTXNavigationer(context);
        Field field = DidiSCTXNavigationer.class.getDeclaredField("driverController");
        field.setAccessible(true);
        controller = (DriverController) field.get(navigationer);
        navigationer.setMapView(new MapView(context));
        NavigationPlanDescriptor_V2 plan = plan("7");
        navigationer.setRoute(plan);
        navigationer.showNaviOverlay(plan, false);
        navigationer.startNavi();
        DriverController_V2 driver = v2(controller);
        NavigationEngineWrapper engine = (NavigationEngineWrapper) driver.navigationManager.engineWrapper;

        // 2000 m and 300 s left to the destination (the route has no pass places, so index 0).
        engine.navigationEngine.carEngine.updateDestinationEta(new RouteGuidanceDestinationInfo(0, 2000, 300));
        assertEquals(300, controller.getRemainTime());
        assertEquals(2000, driver.getRemainDistance());
    }

    @Test
    public void aRouteSearchNeedsADestinationAndAFailedOneIsRetried() throws Exception {
        controller = NavCreater.createDriverController(context);
        controller.setSearchRouteCallbck(recorder(SearchRouteCallback.class));
        controller.setStartPosition(fix(39.9, 116.40));

        assertFalse(controller.calculateRoute());
        assertTrue(heard.isEmpty());

        controller.setDestinationPosition(new LatLng(39.9, 116.42));
        assertTrue(controller.calculateRoute());
        assertEquals(Arrays.asList("onBeginToSearch"), heard);
        // No route server answers here: the search ends without a route and is tried again in 5 s.
        DriverController_V2 driver = v2(controller);
        for (int i = 0; i < 1000 && driver.searchRouteRunnable == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(driver.searchRouteRunnable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, driver.offRouteCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, driver.offRouteCount);
        // The retried search may already have failed again on its thread.
        assertEquals(Arrays.asList("onBeginToSearch", "onFinishToSearch", "onBeginToSearch"), heard.subList(0, 3));

        // Stopping the search drops the running one: no later retry.
        controller.stopCalcuteRouteTask();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, driver.offRouteCount);
    }

    @Test
    public void theEnginesWayOutReachesThePageAndSearchesOnlyWhileOffRouteSearchIsOn() {
        controller = NavCreater.createDriverController(context);
        controller.setNaviCallback(recorder(NavigationCallback.class));
        controller.setSearchOffRouteCallback(recorder(SearchOffRouteCallback.class));
        DriverController_V2 driver = v2(controller);
        CarNavInternalEngine.WayOutInfo wayOut = new CarNavInternalEngine.WayOutInfo();

        controller.setOffRouteEnable(false);
        driver.navigationManager.internalLostListener.onWayOut(wayOut);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onOffRoute"), heard);
        assertFalse(controller.isOffRouting());

        controller.setOffRouteEnable(true);
        driver.navigationManager.internalLostListener.onWayOut(wayOut);
        shadowOf(Looper.getMainLooper()).idle();
        // The search may already have failed on its thread (no route server answers here).
        assertEquals(Arrays.asList("onOffRoute", "onOffRoute", "onBeginToSearch"), heard.subList(0, 3));
        // off-routing lasts until that search ends (on the main thread, with onFinishToSearch)
        assertTrue(controller.isOffRouting() || heard.contains("onFinishToSearch"));
    }
}
