package com.lorsavia.wanxiang.jolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsavia.wanxiang.jolt.bean.BicycleMonitorContext;
import com.lorsavia.wanxiang.jolt.bean.DrivingWarnData;
import com.lorsavia.wanxiang.jolt.bean.GeoLocation;
import com.lorsavia.wanxiang.jolt.bicyclebump.BicycleBumpCheckProcessor;
import com.lorsavia.wanxiang.jolt.constant.BicycleBumpContant;
import com.lorsavia.wanxiang.jolt.utils.GeoHashUtils;
import com.lorsavia.wanxiang.jolt.utils.MapUtils;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** The bump check: a vehicle closing in on a warn point's cell is alerted once. */
public class BicycleBumpCheckTest {

    @Test
    public void geohashCellsAndDistances() {
        assertEquals("u4pruydqqvj", GeoHashUtils.encode(57.64911, 10.40744, 11));
        List<String> cells = MapUtils.encodeWithNeighbors(39.9, 116.4, 8);
        assertEquals(9, cells.size());
        assertEquals(9, Set.copyOf(cells).size());
        // Beijing to Shanghai is about 1068 km.
        assertEquals(1068, MapUtils.haversine(116.4074, 39.9042, 121.4737, 31.2304) / 1000, 5);
        Set<String> circle = GeoHashUtils.geoHashesForCircle(8, 39.9, 116.4, 50);
        assertTrue(circle.containsAll(cells));
        assertFalse(circle.contains(GeoHashUtils.encode(39.9, 116.402, 8)));
    }

    @Test
    public void approachingWithinTheThresholdAlertsOnce() {
        String warnGeo = GeoHashUtils.encode(39.9, 116.4, 8);
        DrivingWarnData warn = new DrivingWarnData();
        warn.setGeo(warnGeo);
        warn.setType(3);
        Map<String, List<DrivingWarnData>> warnMap = Map.of(warnGeo, List.of(warn));
        // the centre of the warn point's cell
        double[] centre = centreOf(warnGeo);
        BicycleMonitorContext context = new BicycleMonitorContext();

        // about 26 m east, in the next cell: seen, but not yet approaching
        assertFalse(check(centre[0], centre[1] + 0.0003, 1000L, context, warnMap));
        // about 9 m east, in the warn point's cell: closer and within 20 m
        assertTrue(check(centre[0], centre[1] + 0.0001, 2000L, context, warnMap));
        assertEquals(warnGeo, context.getLastAlertGeo());
        assertEquals(3, context.getLastWarnType());
        // the same cell again does not alert twice
        assertFalse(check(centre[0], centre[1] - 0.0001, 3000L, context, warnMap));
    }

    @Test
    public void fixesHeldBackAfterAnAlertStillMoveTheBaseline() {
        String firstGeo = GeoHashUtils.encode(39.9, 116.4, 8);
        double[] centre = centreOf(firstGeo);
        double cell = 360.0 / (1 << 20); // the longitude width of a precision-8 cell
        String secondGeo = GeoHashUtils.encode(centre[0], centre[1] + cell, 8);
        DrivingWarnData first = new DrivingWarnData();
        first.setGeo(firstGeo);
        first.setType(3);
        DrivingWarnData second = new DrivingWarnData();
        second.setGeo(secondGeo);
        second.setType(3);
        Map<String, List<DrivingWarnData>> warnMap = Map.of(firstGeo, List.of(first), secondGeo, List.of(second));
        BicycleMonitorContext context = new BicycleMonitorContext();

        assertFalse(check(centre[0], centre[1] - 0.8 * cell, 1000L, context, warnMap));
        assertTrue(check(centre[0], centre[1] - 0.3 * cell, 2000L, context, warnMap));
        // inside the time window the fix passes the second point without an alert
        assertFalse(check(centre[0], centre[1] + cell, 3000L, context, warnMap));
        // after it, about 12 m past the second point and moving away from it
        assertFalse(check(centre[0], centre[1] + 1.4 * cell, 2001L + BicycleBumpContant.timeWindow, context, warnMap));
    }

    private static double[] centreOf(String geo) {
        double lat = 39.9, lng = 116.4;
        // search the cell around (lat, lng) for a point less than 1 m from its centre
        for (double dy = -0.0001; dy <= 0.0001; dy += 0.00001) {
            for (double dx = -0.0002; dx <= 0.0002; dx += 0.00001) {
                if (MapUtils.distanceToGeohash(lat + dy, lng + dx, geo) < 1) {
                    return new double[]{lat + dy, lng + dx};
                }
            }
        }
        throw new AssertionError("no centre found");
    }

    private static boolean check(double lat, double lng, long time, BicycleMonitorContext context,
                                 Map<String, List<DrivingWarnData>> warnMap) {
        GeoLocation fix = GeoLocation.builder().latitude(lat).longitude(lng).timestamp(time).build();
        return BicycleBumpCheckProcessor.checkBump(fix, context, warnMap);
    }
}
