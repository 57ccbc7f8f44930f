package com.didi.hawaii.mapsdkv2.adapter.reason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.hawaii.mapsdkv2.adapter.MapManagerDelegate;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

/** The route's reason icons: one bubble per reason, shown only between scale levels 15 and 20. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavReasonIconTest {

    private static ReasonForUnreasonableRouteIconParam reason(int type, long id) {
        ReasonForUnreasonableRouteIconParam param = new ReasonForUnreasonableRouteIconParam();
        param.type = type;
        param.reasonID = id;
        param.actualLocation = new LatLng(39.9, 116.4);
        return param;
    }

    @Test
    public void oneBubblePerReasonShownOnlyInTheScaleRange() {
        DidiMapExt map = (DidiMapExt) new MapView(RuntimeEnvironment.getApplication()).getMap();
        map.moveCamera(CameraUpdateFactory.zoomTo(16));
        UnreasonableRouteIconDelegate icons = new UnreasonableRouteIconDelegate(map, new MapManagerDelegate());
        LinkedHashMap<String, ReasonForUnreasonableRouteIconParam> reasons = new LinkedHashMap<>();
        reasons.put("a", reason(2, 7L));
        reasons.put("b", reason(2, 7L));
        reasons.put("c", reason(4, 8L));
        icons.addReasonBubbles(reasons);
        assertEquals(2, icons.bubblesByKey.size());
        Bubble closure = icons.bubblesByKey.get("c");
        assertEquals(12, closure.getzIndex());

        map.moveCamera(CameraUpdateFactory.zoomTo(10));
        assertFalse(closure.isVisible());
        map.moveCamera(CameraUpdateFactory.zoomTo(17));
        assertTrue(closure.isVisible());

        icons.removeBubble("c");
        assertEquals(null, map.getBubbleManager().getBubble(closure.getId()));
        assertFalse(icons.keysByReasonId.containsKey(8L));
    }

    @Test
    public void eachMapsDelegateAddsItsBubblesToItsOwnMap() {
        DidiMapExt first = (DidiMapExt) new MapView(RuntimeEnvironment.getApplication()).getMap();
        DidiMapExt second = (DidiMapExt) new MapView(RuntimeEnvironment.getApplication()).getMap();
        UnreasonableRouteIconDelegate icons = new UnreasonableRouteIconDelegate(first, new MapManagerDelegate());
        new UnreasonableRouteIconDelegate(second, new MapManagerDelegate());
        LinkedHashMap<String, ReasonForUnreasonableRouteIconParam> reasons = new LinkedHashMap<>();
        reasons.put("a", reason(2, 7L));
        icons.addReasonBubbles(reasons);
        Bubble bubble = icons.bubblesByKey.get("a");
        assertEquals(bubble, first.getBubbleManager().getBubble(bubble.getId()));
        assertEquals(null, second.getBubbleManager().getBubble(bubble.getId()));
    }
}
