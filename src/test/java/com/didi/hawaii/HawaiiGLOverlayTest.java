package com.didi.hawaii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.didi.hawaii.mapsdkv2.adapter.LocatorDelegate;
import com.didi.hawaii.mapsdkv2.adapter.PolygonDelegate;
import com.didi.hawaii.mapsdkv2.adapter.option.GLCollisionMarkerOptionAdapter;
import com.didi.hawaii.mapsdkv2.adapter.option.GLMarkerOptionAdapter;
import com.didi.hawaii.mapsdkv2.adapter.option.GLRouteOptionAdapter;
import com.didi.hawaii.basic.DataHolder;
import com.didi.hawaii.mapsdkv2.core.GLBaseMapView;
import com.didi.hawaii.mapsdkv2.core.GLHttpClient;
import com.didi.hawaii.mapsdkv2.core.GLLocator;
import com.didi.hawaii.mapsdkv2.core.MapHostView;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.mapsdkv2.adapter.CircleDelegate;
import com.didi.hawaii.mapsdkv2.adapter.MarkerViewDelegate;
import com.didi.hawaii.mapsdkv2.core.GLAndroidView;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewParent;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapCanvas;
import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.MapEngine;
import com.didi.hawaii.mapsdkv2.core.MapPack;
import com.didi.hawaii.mapsdkv2.core.Resources;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderPolygon;
import com.didi.hawaii.mapsdkv2.core.overlay.GLCollisionMarker;
import com.didi.hawaii.mapsdkv2.core.overlay.GLMarkerInfo;
import com.didi.hawaii.mapsdkv2.core.overlay.GLRoute;
import com.didi.hawaii.mapsdkv2.jni.DiAnimationType;
import com.didi.hawaii.mapsdkv2.jni.DiInterpolatorType;
import com.didi.map.alpha.maps.internal.LocatorControl;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.base.bubble.AnimationSetting;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.MarkerInfoWindowOption;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderCircle;
import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.MarkerViewControl;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MarkerView;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.RenderOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The map's shapes reach their GL overlays through the map's controls and the overlay delegates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class HawaiiGLOverlayTest {

    private final List<String> views = new ArrayList<>();
    private final Map<String, Pair<?, GLOverlayView>> overlays = new HashMap<>();

    /** A view manager that notes each overlay added and removed, over the test's application. */
    private GLViewManager manager() {
        final MapContext context = (MapContext) Proxy.newProxyInstance(MapContext.class.getClassLoader(),
                new Class<?>[]{MapContext.class}, (proxy, method, args) -> RuntimeEnvironment.getApplication());
        return (GLViewManager) Proxy.newProxyInstance(GLViewManager.class.getClassLoader(),
                new Class<?>[]{GLViewManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getMapContext")) {
                        return context;
                    }
                    views.add(method.getName() + " " + ((GLOverlayView) args[0]).getId());
                    return true;
                });
    }

    @Test
    public void polygonAddedThroughItsControlIsDrawnChangedAndRemovedByItsGLOverlay() {
        PolygonControl control = new PolygonControl(new PolygonDelegate(manager(), overlays));
        LatLng a = new LatLng(39.9, 116.4);
        LatLng b = new LatLng(39.95, 116.4);
        LatLng c = new LatLng(39.95, 116.45);
        Polygon polygon = control.addPolygon(new PolygonOptions().add(Arrays.asList(a, b, c)).fillColor(0x5500ff00));
        GLBorderPolygon view = (GLBorderPolygon) overlays.get(polygon.getId()).second;
        assertEquals("[addView " + polygon.getId() + "]", views.toString());
        assertEquals(polygon.getId(), view.getId());

        polygon.setFillColor(0x550000ff);
        polygon.setStrokeWidth(9f);
        polygon.setVisible(false);
        assertEquals(0x550000ff, view.getFillColor());
        assertEquals(3f, view.getBorderWidth(), 1e-6f);
        assertFalse(view.polygon.visible || view.polyline.visible);
        assertEquals(new Rect(116400000, 39950000, 116450000, 39900000), polygon.getBound());

        polygon.setPoints(Arrays.asList(c, a));
        assertArrayEquals(new LatLng[]{c, a, c}, view.polyline.option.points);
        polygon.remove();
        assertNull(overlays.get(polygon.getId()));
        assertEquals("removeView " + polygon.getId(), views.get(1));
    }

    // --- markers, collision markers, routes and the locator (hglb) ---

    /** A view manager over a map context with its own resources, whose canvas hands out the locator. */
    private GLViewManager glManager(GLLocator[] locator) {
        final MapContext[] context = new MapContext[1];
        context[0] = (MapContext) Proxy.newProxyInstance(MapContext.class.getClassLoader(),
                new Class<?>[]{MapContext.class}, (proxy, method, args) -> method.getName().equals("getResources")
                        ? new Resources(RuntimeEnvironment.getApplication(), context[0]) : RuntimeEnvironment.getApplication());
        final MapCanvas canvas = (MapCanvas) Proxy.newProxyInstance(MapCanvas.class.getClassLoader(),
                new Class<?>[]{MapCanvas.class}, (proxy, method, args) -> method.getName().equals("getLocator") ? locator[0] : null);
        return (GLViewManager) Proxy.newProxyInstance(GLViewManager.class.getClassLoader(),
                new Class<?>[]{GLViewManager.class}, (proxy, method, args) ->
                        method.getName().equals("getMapContext") ? context[0] : method.getName().equals("getMapCanvas") ? canvas : null);
    }

    @Test
    public void polygonMadeThroughItsControlKeepsItsLevel20BoundWhereTheDelegateGivesNone() {
        PolygonControl control = new PolygonControl(new PolygonDelegate(manager(), overlays));
        Polygon polygon = control.addPolygon(new PolygonOptions().add(Arrays.asList(
                new LatLng(39.9, 116.4), new LatLng(39.95, 116.45))));
        assertEquals(new RectF(116400000, 39950000, 116450000, 39900000), polygon.getPixel20Bound(0f));
    }

    @Test
    public void locatorMadeThroughItsControlMovesTheGLLocatorAndHearsItsModeChanges() {
        GLLocator[] holder = new GLLocator[1];
        GLViewManager manager = glManager(holder);
        holder[0] = new GLLocator(manager, (MapEngine) Proxy.newProxyInstance(MapEngine.class.getClassLoader(),
                new Class<?>[]{MapEngine.class}, (proxy, method, args) -> null));
        GLLocator gl = holder[0];
        LocatorControl control = new LocatorControl(new LocatorDelegate(manager, overlays));
        Locator locator = control.getLocator();
        assertSame(locator, control.getLocator());

        LatLng target = new LatLng(39.9, 116.4);
        locator.navigateToPosition(true, target, 90f);
        assertSame(target, gl.getPosition());
        assertEquals(90f, gl.getAngle(), 0f);
        assertEquals(new Rect(116400000, 39900000, 116400000, 39900000), locator.getBound());
        Bitmap car = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        locator.setCarIcon(BitmapDescriptorFactory.fromBitmap(car));
        assertSame(car, gl.carTexture.bitmap);
        locator.setCarVisible(false);
        assertFalse(gl.isCarVisible());

        // Modes other than 1 and 2 reach the GL locator as 0; a mode the GL side changes comes back.
        locator.setNaviMode(2);
        assertEquals(2, gl.getNaviMode());
        locator.setNaviMode(7);
        assertEquals(0, gl.getNaviMode());
        gl.setNaviMode(1);
        assertEquals(1, locator.getNaviMode());
    }

    @Test
    public void markerOptionsBecomeTheGLMarkersOptionWithItsIconAsTexture() {
        GLViewManager manager = glManager(new GLLocator[1]);
        Bitmap icon = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        MarkerInfoWindowOption window = new MarkerInfoWindowOption(200, true);
        window.infoWindowZindex = 4;
        GLMarkerInfo.Option option = new GLMarkerOptionAdapter().convert(new MarkerOptions(new LatLng(39.9, 116.4))
                .icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.25f).is3D(true).zIndex(3.7f)
                .infoWindowOption(window), manager);
        assertEquals(116.4, option.longitude, 0);
        assertEquals(39.9, option.latitude, 0);
        assertEquals(0.25f, option.anchorY, 0f);
        assertTrue(option.flat);
        assertEquals(3, option.zIndex);
        assertEquals(4, option.infoWindowZindex);
        assertSame(icon, option.icon.bitmap);
        assertEquals(RenderOrder.Default, option.renderOrder);
        GLMarkerInfo marker = new GLMarkerInfo(manager, option);
        marker.setPosition(new LatLng(40.0, 116.5));
        assertEquals(116.5, option.longitude, 0);
    }

    @Test
    public void collisionMarkerTakesEachIconAtItsOwnSizeAndMapsTheAnimationCodes() {
        GLViewManager manager = glManager(new GLLocator[1]);
        Bitmap icon = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888);
        CollisionMarkerOption.Section section = new CollisionMarkerOption.Section();
        section.routePoints = Arrays.asList(new LatLng(39.9, 116.4), new LatLng(39.91, 116.41));
        section.startNums = new int[]{0};
        section.endNums = new int[]{1};
        CollisionMarkerOption options = new CollisionMarkerOption(null).priority(9)
                .addAnchorBitmap(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(icon), 0.5f, 1f))
                .addAnchorBitmap(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(icon), 0f, 0f, 16, 10));
        options.section(section).animationSetting(new AnimationSetting(true, 1, 500, 2));
        GLCollisionMarker.Option option = GLCollisionMarkerOptionAdapter.INSTANCE.convert(options, manager);
        assertEquals(9, option.priority);
        assertEquals(8, option.anchorTextures.get(0).width);
        assertEquals(1f, option.anchorTextures.get(0).anchorY, 0f);
        assertEquals(10, option.anchorTextures.get(1).height);
        assertEquals(1, option.section.count);
        assertEquals(DiAnimationType.DiScale, option.animationSetting.getAnimationType());
        assertEquals(DiInterpolatorType.DiFastOutSlow, option.animationSetting.getInterpolatorType());
        assertEquals(500, option.animationSetting.getDuration());

        options.animationSetting(new AnimationSetting(true, 7, 300, 9));
        option = GLCollisionMarkerOptionAdapter.INSTANCE.convert(options, manager);
        assertEquals(DiAnimationType.DiAlpha, option.animationSetting.getAnimationType());
        assertEquals(DiInterpolatorType.DiLinear, option.animationSetting.getInterpolatorType());
    }

    @Test
    public void roadLineBecomesTheGLRoutesOptionWithItsColourRules() {
        GLViewManager manager = glManager(new GLLocator[1]);
        GLRouteOptionAdapter adapter = new GLRouteOptionAdapter();
        PolylineOptions line = new PolylineOptions().add(new LatLng(39.9, 116.4)).add(new LatLng(39.91, 116.41)).color(33);
        line.setLineType(6);
        line.setRouteId(12);
        line.setMainRoute(true);
        line.setColorTexture("route.png", null, 4);
        GLRoute.Option option = adapter.convert(line, manager);
        assertEquals(5, option.lineType);
        assertEquals(2, option.points.length);
        assertEquals("route.png", option.texture.assetName);
        assertArrayEquals(new int[]{3}, option.colorIndexes);
        assertTrue(option.mainRoute);

        // Per-section colours keep their start indexes; a line naming no texture takes the default.
        line.setColorTexture(null, null, 0);
        line.setColors(new int[]{1, 2}, new int[]{0, 1});
        option = adapter.convert(line, manager);
        assertArrayEquals(new int[]{0, 1}, option.startIndexes);
        assertArrayEquals(new int[]{1, 2}, option.colorIndexes);
        assertSame(MapPack.defaultRouteTexture, option.texture);

        line.setRoad(false);
        try {
            adapter.convert(line, manager);
            fail("a line that is no road is the polyline adapter's");
        } catch (IllegalArgumentException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    // Circles (CircleDelegate over map's CircleControl) and marker views (MarkerViewDelegate).

    @Test
    public void circleAddedThroughItsControlIsChangedAndRemovedByItsGLOverlay() {
        CircleControl control = new CircleControl(new CircleDelegate(manager(), overlays));
        Circle circle = control.addCircle(new CircleOptions().center(new LatLng(39.9, 116.4)).radius(100)
                .fillColor(0x5500ff00).strokeColor(0xff0000ff).strokeWidth(6f));
        GLBorderCircle view = (GLBorderCircle) overlays.get(circle.getId()).second;
        assertEquals("[addView " + circle.getId() + "]", views.toString());
        assertEquals(2f, view.getBorderWidth(), 1e-6f);

        circle.setRadius(250);
        circle.setCenter(new LatLng(39.95, 116.45));
        circle.setStrokeColor(0xffff0000);
        circle.setVisible(false);
        assertEquals(250f, view.fillCircle.getRadius(), 1e-3f);
        assertEquals(250f, view.borderCircle.getRadius(), 1e-3f);
        assertEquals(new LatLng(39.95, 116.45), view.borderCircle.getCenter());
        assertEquals(0xffff0000, view.getBorderColor());
        assertFalse(view.fillCircle.visible || view.borderCircle.visible);
        circle.remove();
        assertNull(overlays.get(circle.getId()));
        assertEquals("removeView " + circle.getId(), views.get(1));
    }

    @Test
    public void circleOnTheMapDrawsItsFillAndBorderAndScalesThemToItsRadius() {
        final List<String> calls = new ArrayList<>();
        final List<RenderTask> queued = new ArrayList<>();
        final MapCanvas canvas = (MapCanvas) Proxy.newProxyInstance(MapCanvas.class.getClassLoader(),
                new Class<?>[]{MapCanvas.class}, (proxy, method, args) -> {
                    boolean add = method.getName().equals("addCircle");
                    calls.add(method.getName() + (add ? " " + args[1] + " " + Integer.toHexString((int) args[2])
                            + " " + args[5] + " " + args[6] : Arrays.toString(args)));
                    return add ? calls.size() : null;
                });
        GLViewParent root = (GLViewParent) Proxy.newProxyInstance(GLViewParent.class.getClassLoader(),
                new Class<?>[]{GLViewParent.class}, (proxy, method, args) -> {
                    if (method.getName().equals("queueRenderTask")) {
                        queued.add((RenderTask) args[0]);
                    }
                    return method.getName().equals("getMapCanvas") ? canvas : (Object) true;
                });
        GLViewManager manager = manager();
        GLBorderCircle view = new GLBorderCircle(manager, CircleDelegate.circleOptionAdapter.convert(new CircleOptions()
                .center(new LatLng(39.9, 116.4)).radius(100).fillColor(0x80ff0000).strokeColor(0xff0000ff)
                .strokeWidth(6f), manager));
        view.setRadius(200);
        assertEquals("a change before the map waits for the drawing", 0, calls.size());

        view.mParent = root;
        view.performAdd();
        view.setAlpha(0.5f);
        for (int i = 0; i < queued.size(); i++) {
            queued.get(i).run();
        }
        view.mParent = null;
        view.performRemove();
        view.setRadius(300);
        assertEquals(Arrays.asList("addCircle 1000.0 80ff0000 false 0.0", "addCircle 1000.0 ff0000ff true 2.0",
                "setCircleScale[1, 2.0]", "setCircleScale[2, 2.0]", "setCircleColor[1, " + 0x40ff0000 + "]",
                "setCircleColor[2, " + 0x800000ff + "]", "removeCircle[1]", "removeCircle[2]"), calls);
    }

    @Test
    public void circleBoundsSpanItsRadiusAroundTheCentre() {
        CircleDelegate delegate = new CircleDelegate(manager(), overlays);
        LatLng centre = new LatLng(39.9, 116.4);
        LatLngBounds bounds = delegate.getBounds(centre, 1000);
        double east = Math.toDegrees(1000 / (6378137 * Math.cos(Math.toRadians(39.9))));
        double north = Math.toDegrees(1000 / 6378137d);
        assertEquals(116.4 - east, bounds.southwest.longitude, 1e-7);
        assertEquals(116.4 + east, bounds.northeast.longitude, 1e-7);
        assertEquals(39.9 - north, bounds.southwest.latitude, 1e-5);
        assertEquals(39.9 + north, bounds.northeast.latitude, 1e-5);
        assertEquals(centre, delegate.getBounds(centre, 0).northeast);
        assertNull(delegate.getBounds(null, 1000));
        assertNull(delegate.getBound("unknown"));
    }

    @Test
    public void markerViewsShareOneContainerOnTheMapViewUntilTheLastLeaves() {
        final List<GLOverlayView> added = new ArrayList<>();
        final GLViewManager manager = manager();
        GLViewManager keeping = (GLViewManager) Proxy.newProxyInstance(GLViewManager.class.getClassLoader(),
                new Class<?>[]{GLViewManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        added.add((GLOverlayView) args[0]);
                    }
                    return method.invoke(manager, args);
                });
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        DidiMap map = mapView.getMap();
        MarkerViewControl control = new MarkerViewDelegate(keeping, overlays, mapView, map);
        MarkerView first = control.add(new View(RuntimeEnvironment.getApplication()), new LatLng(39.9, 116.4));
        MarkerView second = control.add(new View(RuntimeEnvironment.getApplication()), new LatLng(39.9, 116.5));
        assertEquals(1, mapView.getChildCount());

        first.setCenter(new LatLng(40.0, 116.3));
        assertEquals(new LatLng(40.0, 116.3), ((GLAndroidView) added.get(0)).getGeoPosition());
        first.remove();
        first.remove();
        assertEquals(1, mapView.getChildCount());
        second.remove();
        assertEquals(0, mapView.getChildCount());
        assertEquals(Arrays.asList("addView " + added.get(0).getId(), "addView " + added.get(1).getId(),
                "removeView " + added.get(0).getId(), "removeView " + added.get(1).getId()), views);

        map.onDestroy();
        assertNull(control.add(new View(RuntimeEnvironment.getApplication()), new LatLng(39.9, 116.4)));
        assertEquals(2, added.size());
    }

    // --- the map's view root: its engine on the render thread, its locator listener; downloads (hglb) ---

    @Test
    public void scrollOnTheHostMovesTheEnginesCameraOnTheRenderThreadOnly() {
        MapHostView host = new MapHostView(RuntimeEnvironment.getApplication(), new GLHttpClient() {
        });
        try {
            ShadowLooper render = shadowOf(host.renderThread.getLooper());
            render.idle();
            render.pause();
            MapCanvas canvas = host.getViewManager().getMapCanvas();
            LatLng centre = canvas.screenToGeo(0, new Point(0, 0));
            long t = SystemClock.uptimeMillis();
            host.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
            host.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
            assertEquals(centre, canvas.screenToGeo(0, new Point(0, 0)));
            render.idle();
            assertNotEquals(centre, canvas.screenToGeo(0, new Point(0, 0)));
        } finally {
            host.onDestroy();
        }
    }

    @Test
    public void scrollAfterADoubleTapStillMovesTheCamera() {
        MapHostView host = new MapHostView(RuntimeEnvironment.getApplication(), new GLHttpClient() {
        });
        try {
            ShadowLooper render = shadowOf(host.renderThread.getLooper());
            render.idle();
            MapCanvas canvas = host.getViewManager().getMapCanvas();
            long t = SystemClock.uptimeMillis();
            host.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
            host.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 100, 0));
            host.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 200, 100, 0));
            host.onTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 200, 100, 0));
            render.idle();
            LatLng centre = canvas.screenToGeo(0, new Point(0, 0));
            host.onTouchEvent(MotionEvent.obtain(t + 1000, t + 1000, MotionEvent.ACTION_DOWN, 200, 100, 0));
            host.onTouchEvent(MotionEvent.obtain(t + 1000, t + 1020, MotionEvent.ACTION_MOVE, 100, 100, 0));
            render.idle();
            assertNotEquals(centre, canvas.screenToGeo(0, new Point(0, 0)));
        } finally {
            host.onDestroy();
        }
    }

    @Test
    public void locatorMovedOnTheMapIsHeardByTheBaseMapsLocatorListener() {
        MapHostView host = new MapHostView(RuntimeEnvironment.getApplication(), new GLHttpClient() {
        });
        try {
            final List<String> heard = new ArrayList<>();
            GLViewManager root = host.getViewManager();
            root.getBaseMapView().setLocatorChangedListener(new GLBaseMapView.LocatorChangedListener() {
                @Override
                public void onPositionChanged(double lng, double lat) {
                    heard.add(lng + "," + lat);
                }

                @Override
                public void onAngleChanged(float angle) {
                    heard.add(String.valueOf(angle));
                }
            });
            root.getMapCanvas().getLocator().moveTo(false, new LatLng(39.9, 116.4), 30f);
            shadowOf(host.renderThread.getLooper()).idle();
            assertEquals("[116.4,39.9, 30.0]", heard.toString());
        } finally {
            host.onDestroy();
        }
    }

    @Test
    public void downloadCancelledByItsTagLeavesTheUrlFreeToBeDownloadedAgain() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            String url = "http://localhost:" + silent.getLocalPort() + "/car.png";
            DataHolder<Object> tag = new DataHolder<>();
            BitmapUtil.loadBitmapFromUrl(url, null, 2000, tag);
            assertTrue(BitmapUtil.isDownloadingBitmap(url));
            AsyncNetUtils.cancel(tag.getVal());
            assertFalse(BitmapUtil.isDownloadingBitmap(url));
        }
    }
}
