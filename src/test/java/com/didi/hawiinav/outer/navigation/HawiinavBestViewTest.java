package com.didi.hawiinav.outer.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper.GuidInfo;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The navigation's camera (BestView) and its main route with the toll and inner-route markers
 * (MainRouteDrawer), over a test double of the navigation view and manager.
 */
@RunWith(RobolectricTestRunner.class)
public class HawiinavBestViewTest {

    private final List<String> calls = new ArrayList<>();
    private final Map<String, Object> answers = new HashMap<>();
    private final DidiMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();

    /** Answers what the test put in answers, else the type's default; records the set... calls. */
    private <T> T stand(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().startsWith("set")) {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            }
            if (answers.containsKey(method.getName())) {
                return answers.get(method.getName());
            }
            Class<?> r = method.getReturnType();
            return r == void.class || !r.isPrimitive() ? null : Array.get(Array.newInstance(r, 1), 0);
        }));
    }

    /** A road due north from 39.9/116.4, a point every 0.001 degree (about 111 m). */
    private static Route road(String id) {
        Route route = new Route(10, 1000);
        route.setSourceTag(id);
        for (int i = 0; i < 10; i++) {
            route.viaPoints.add(new LatLng(39.9 + i * 0.001, 116.4));
        }
        route.indexList = new ArrayList<>();
        return route;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theCameraFollowsTheCarAndFitsTheTurnArrowsEndUnderTheTopMargin() {
        Route route = road("7");
        answers.put("getDidiMap", map);
        answers.put("getActiveRoute", route);
        answers.put("getNaviBarLow", 100);
        BestView bestView = new BestView(stand(INavigationView.class), stand(INavigationManager.class));
        bestView.setBasePadding(0, 0, 40, 0);
        bestView.setExtraPadding(0, 0, 10, 0);
        // The route line with its turn arrow at the third point, 80 m long.
        Polyline line = map.addPolyline(new PolylineOptions().addAll(route.viaPoints));
        line.addTurnArrow(2, 0, 80, 80, 0, 0);

        NavigationAttachResult car = new NavigationAttachResult();
        car.attachedPoint = new LatLng(39.9007, 116.4);
        car.prePointIndex = 0;
        car.shapeOffset = 78;
        car.isValidAttach = true;
        GuidInfo guide = new GuidInfo();
        guide.targetCoorIndex = 2;
        guide.targetPos.latitude = 39.902;
        guide.targetPos.longitude = 116.4;
        guide.segmentLeftDistance = 145;

        // Guided: the car at the screen's centre, at the view's own level and tilt.
        bestView.updateBestView(true, car, false, null, guide);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(car.attachedPoint, camera.target);
        assertEquals(BestView.DEFAULT_LEVEL, camera.zoom, 0.01f);
        Point carOnScreen = map.getProjection().toScreenLocation(car.attachedPoint);
        assertEquals(new Point(Math.round(map.getWidth() / 2f), Math.round(map.getHeight() / 2f)), carOnScreen);

        // Following the car (145 m before the turn): tilted and zoomed so that the arrow's end,
        // 224 m ahead, shows at the top margin (40 + 10 px).
        answers.put("isOverviewMode", true);
        bestView.updateBestView(true, car, true, null, guide);
        camera = map.getCameraPosition();
        assertEquals(car.attachedPoint, camera.target);
        assertEquals(BestView.MAX_LEVEL, camera.tilt, 0.01f);
        assertEquals("setBestViewLevel[" + camera.zoom + "]", calls.get(calls.size() - 1));
        Point arrowEnd = map.getProjection().toScreenLocation(new LatLng(39.902 + 80 / 111194.9, 116.4));
        assertEquals(50, arrowEnd.y, 2);
        assertEquals(carOnScreen.x, arrowEnd.x);
    }

    @Test
    public void theTiltFollowsTheStageAndTheFitStopsWhereItHasItsLimits() {
        answers.put("getDidiMap", map);
        BestView bestView = new BestView(stand(INavigationView.class), stand(INavigationManager.class));
        // Flat at the turn and on ramps; from 35 far ahead down to 20 far away; 30 in landscape.
        assertEquals(0, bestView.calcLevel(BestView.STATE_EXECUTE, 50), 0);
        assertEquals(0, bestView.calcLevel(BestView.STATE_RAMP, 500), 0);
        assertEquals(35, bestView.calcLevel(BestView.STATE_DRIVE, 0), 0);
        assertEquals(24.6, bestView.calcLevel(BestView.STATE_DRIVE, 2000), 0.1);
        assertEquals(20, bestView.calcLevel(BestView.STATE_DRIVE, 5000), 0);
        bestView.setLandscapeView(true);
        assertEquals(30, bestView.calcLevel(BestView.STATE_DRIVE, 0), 0);

        LatLng car = new LatLng(39.9, 116.4);
        LatLng far = new LatLng(39.95, 116.4);
        // 5.5 km ahead is out of reach: the lowest best-view level.
        assertEquals(NaviUtil.defaultZoomLevel, bestView.calcMaxLevel(BestView.STATE_DRIVE, map, car, far, 35, 0, false, false), 0);
        // A long ramp looks one level further than the highest; past the prepare stage no fit.
        bestView.longRamp = true;
        assertEquals(NaviUtil.maxZoomLevel - 1, bestView.calcMaxLevel(BestView.STATE_RAMP, map, car, far, 0, 0, true, false), 0);
        assertEquals(NaviUtil.maxZoomLevel, bestView.calcMaxLevel(BestView.STATE_EXECUTE, map, car, far, 0, 0, false, false), 0);
        // Once the user has zoomed twice the view no longer fits.
        answers.put("isUserZoomed", true);
        answers.put("getUserZoomCount", 2);
        assertEquals(NaviUtil.maxZoomLevel, bestView.calcMaxLevel(BestView.STATE_DRIVE, map, car, far, 35, 0, false, false), 0);
    }

    @Test
    public void theMapAngleHoldsSmallTurnsUntilTheyRepeatAndFollowsLargeOnes() {
        BestView bestView = new BestView(stand(INavigationView.class), stand(INavigationManager.class));
        assertEquals(100, bestView.smoothAngle(100, BestView.STATE_DRIVE), 0);
        assertEquals(100, bestView.smoothAngle(103, BestView.STATE_DRIVE), 0);
        for (int i = 0; i < 4; i++) {
            assertEquals(100, bestView.smoothAngle(104, BestView.STATE_DRIVE), 0);
        }
        assertEquals(104, bestView.smoothAngle(104, BestView.STATE_DRIVE), 0);
        assertEquals(120, bestView.smoothAngle(120, BestView.STATE_DRIVE), 0);
        // At the turn the angle is never held; -10 is 350.
        assertEquals(122, bestView.smoothAngle(122, BestView.STATE_EXECUTE), 0);
        assertEquals(350, bestView.smoothAngle(-10, BestView.STATE_DRIVE), 0);
    }

    /** The plan of road 7: its toll at the ninth point, the inner route's end at the fourth. */
    private Route tolledRoad(String feeRatio) {
        Route route = road("7");
        route.isCharge = true;
        route.originPoint = new LatLng(39.908, 116.4);
        route.endPoint = new LatLng(39.903, 116.4);
        route.routeDesc = feeRatio;
        answers.put("getDidiMap", map);
        answers.put("getCurrentRoute", route);
        answers.put("getPlanDescriptors", Arrays.asList(new NavigationPlanDescriptor_V2(route)));
        return route;
    }

    private List<Marker> markersAt(LatLng place) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().equals(place)) {
                found.add(marker);
            }
        }
        return found;
    }

    @Test
    public void theMainRouteFadesInAndItsInnerRouteBubbleAndTollTakeTurns() {
        Route route = tolledRoad("35.9");
        MainRouteDrawer drawer = new MainRouteDrawer(stand(INavigationView.class), stand(INavigationManager.class));
        Polyline routeLine = map.addPolyline(new PolylineOptions().addAll(route.viaPoints).alpha(0f));

        drawer.drawMainRoute(route, true, 12f, routeLine);
        PolylineOptions drawn = drawer.mainPolyline.getPolylineOptions();
        assertEquals(route.viaPoints, drawn.getPoints());
        assertTrue(drawn.isArrow());
        assertEquals(50, drawn.getZIndex(), 0);
        assertEquals("color_texture.png", drawn.getTextureName());
        assertEquals(0, drawn.getAlpha(), 0);
        idle(MainRouteDrawer.mainRouteDelay + MainRouteDrawer.LINE_ANIM_DURATION + 100);
        assertNull(drawer.mainPolyline);
        assertEquals(1, routeLine.getPolylineOptions().getAlpha(), 0);
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("setFPS[1]", "setTipsPosition[3]", "setRouteAnimationRunning[false]")));

        // With no fix yet, the inner route's end, nearer the route's start, goes first: its bubble,
        // then a circle under it.
        drawer.drawTollAndInnerRouteMarker(7, 0);
        assertEquals(Arrays.asList(drawer.bubbleMarker), markersAt(route.endPoint));
        idle(MainRouteDrawer.SCALE_DURATION + 100);
        assertEquals(2, markersAt(route.endPoint).size());
        assertEquals(0, markersAt(route.originPoint).size());
        // 5 s on the bubble shrinks away and the toll shows, for 5 s.
        idle(MainRouteDrawer.DISPLAY_DELAY);
        idle(MainRouteDrawer.SCALE_DURATION + 100);
        assertEquals(0, markersAt(route.endPoint).size());
        assertEquals(Arrays.asList(drawer.tollMarker), markersAt(route.originPoint));
        idle(MainRouteDrawer.DISPLAY_DELAY);
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void aFeeRatioOutOfRangeShowsTheTollAloneAndANewDrawCancelsTheLast() {
        Route route = tolledRoad("150");
        MainRouteDrawer drawer = new MainRouteDrawer(stand(INavigationView.class), stand(INavigationManager.class));
        drawer.drawTollAndInnerRouteMarker(7, 0);
        assertEquals(1, map.getMarkers().size());
        assertNotNull(drawer.tollMarker);
        assertEquals(route.originPoint, drawer.tollMarker.getPosition());

        // A valid ratio: the bubble first; drawn again (1 s later) before the toll's turn, the
        // first sequence's markers and steps are gone: 5.5 s on, the second bubble still shows.
        route.routeDesc = "20";
        drawer.drawTollAndInnerRouteMarker(7, 0);
        Marker firstBubble = drawer.bubbleMarker;
        drawer.drawTollAndInnerRouteMarker(7, 1000);
        assertTrue(firstBubble.isRemoved());
        assertEquals(0, map.getMarkers().size());
        idle(MainRouteDrawer.DISPLAY_DELAY + 500);
        assertEquals(2, markersAt(route.endPoint).size());
        assertEquals(0, markersAt(route.originPoint).size());
    }
}
