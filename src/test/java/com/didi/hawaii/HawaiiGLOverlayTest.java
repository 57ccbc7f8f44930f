package com.didi.hawaii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import com.didi.hawaii.mapsdkv2.adapter.CircleDelegate;
import com.didi.hawaii.mapsdkv2.adapter.MarkerViewDelegate;
import com.didi.hawaii.mapsdkv2.adapter.PolygonDelegate;
import com.didi.hawaii.mapsdkv2.core.GLAndroidView;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewParent;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapCanvas;
import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderCircle;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderPolygon;
import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.MarkerViewControl;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MarkerView;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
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
        assertEquals(2500f, view.fillCircle.getRadius(), 1e-3f);
        assertEquals(2500f, view.borderCircle.getRadius(), 1e-3f);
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
}
