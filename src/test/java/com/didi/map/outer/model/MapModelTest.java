package com.didi.map.outer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapModelTest {

    @Test
    public void boundsHoldEveryIncludedPointAcrossTheDateLine() {
        LatLngBounds bounds = LatLngBounds.builder()
                .include(new LatLng(10, 170))
                .include(new LatLng(-5, -170))
                .include(new LatLng(3, 175))
                .build();
        assertEquals(new LatLng(-5, 170), bounds.southwest);
        assertEquals(new LatLng(10, -170), bounds.northeast);
        assertTrue(bounds.contains(new LatLng(0, 179)));
        assertTrue(bounds.contains(new LatLng(0, -175)));
        assertFalse(bounds.contains(new LatLng(0, 0)));
        assertEquals(180.0, Math.abs(bounds.getCenter().longitude), 1e-9);
    }

    @Test
    public void latLngWrapsLongitudeAndClampsLatitude() {
        LatLng point = new LatLng(95, 190);
        assertEquals(90.0, point.latitude, 0);
        assertEquals(-170.0, point.longitude, 1e-9);
        assertEquals(new LatLng(0, -180), new LatLng(0, 180));
    }

    @Test
    public void distanceAndHeadingFollowTheGreatCircle() {
        LatLng from = new LatLng(0, 0);
        LatLng east = new LatLng(0, 1);
        assertEquals(111319.49, com.didi.map.common.utils.TransformUtil.distanceBetweenPoints(from, east), 0.01);
        assertEquals(90.0f, com.didi.map.common.utils.TransformUtil.getDirection(from, east), 1e-4f);
        assertEquals(180.0f, com.didi.map.common.utils.TransformUtil.getDirection(east, new LatLng(-1, 1)), 1e-4f);
    }

    @Test
    public void engineTextAndIntsRoundTrip() {
        byte[] text = com.didi.map.common.utils.MapSerializeUtil.intsToBytesEndNull(
                com.didi.map.common.utils.MapSerializeUtil.stringToIntsEndNull("Ring Rd"));
        assertEquals("Ring Rd", com.didi.map.common.utils.MapSerializeUtil.bytesToString(text));
        assertEquals(-123456, com.didi.map.common.utils.MapSerializeUtil.bytesToInt(
                com.didi.map.common.utils.MapSerializeUtil.intToBytes(-123456)));
    }

    private static com.didi.map.base.TrafficEventRoutePoint event(long id, long routeId, int coorIdx, double offset) {
        com.didi.map.base.TrafficEventRoutePoint point = new com.didi.map.base.TrafficEventRoutePoint();
        point.eventId = id;
        point.routeId = routeId;
        point.coorIdx = coorIdx;
        point.shapeOffset = offset;
        point.status = 1;
        point.pos = new LatLng(39.9, 116.4);
        return point;
    }

    @Test
    public void onlyTrafficEventsAheadOnTheCurrentRouteBecomeIcons() {
        java.util.List<com.didi.map.core.element.MapTrafficIcon> icons =
                com.didi.map.base.TrafficEventRoutePoint.filterTrafficEventPoints(java.util.Arrays.asList(
                        event(1, 7, 3, 0.2), event(2, 7, 5, 0.5), event(3, 7, 5, 0.9), event(4, 8, 9, 0)), 7, 5, 0.5);
        assertEquals(1, icons.size());
        assertEquals(3, icons.get(0).getId());
        assertEquals(5, icons.get(0).getCoorIndex());
        assertTrue(icons.get(0).getState());
    }

    @Test
    public void headingsCompareTheShortWayRound() {
        assertEquals(-10f, com.didi.map.common.utils.MathUtil.calShortestAngleDistance(350f), 1e-4f);
        assertEquals(20f, com.didi.map.common.utils.MathUtil.compareAngle(10f, 350f), 1e-4f);
        assertEquals(180f, com.didi.map.common.utils.MathUtil.compareAngle(0f, 180f), 1e-4f);
    }

    @Test
    public void serverPointsAreWholeMercatorMetresThatMapBackToThePlace() {
        com.didi.map.core.point.GeoPoint square = new com.didi.map.core.point.GeoPoint(39908722, 116397499);
        android.graphics.Point server = com.didi.map.common.utils.TransformUtil.geoPointToServerPoint(square);
        com.didi.map.core.point.GeoPoint back = com.didi.map.common.utils.TransformUtil.serverPointToGeoPoint(server.x, server.y);
        // A metre is about 9 millionths of a degree of latitude, 12 of longitude here.
        assertEquals(square.getLatitudeE6(), back.getLatitudeE6(), 10);
        assertEquals(square.getLongitudeE6(), back.getLongitudeE6(), 15);

        // y grows southwards; the map's origin is its north-west corner.
        android.graphics.Point north = com.didi.map.common.utils.TransformUtil.latlngToServerPoint(new LatLng(40.0, 116.397499));
        assertTrue(north.y < server.y);
        assertEquals(server.x, north.x);
        com.didi.map.core.point.DoublePoint middle =
                com.didi.map.common.utils.TransformUtil.DDMapPointForCoordinate(new LatLng(0, 0));
        assertEquals(Math.PI * 6378137.0, middle.x, 1e-6);
        assertEquals(Math.PI * 6378137.0, middle.y, 1e-6);
    }
}
