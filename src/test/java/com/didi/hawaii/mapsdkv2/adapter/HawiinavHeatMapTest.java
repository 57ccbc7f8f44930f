package com.didi.hawaii.mapsdkv2.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.overlay.GLHeatMap;
import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.outer.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;
import com.didi.map.outer.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A heat overlay added through the map's control: its GL heat map is attached, fed new points and removed. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavHeatMapTest {

    private static MapContext mapContext() {
        return (MapContext) Proxy.newProxyInstance(MapContext.class.getClassLoader(), new Class<?>[]{MapContext.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? RuntimeEnvironment.getApplication() : null);
    }

    @Test
    public void heatMapIsAttachedUnderItsOverlayIdUpdatedAndRemoved() {
        final List<String> views = new ArrayList<>();
        GLViewManager manager = (GLViewManager) Proxy.newProxyInstance(GLViewManager.class.getClassLoader(),
                new Class<?>[]{GLViewManager.class}, (proxy, method, args) -> {
                    if (args == null) {
                        return method.getName().equals("getMapContext") ? mapContext() : null;
                    }
                    views.add(method.getName() + " " + ((GLOverlayView) args[0]).getId());
                    return true;
                });
        Map<String, Pair<?, GLOverlayView>> overlays = new HashMap<>();
        HeatOverlayControl control = new HeatOverlayControl(new HeatMapDelegate(manager, overlays));
        HeatOverlay heat = control.addHeatOverlay(new HeatOverlayOptions().radius(30)
                .nodes(Collections.singletonList(new HeatDataNode(new LatLng(39.9, 116.4), 2.5))));
        GLHeatMap view = (GLHeatMap) overlays.get(heat.getId()).second;
        assertEquals("[addView " + heat.getId() + "]", views.toString());
        assertEquals(30, view.option.radius);
        assertEquals(2.5, view.option.nodes.get(0).value, 1e-9);

        heat.updateData(java.util.Arrays.asList(new HeatDataNode(new LatLng(39.91, 116.41), 1),
                new HeatDataNode(new LatLng(39.92, 116.42), 4)));
        assertEquals(2, view.option.nodes.size());
        assertEquals(39.92, view.option.nodes.get(1).point.latitude, 1e-9);
        control.updateData("unknown", Collections.<HeatDataNode>emptyList());
        assertEquals(2, view.option.nodes.size());

        heat.remove();
        assertNull(overlays.get(heat.getId()));
        assertEquals("removeView " + heat.getId(), views.get(1));
    }
}
