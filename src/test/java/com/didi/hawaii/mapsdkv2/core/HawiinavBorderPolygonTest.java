package com.didi.hawaii.mapsdkv2.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.didi.hawaii.mapsdkv2.adapter.option.GLBorderPolygonOptionAdapter;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderPolygon;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.PolygonOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/** A polygon's GL overlay: an open fill and a closed border, in dp, changed together. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class HawiinavBorderPolygonTest {

    @Test
    public void polygonGetsAClosedBorderInDpAndChangesFillAndBorderTogether() {
        final MapContext context = (MapContext) Proxy.newProxyInstance(MapContext.class.getClassLoader(),
                new Class<?>[]{MapContext.class}, (proxy, method, args) -> RuntimeEnvironment.getApplication());
        GLViewManager manager = (GLViewManager) Proxy.newProxyInstance(GLViewManager.class.getClassLoader(),
                new Class<?>[]{GLViewManager.class}, (proxy, method, args) -> method.getName().equals("getMapContext") ? context : null);
        LatLng a = new LatLng(39.9, 116.4);
        LatLng b = new LatLng(39.91, 116.4);
        LatLng c = new LatLng(39.91, 116.41);
        PolygonOptions options = new PolygonOptions().add(Arrays.asList(a, b, c)).fillColor(0x5500ff00)
                .strokeColor(0xff00ff00).strokeWidth(6f).zIndex(4).bellowRoute(true);
        GLBorderPolygon polygon = new GLBorderPolygon(manager, new GLBorderPolygonOptionAdapter().convert(options, manager));

        assertEquals(2f, polygon.getBorderWidth(), 1e-6f);
        assertArrayEquals(new LatLng[]{a, b, c, a}, polygon.polyline.option.points);
        assertArrayEquals(new LatLng[]{a, b, c}, polygon.polygon.option.points);
        assertEquals(4, polygon.polygon.option.zIndex);
        assertTrue(polygon.polyline.option.bellowRoute);
        assertSame(polygon.polyline, polygon.children.get(0));

        polygon.setPoints(Arrays.asList(c, b));
        assertArrayEquals(new LatLng[]{c, b, c}, polygon.polyline.option.points);
        assertArrayEquals(new LatLng[]{c, b}, polygon.polygon.option.points);
        assertEquals(0, polygon.setTransactionDepth);
        polygon.setBellowRoute(false);
        assertFalse(polygon.polygon.option.bellowRoute || polygon.polyline.option.bellowRoute);
    }
}
