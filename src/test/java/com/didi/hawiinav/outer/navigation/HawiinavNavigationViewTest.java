package com.didi.hawiinav.outer.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The driver's navigation view (NavigationView) on a map, driven by its NavigationManager. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavNavigationViewTest {

    private static final LatLng[] POINTS = {
            new LatLng(39.90, 116.30), new LatLng(39.91, 116.31), new LatLng(39.92, 116.32)};

    private final Context context = RuntimeEnvironment.getApplication();
    private DidiMap map;
    private NavigationManager manager;
    private NavigationView view;

    @Before
    public void setUp() {
        map = new MapView(context).getMap();
        // As the driver's controller makes them: a manager with a flag of its own, the view over it.
        manager = new NavigationManager(context, null);
        manager.setNaviFlag(new NavigationFlag(false));
        view = new NavigationView(manager);
    }

    @After
    public void tearDown() {
        view.removeFromMap();
    }

    private static Poi poi(LatLng location) {
        Poi poi = new Poi();
        poi.location = location;
        return poi;
    }

    private static NavigationPlanDescriptor_V2 plan(long id) {
        Route route = new Route(10, 4500);
        route.setSourceTag(String.valueOf(id));
        route.viaPoints.addAll(Arrays.asList(POINTS));
        route.setStartPoi(poi(POINTS[0]));
        route.setEndPoi(poi(POINTS[2]));
        return new NavigationPlanDescriptor_V2(route);
    }

    /** The driver's steps: the plan to the manager, the view onto the map, the route drawn. */
    private void showRoute(NavigationPlanDescriptor_V2 plan) {
        manager.setPlanDescriptor(plan, false);
        view.addToMap(map, false);
        view.drawRoute(plan, true, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NavAttachedPoint attached(LatLng point, float direction) {
        NavAttachedPoint attached = new NavAttachedPoint();
        attached.attachedPoint = point;
        attached.location = point;
        attached.direction = direction;
        attached.IsValidAttach = true;
        return attached;
    }

    @Test
    public void aRouteSetOnTheManagerIsDrawnWithItsEndsAndTheEnginesMatchMovesTheCar() {
        showRoute(plan(77L));

        Polyline line = view.routePolyline;
        assertNotNull(line);
        assertEquals(77L, line.getRouteId());
        assertEquals(Arrays.asList(POINTS), line.getPolylineOptions().getPoints());
        assertTrue(map.getMarkers().contains(view.startMarker));
        assertEquals(POINTS[0], view.startMarker.getPosition());
        assertEquals(POINTS[2], view.endMarker.getPosition());

        // The engine matches a fix to the route: the car appears there, and the next match moves it.
        manager.carNavCallback.onAttachedPoint("77", attached(POINTS[1], 45f), null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(POINTS[1], ((DidiMapExt) map).getLocator().getPosition());
        assertNotNull(((DidiMapExt) map).getLocator().getCarIcon());
        manager.carNavCallback.onAttachedPoint("77", attached(POINTS[2], 90f), null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(POINTS[2], view.getCarPosition());
    }

    @Test
    public void theDarkMapTurnsTheViewToNightForTheLineAndTheGreyCar() {
        // As the driver's controller switches the map: dark first, then the view on it follows.
        view.addToMap(map, false);
        map.setModDark(true);
        view.refreshNightMode();
        assertTrue(view.nightMode);
        showRoute(plan(77L));
        assertEquals("color_texture_night.png", view.routePolyline.getPolylineOptions().getTextureName());
        manager.carNavCallback.onAttachedPoint("77", attached(POINTS[1], 0f), null, false);
        shadowOf(Looper.getMainLooper()).idle();

        // A weak signal shows the car grey, in the mode's own grey.
        view.setGpsNormal(false);
        assertSame(view.dayDarkHolder.locatorNightGrey, view.locator.getCarIcon());
        assertNotNull(view.locator.getCarIcon());
        map.setModDark(false);
        view.refreshNightMode();
        assertFalse(view.nightMode);
        view.setGpsNormal(false);
        assertSame(view.dayDarkHolder.locatorGreyDay, view.locator.getCarIcon());
    }

    @Test
    public void camerasAndRouteReasonsShownBeforeTheViewIsOnAMapGetTheirPicturesOnceItIs() {
        NavigationCameraDescriptor early = new NavigationCameraDescriptor();
        early.mapPoint = POINTS[1];
        early.eyeType = 5;
        early.bubbleType = 1;
        view.cameraDisplay.showCameras(Arrays.asList(early));
        view.unreasonableRouteDisplay.addReason(new ReasonForUnreasonableRouteInfo(1, 1, POINTS[1], 0L, 1L, POINTS[2], "detour"));

        view.addToMap(map, false);
        NavigationCameraDescriptor bus = new NavigationCameraDescriptor();
        bus.mapPoint = POINTS[2];
        bus.eyeType = 5;
        bus.bubbleType = 1;
        view.cameraDisplay.showCameras(Arrays.asList(bus));
        view.unreasonableRouteDisplay.addReason(new ReasonForUnreasonableRouteInfo(1, 1, POINTS[2], 0L, 2L, POINTS[0], "detour"));
        assertNotNull(((DidiMapExt) map).getBubbleManager().getBitmapLoader("CameraBitmapLoader"));
        assertNotNull(((DidiMapExt) map).getBubbleManager().getBitmapLoader("ReasonForUnreasonableRouteBitmapLoader"));
    }

    @Test
    public void trafficPointsOfAnAlternativeGoIntoItsLineAndTheCurrentRoutesAreLeftToItsOwnUpdate() {
        showRoute(plan(77L));
        Polyline alternative = view.addRoutePolyline(plan(88L).route, false);
        assertEquals(Arrays.asList(alternative), view.getMultiRouteLines());

        // The colourful refresh hands each route's traffic points on with their shape indexes.
        LatLng jam = new LatLng(39.905, 116.305);
        view.navigationListener.onTrafficPointsUpdate("88", new ArrayList<>(Arrays.asList(0)),
                new ArrayList<>(Arrays.asList(jam)));
        assertEquals(Arrays.asList(POINTS[0], jam, POINTS[1], POINTS[2]), alternative.getPolylineOptions().getNewPoints());
        view.navigationListener.onTrafficPointsUpdate("77", new ArrayList<>(Arrays.asList(0)),
                new ArrayList<>(Arrays.asList(jam)));
        assertEquals(Arrays.asList(POINTS), view.routePolyline.getPolylineOptions().getNewPoints());

        // The bubbles compare the alternatives' times in whole minutes, a started one counting as one.
        assertEquals(0, view.lineRefresher.toMinutes(-5));
        assertEquals(1, view.lineRefresher.toMinutes(30));
        assertEquals(2, view.lineRefresher.toMinutes(125));
    }
}
