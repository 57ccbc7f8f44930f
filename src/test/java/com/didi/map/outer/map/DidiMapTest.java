package com.didi.map.outer.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DidiMapTest {

    private static DidiMap newMap() {
        DidiMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        assertNotNull("MapCreater makes the engine's map", map);
        return map;
    }

    @Test
    public void boundsUpdateShowsEveryPointInsideTheMargins() {
        DidiMap map = newMap();
        LatLng a = new LatLng(39.90, 116.30);
        LatLng b = new LatLng(40.00, 116.50);
        map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                LatLngBounds.builder().include(a).include(b).build(), 40, 40, 100, 60));
        for (LatLng p : Arrays.asList(a, b)) {
            Point s = map.getProjection().toScreenLocation(p);
            assertTrue(s.x >= 39 && s.x <= map.getWidth() - 39);
            assertTrue(s.y >= 99 && s.y <= map.getHeight() - 59);
        }
        LatLng back = map.getProjection().fromScreenLocation(map.getProjection().toScreenLocation(a));
        assertEquals(a.latitude, back.latitude, 1e-3);
        assertEquals(a.longitude, back.longitude, 1e-3);
    }

    @Test
    public void cameraChangesReachTheListenerAndClampZoom() {
        DidiMap map = newMap();
        final CameraPosition[] heard = new CameraPosition[1];
        map.setOnCameraChangeListener(position -> heard[0] = position);
        final int[] zoomChanges = new int[1];
        ((DidiMapExt) map).addScaleChangeListener(type -> zoomChanges[0]++);
        final boolean[] finished = new boolean[1];
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2, 121.5), 30f), 300L,
                new DidiMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        finished[0] = true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        assertTrue(finished[0]);
        assertEquals(new LatLng(31.2, 121.5), heard[0].target);
        assertEquals(DidiMap.MAX_ZOOM_LEVEL, map.getCameraPosition().zoom, 0f);
        map.moveCamera(CameraUpdateFactory.zoomOut());
        assertEquals(DidiMap.MAX_ZOOM_LEVEL - 1, heard[0].zoom, 0f);
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.3, 121.5)));
        assertEquals(2, zoomChanges[0]);
    }

    @Test
    public void markersComeOffTheMapWhenRemovedOrCleared() {
        DidiMap map = newMap();
        Marker first = map.addMarker(new MarkerOptions(new LatLng(30, 120)).zIndex(3));
        Marker second = map.addMarker(new MarkerOptions(new LatLng(31, 121)));
        assertEquals(2, map.getMarkers().size());
        first.remove();
        assertEquals(Arrays.asList(second), map.getMarkers());
        map.onDestroy();
        assertTrue(map.getMarkers().isEmpty());
        assertNull(map.addMarker(new MarkerOptions(new LatLng(30, 120))));
    }

    @Test
    public void trafficPointsGoAfterTheirShapePointAndTheCarSplitsTheRoute() {
        DidiMap map = newMap();
        PolylineOptions options = new PolylineOptions();
        options.setLatLngs(Arrays.asList(new LatLng(0, 0), new LatLng(0, 1), new LatLng(0, 2)));
        options.insertNewRouteLatLngs(new ArrayList<>(Arrays.asList(0, 1)),
                new ArrayList<>(Arrays.asList(new LatLng(0, 0.5), new LatLng(0, 1.5))));
        assertEquals(Arrays.asList(new LatLng(0, 0), new LatLng(0, 0.5), new LatLng(0, 1),
                new LatLng(0, 1.5), new LatLng(0, 2)), options.getNewPoints());
        Polyline route = map.addPolyline(options);
        route.insertPoint(1, new LatLng(0, 1.2));
        assertEquals(1200000, route.getNaviRouteLineVisibleRect().left);
        assertEquals(2000000, route.getNaviRouteLineVisibleRect().right);
        assertFalse(route.isRemoved());
    }

    @Test
    public void aShapeGivenBackItsOwnEditedPointsKeepsThem() {
        DidiMap map = newMap();
        Polygon area = map.addPolygon(new PolygonOptions().add(Arrays.asList(
                new LatLng(0, 0), new LatLng(0, 1), new LatLng(1, 1))));
        java.util.List<LatLng> corners = area.getPoints();
        corners.add(new LatLng(1, 0));
        area.setPoints(corners);
        assertEquals(4, area.getPoints().size());

        PolylineOptions options = new PolylineOptions();
        options.setLatLngs(Arrays.asList(new LatLng(0, 0), new LatLng(0, 1)));
        Polyline line = map.addPolyline(options);
        java.util.List<LatLng> points = line.getPoints();
        points.add(new LatLng(0, 2));
        line.setPoints(points);
        assertEquals(3, line.getPoints().size());
    }

    private static Bubble bubble(int priority, LatLng at) {
        Bubble bubble = new Bubble(new MarkerOptions(at));
        bubble.setPriority(priority);
        bubble.setCollisionType(BubbleManager.getCollisionType(2));
        for (float anchor : new float[]{1f, 0f}) {
            Bubble.OverlayRect rect = new Bubble.OverlayRect(bubble.getId());
            rect.anchorX = anchor;
            rect.anchorY = anchor;
            rect.width = 100;
            rect.height = 50;
            bubble.addOverlayRect(rect);
        }
        return bubble;
    }

    @Test
    public void bubblesTakeTheFirstFreeOverlayByPriority() {
        DidiMapExt map = (DidiMapExt) newMap();
        LatLng at = map.getCameraPosition().target;
        Bubble low = bubble(1, at);
        Bubble high = bubble(9, at);
        Bubble lowest = bubble(0, at);
        Bubble otherKind = bubble(0, at);
        otherKind.setCollisionType(BubbleManager.getCollisionType(4));
        BubbleManager manager = map.getBubbleManager();
        manager.addBubble(otherKind);
        manager.addBubble(low);
        manager.addBubble(high);
        manager.addBubble(lowest);
        manager.handleBubbleCollision();
        assertEquals(0, manager.getShownOverlayIndex(high.getId()));
        assertEquals(1, manager.getShownOverlayIndex(low.getId()));
        assertEquals(-1, manager.getShownOverlayIndex(lowest.getId()));
        assertEquals(0, manager.getShownOverlayIndex(otherKind.getId()));
        manager.removeBubble(high.getId());
        manager.handleBubbleCollision();
        assertEquals(0, manager.getShownOverlayIndex(low.getId()));
    }

    @Test
    public void theNavigationCameraExecutorMovesTurnsAndZoomsTheCameraWithinRange() {
        DidiMap map = newMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9, 116.3), 15));
        OnMapAutoCameraExecutor executor = map.getNavAutoMapActionExecutor();
        MapAutoCameraDescriptor step = new MapAutoCameraDescriptor();
        step.center = new LatLng(39.91, 116.31);
        step.rotateAngle = 45;
        step.index = 7;
        final int[] ended = new int[1];
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            public void onAnimationStart() { }
            public void onAnimationEnd() { ended[0]++; }
        };

        executor.executeAction(step, listener);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(39.91, camera.target.latitude, 1e-9);
        assertEquals(45, camera.bearing, 0);
        assertEquals(15, camera.zoom, 0);
        step.scale = 30;
        executor.executeAction(step, listener);
        assertEquals(map.getMaxZoomLevel(), map.getCameraPosition().zoom, 0);
        assertEquals(2, ended[0]);
        assertEquals(7, executor.getContextParam().index);
    }

    @Test
    public void routeLabelBubblesAreKeptAndHiddenTogether() {
        DidiMapExt map = (DidiMapExt) newMap();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.9, 116.4), 15f, 0f, 0f)));
        LableMarkerManager_v3 labels = (LableMarkerManager_v3) map.getLableMarkerCallback();
        TextLableOnRoute route = new TextLableOnRoute();
        route.routeID = 7;
        route.name = "5min faster;7;,300,1,3";
        route.position.x = 116.4;
        route.position.y = 39.9;
        labels.addMultiBubble(route, new Bubble.PointArea(), false);
        TextLableOnRoute light = new TextLableOnRoute();
        light.position.x = 116.401;
        light.position.y = 39.9;
        light.lable = "12";
        labels.addTrafficLightBubble(light);
        assertEquals(2, labels.getCollideRects().size());

        // the newest differences replace the route's label, and go back on clearing
        TextLableOnRoute newer = new TextLableOnRoute();
        newer.name = "a much longer label of eight minutes faster;7;,500,2,3";
        labels.refeshMultiBubbleEta(7, newer);
        int refreshed = labels.getCollideRects().get(0).width();
        labels.clearRefeshData();
        assertTrue(labels.getCollideRects().get(0).width() < refreshed);

        labels.setTrafficLightVisible(false);
        assertEquals(1, labels.getCollideRects().size());
        labels.setVisible(false);
        assertTrue(labels.getCollideRects().isEmpty());
        labels.setVisible(true);
        // the light stays off by its own switch
        assertEquals(1, labels.getCollideRects().size());
        labels.clearBubble4StopNavi();
        assertTrue(labels.getCollideRects().isEmpty());
        assertFalse(labels.isBlockBubbleExist());
    }
}
