package com.didi.hawiinav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.hawiinav.outer.navigation.CameraLimitSpeedDisplay_v2;
import com.didi.hawiinav.outer.navigation.INavigationManager;
import com.didi.hawiinav.outer.navigation.INavigationView;
import com.didi.hawiinav.outer.navigation.locationstate.LocationSwitchSateManager;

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

    private DidiMap map;

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().startsWith("set") || method.getName().equals("notifyVoice")) {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            }
            if (method.getName().equals("getDidiMap")) {
                return map;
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
        map = new MapView(RuntimeEnvironment.getApplication()).getMap();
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
}
