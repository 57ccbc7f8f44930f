package com.didi.hawiinav.outer.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.navigation.locationstate.LocationSwitchSateManager;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the navigation view shows beside the route: the location state and the speed-limit cameras. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavNaviDisplayTest {

    private final List<String> calls = new ArrayList<>();

    private final java.util.Map<String, Object> answers = new java.util.HashMap<>();

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().startsWith("set") || method.getName().equals("notifyVoice")) {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            }
            if (answers.containsKey(method.getName())) {
                return answers.get(method.getName());
            }
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }

    @Test
    public void tunnelSwitchesAtOnceWhileAWeakSignalWaitsForTheStatesDelay() {
        LocationSwitchSateManager states = new LocationSwitchSateManager(
                recorder(INavigationView.class), recorder(INavigationManager.class), null);
        states.setInTunnel(true);
        assertEquals(1, states.getCurrentState());
        assertEquals("[setGpsNormal[false], setLocationState[2], notifyVoice[1, "
                + "\u536b\u661f\u5bfc\u822a\u4fe1\u53f7\u5f31\uff0c\u793a\u4f8b\u5bfc\u822a\u667a\u80fd\u5b9a\u4f4d\u5df2\u5f00\u542f, 60]]",
                calls.toString());

        // A weak signal within the 3 s the state holds is applied once they are over.
        calls.clear();
        states.setGpsWeak(true);
        assertEquals(1, states.getCurrentState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, states.getCurrentState());
        assertEquals("[setCameraMode[1], setGpsNormal[false], setLocationState[4]]", calls.subList(0, 3).toString());
    }

    private static NavigationCameraDescriptor camera(double latitude, int limit) {
        NavigationCameraDescriptor camera = new NavigationCameraDescriptor();
        camera.mapPoint = new LatLng(latitude, 116.40);
        camera.distance = limit;
        camera.describe = String.valueOf(limit);
        return camera;
    }

    @Test
    public void speedLimitCamerasAreBubblesOnTheMapAndWaitWhileTheDisplayIsOff() {
        DidiMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        answers.put("getDidiMap", map);
        BubbleManager bubbles = ((com.didi.map.outer.map.DidiMapExt) map).getBubbleManager();
        CameraLimitSpeedDisplay_v2 display = new CameraLimitSpeedDisplay_v2(recorder(INavigationView.class));
        display.showCameras(Arrays.asList(camera(39.90, 60)));
        CameraLimitSpeedDisplay_v2.NavgationCamera shown = display.cameras.get(0);
        assertEquals(shown.bubble, bubbles.getBubble(shown.bubble.getId()));
        assertEquals(shown.labelBubble, bubbles.getBubble(shown.labelBubble.getId()));

        // Switched off: its bubbles leave the map, and a new camera waits until it is on again.
        display.setCameraEnlarged(false);
        assertEquals(null, bubbles.getBubble(shown.bubble.getId()));
        display.showCameras(Arrays.asList(camera(39.91, 80)));
        assertEquals(1, display.cameras.size());
        display.setCameraEnlarged(true);
        assertEquals(2, display.cameras.size());
        assertEquals(shown.bubble, bubbles.getBubble(shown.bubble.getId()));

        display.onDestroy();
        assertEquals(null, bubbles.getBubble(shown.bubble.getId()));
    }

    @Test
    public void bestViewParamsTellWhereTheScreenCutsTheRouteAndTheTrackingMode() {
        INavigationView view = recorder(INavigationView.class);
        INavigationManager manager = recorder(INavigationManager.class);
        NavigationFlag flag = new NavigationFlag(false);
        assertEquals("{}", BestViewForMultiRouteHelper.buildBestViewParam(view, manager, true, flag, null));

        answers.put("getScreenBoundPoints", new LatLng[]{new LatLng(39.9, 116.3), new LatLng(39.9, 116.5),
                new LatLng(40.0, 116.5), new LatLng(40.0, 116.3)});
        RouteGuidanceJniWrapper.SegmentIntersection cut = new RouteGuidanceJniWrapper.SegmentIntersection();
        cut.intersected = true;
        cut.segmentIndex = 7;
        answers.put("findSegmentIntersection", cut);
        String tracking = BestViewForMultiRouteHelper.buildBestViewParam(view, manager, true, flag, null);
        assertTrue(tracking, tracking.startsWith("{\"bestVisionDist\":7,\"trackingMode\":0,"));
        cut.intersected = false;
        String free = BestViewForMultiRouteHelper.buildBestViewParam(view, manager, false, flag, null);
        assertTrue(free, free.startsWith("{\"bestVisionDist\":0,\"trackingMode\":1,"));
    }

    @Test
    public void camerasAreMarkedOnTheMapWithTheirIconsAndHiddenOnesLeftOut() {
        DidiMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        answers.put("getDidiMap", map);
        answers.put("isCameraMarkerVisible", true);
        CameraDisplay display = new CameraDisplay(recorder(INavigationView.class));
        NavigationCameraDescriptor redLight = camera(39.90, 0);
        redLight.eyeType = 1;
        NavigationCameraDescriptor speed = camera(39.95, 60);
        speed.eyeType = 3;
        speed.speed = 60;
        speed.bubbleType = 1;
        NavigationCameraDescriptor hidden = camera(39.97, 80);
        hidden.hidden = true;
        display.showCameras(Arrays.asList(redLight, speed, hidden));
        assertEquals(2, display.cameras.size());
        // A camera bubble on its side (the first of its list on the right), a speed camera its limit's icon.
        assertEquals("camera_red_light.png", redLight.fileName);
        assertEquals(1, redLight.curDirection);
        assertEquals("camera_speed_icon_60.png", speed.fileName);
        assertTrue(display.cameras.get(1).marker.isVisible());
        display.onDestroy();
        assertEquals(0, display.cameras.size());
    }
}
