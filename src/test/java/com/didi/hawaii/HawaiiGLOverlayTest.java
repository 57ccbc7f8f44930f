package com.didi.hawaii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.util.Pair;

import com.didi.hawaii.mapsdkv2.adapter.PolygonDelegate;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderPolygon;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.outer.model.LatLng;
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
}
