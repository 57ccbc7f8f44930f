package com.didi.sdk.map.common.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the map measures and compares the coordinates of departure points. */
@RunWith(RobolectricTestRunner.class)
public class MapLatLngUtilTest {

    @Test
    public void distanceIsGreatCircleMetresWithLongitudeFirst() {
        // One degree of longitude on the equator is about 111.2 km.
        assertEquals(111_190, LatLngUtil.getDistance(0, 0, 1, 0), 100);
        assertEquals(111_190, com.didi.map.element.utils.LatLngUtil.getDistance(0, 0, 1, 0), 100);
        assertEquals(0, LatLngUtil.getDistance(116.4, 39.9, 116.4, 39.9), 1);
    }

    @Test
    public void sameLatLngToleratesAboutOneMetreButCompletedSameDoesNot() {
        LatLng a = new LatLng(39.9, 116.4);
        LatLng b = new LatLng(39.900004, 116.4);
        assertTrue(LatLngUtil.isSameLatLng(a, b));
        assertFalse(LatLngUtil.isCompletedSameLatLng(a, b));
        assertFalse(LatLngUtil.isSameLatLng(a, new LatLng(39.9002, 116.4)));
        assertFalse(LatLngUtil.isSameLatLng(a, null));
    }

    @Test
    public void poiWithoutValidBaseInfoIsNeverTheSamePoi() {
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.displayname = "Gate";
        info.lat = 39.9;
        info.lng = 116.4;
        RpcPoi valid = new RpcPoi(info);
        assertTrue(LatLngUtil.isCompletedSameRpcpoi(valid, new RpcPoi(info)));
        assertFalse(LatLngUtil.isCompletedSameRpcpoi(valid, new RpcPoi()));
    }
}
