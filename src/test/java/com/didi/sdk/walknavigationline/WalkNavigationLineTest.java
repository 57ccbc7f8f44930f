package com.didi.sdk.walknavigationline;

import static org.junit.Assert.assertEquals;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.walknavigationline.convert.WalkNavigationLineDelegate;
import com.didi.sdk.walknavigationline.model.DoubleGeo;
import com.didi.sdk.walknavigationline.util.DistanceUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The walking line to the pick-up point: its ends and the straight distance between them. */
public class WalkNavigationLineTest {

    @Test
    public void aWalkingLineGivesItsEndsAndTheWholeMetresBetweenThem() {
        List<LatLng> route = Arrays.asList(new LatLng(30, 120), new LatLng(30.0005, 120.0002), new LatLng(30.001, 120));
        WalkNavigationLineDelegate line = new WalkNavigationLineDelegate(route);

        assertEquals(route.get(0), line.getRouteStartPoint());
        assertEquals(route.get(2), line.getRouteDestPoint());
        assertEquals("111", line.getDistanceInfo());
        assertEquals("", new WalkNavigationLineDelegate(Collections.singletonList(new LatLng(30, 120))).getDistanceInfo());
        assertEquals(111.2, DistanceUtil.INSTANCE.distanceBetween(new DoubleGeo(120f, 30f), new DoubleGeo(120f, 30.001f)), 0.3);
        assertEquals(0.0, DistanceUtil.INSTANCE.distanceBetween((DoubleGeo) null, new DoubleGeo(120f, 30f)), 0);
    }
}
