package com.didi.hawaii.mapsdkv2.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBezierCuve;
import com.didi.map.alpha.maps.internal.BezierCurveControl;
import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;
import com.didi.map.outer.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A bezier curve added through the map's control: its GL overlay is attached, bent and removed. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavBezierCurveTest {

    private static MapContext mapContext() {
        return (MapContext) Proxy.newProxyInstance(MapContext.class.getClassLoader(), new Class<?>[]{MapContext.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? RuntimeEnvironment.getApplication() : null);
    }

    @Test
    public void curveIsAttachedUnderItsOverlayIdBentAndRemoved() {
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
        BezireCurveDelegate delegate = new BezireCurveDelegate(manager, overlays);
        BezierCurveControl control = new BezierCurveControl(delegate);
        BezierCurve curve = control.addBezierCurve(new BezierCurveOption(new LatLng(39.9, 116.4), new LatLng(39.95, 116.45))
                .setCurvature(0.2f).setWidth(4f));
        GLBezierCuve view = (GLBezierCuve) overlays.get(curve.getId()).second;
        assertEquals("[addView " + curve.getId() + "]", views.toString());
        assertEquals(0.2f, view.option.curvature, 1e-6f);

        curve.update(0.5f);
        assertEquals(0.5f, view.option.curvature, 1e-6f);
        curve.remove();
        assertNull(overlays.get(curve.getId()));
        assertEquals("removeView " + curve.getId(), views.get(1));
    }
}
