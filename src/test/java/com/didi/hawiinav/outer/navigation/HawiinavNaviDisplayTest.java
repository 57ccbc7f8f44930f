package com.didi.hawiinav.outer.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.navigation.bubble.AccidentBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.AccidentBitmapOpt;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleDelegate;
import com.didi.hawiinav.outer.navigation.bubble.SpaceTimeSafetyBitmapOpt;
import com.didi.hawiinav.outer.navigation.locationstate.LocationSwitchSateManager;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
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

    @Test
    public void aChangeRightAfterADelayedSwitchIsAppliedInTurn() {
        LocationSwitchSateManager states = new LocationSwitchSateManager(
                recorder(INavigationView.class), recorder(INavigationManager.class), null);
        states.setInTunnel(true);
        states.setGpsWeak(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, states.getCurrentState());
        states.setGpsWeak(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, states.getCurrentState());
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

    @Test
    public void accidentBubbleShowsItsPictureOverTheMessageAndTurnsToNight() throws Exception {
        DidiMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        answers.put("getDidiMap", map);
        BubbleManager bubbles = ((com.didi.map.outer.map.DidiMapExt) map).getBubbleManager();
        File picture = File.createTempFile("accident", ".png");
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(picture.toPath(), png.toByteArray());
        NavBubbleDelegate delegate = new NavBubbleDelegate(recorder(INavigationView.class));

        long id = delegate.addAccidentBubble(new String[]{picture.getPath()}, new LatLng(39.9, 116.4), false,
                "\u524d\u65b9\u4e8b\u6545", null);

        Bubble bubble = bubbles.getBubble(id);
        assertEquals(4, bubble.getOverlayRectCnt());
        AccidentBitmapLoader loader = (AccidentBitmapLoader) bubbles.getBitmapLoader("AccidentBitmap");
        Bitmap drawn = loader.loadBitmap(bubble, 0);
        int side = (int) loader.getDip2Px(AccidentBitmapLoader.PICTURE_DP);
        // The picture's place and the background's padding around it.
        assertTrue(drawn.getWidth() >= side + 2 * loader.padding);
        assertTrue(drawn.getHeight() >= side + 2 * loader.padding);

        delegate.updateBubbleNight(id, true);
        AccidentBitmapOpt night = (AccidentBitmapOpt) bubbles.getBubble(id).getOverlayRect(0).resourcePaths;
        assertTrue(night.isNight());
        assertEquals("\u524d\u65b9\u4e8b\u6545", night.getPopupMsg());
        assertEquals(Color.parseColor("#EBF6FF"), night.getTextColor());

        delegate.removeBubble3(id);
        assertEquals(null, bubbles.getBubble(id));
        picture.delete();
    }

    @Test
    public void camerasShowTheirDistanceOrIconAndAnUpdateRedrawsTheSameBubble() {
        DidiMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        answers.put("getDidiMap", map);
        BubbleManager bubbles = ((com.didi.map.outer.map.DidiMapExt) map).getBubbleManager();
        CameraDisplay_v2 display = new CameraDisplay_v2(recorder(INavigationView.class));
        NavigationCameraDescriptor limit = camera(39.90, 60);
        limit.eyeType = 3;
        limit.speed = 60;
        limit.distance = 300;
        NavigationCameraDescriptor bus = camera(39.91, 0);
        bus.eyeType = 5;
        bus.bubbleType = 1;

        display.showCameras(Arrays.asList(limit, bus));

        assertEquals(2, display.cameras.size());
        assertEquals("300\u7c73", limit.describe);
        assertEquals("camera_speed_60.png", limit.fileName);
        Bubble busBubble = bubbles.getBubble(display.cameras.get(1).cameraBubble.getId());
        SpaceTimeSafetyBitmapOpt icon = (SpaceTimeSafetyBitmapOpt) busBubble.getOverlayRect(0).resourcePaths;
        assertEquals("navi/camera_bus_icon.png", icon.getFileName(0));
        assertTrue(bubbles.getBitmapLoader("CameraBitmapLoader").loadBitmap(busBubble, 0) != null);

        // The same camera, nearer: its bubble is drawn again with the new distance.
        NavigationCameraDescriptor nearer = camera(39.90, 60);
        nearer.eyeType = 3;
        nearer.speed = 60;
        nearer.distance = 100;
        nearer.processed = true;
        display.showCameras(Arrays.asList(nearer));
        assertEquals(2, display.cameras.size());
        assertEquals("100\u7c73", nearer.describe);
        assertEquals(limit.curDirection, nearer.curDirection);

        display.onDestroy();
        assertEquals(null, bubbles.getBubble(busBubble.getId()));
    }
}
