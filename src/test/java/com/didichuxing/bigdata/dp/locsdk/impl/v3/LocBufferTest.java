package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The network-fix buffer that drops a fix lying more than 10 km from every recent one. */
public class LocBufferTest {

    private static LocationServiceResponse response(double lon, double lat) {
        LocationServiceResponse response = new LocationServiceResponse();
        location_info_t info = new location_info_t();
        info.lon_gcj = lon;
        info.lat_gcj = lat;
        response.locations.add(info);
        return response;
    }

    @Test
    public void aFixFarFromEveryBufferedFixIsDroppedAndANearOneKept() {
        LocBuffer buffer = new LocBuffer();
        assertTrue(buffer.offer(response(116.40, 39.90)));
        assertTrue(buffer.offer(response(116.41, 39.90)));
        assertFalse(buffer.offer(response(121.47, 31.23)));
        assertFalse(buffer.offer(new LocationServiceResponse()));
    }
}
