package com.didi.hawiinav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.location.NavLocationDataProvider;
import com.didi.hawiinav.core.location.NavLocationProducer;
import com.didi.hawiinav.location.LocationObserver;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.car.RouteGuidanceAccessoryPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceMissionInfo;
import com.didi.hawiinav.outer.navigation.LatLngEvaluator;
import com.didi.hawiinav.swig.RGBIMission_t;
import com.didi.hawiinav.swig.RGCameraKindEnum;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGVBIButtonInfo_t;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;
import com.didi.hawiinav.route.data.Route;
import com.didi.navi.outer.model.MissionInfo;

import org.junit.Test;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/** The navigation engine's records as the app's models read them (the engine itself is a stand-in). */
public class HawiinavEngineModelTest {

    private static RGGeoPoint_t enginePoint(double latitude, double longitude) {
        MercatorLatLng mercator = MercatorUtils.toMercator(new LatLng(latitude, longitude));
        RGGeoPoint_t point = new RGGeoPoint_t();
        point.setLng(mercator.lng);
        point.setLat(mercator.lat);
        return point;
    }

    private static RGMapRoutePoint_t routePoint(int index, double latitude, double longitude) {
        RGMapRoutePoint_t point = new RGMapRoutePoint_t();
        point.setCoorIdx(index);
        point.setGeoPoint(enginePoint(latitude, longitude));
        return point;
    }

    /** A wide string as the engine keeps it: code points ending in 0. */
    private static int[] wide(String text) {
        int[] codes = new int[text.length() + 1];
        for (int i = 0; i < text.length(); i++) {
            codes[i] = text.charAt(i);
        }
        return codes;
    }

    @Test
    public void laneFromTheEngineIsPlacedAtItsRoutePoint() {
        RGDILane_t lane = new RGDILane_t();
        lane.setTargetPos(routePoint(12, 39.9, 116.4));
        lane.setFlag("0110");
        lane.setArrow("1|2|2|8");
        lane.setProperty("p");
        lane.setLinkId(BigInteger.valueOf(70001L));

        RouteGuidanceLaneInfo info = RouteGuidanceLaneInfo.fromRGDILane(lane);

        assertEquals(12, info.startIndex);
        assertEquals(39.9, info.location.latitude, 1e-7);
        assertEquals(116.4, info.location.longitude, 1e-7);
        assertEquals("flag=0110||newFlag=0110||lane=1|2|2|8||property=p", info.describe());
        assertEquals(70001L, info.linkId);
    }

    @Test
    public void missionFromTheEngineKeepsTitleButtonsAndPointsInMicroDegrees() {
        RGBIMission_t mission = new RGBIMission_t();
        mission.setMissionId(5L);
        mission.setRouteId(BigInteger.valueOf(88L));
        mission.setMissionTitle(wide("avoid jam"));
        mission.setShowPoss(enginePoint(30.5, 114.25));
        mission.setShowPossCnt(1L);
        RGVBIButtonInfo_t button = new RGVBIButtonInfo_t();
        button.setButtonTitle(wide("ok"));
        button.setButtonType(2L);
        button.setButtonValue(7L);
        mission.setButtonInfo(button);
        mission.setButtonCnt(1L);

        MissionInfo info = RouteGuidanceMissionInfo.fromMissionT(mission);

        assertEquals("avoid jam", info.getTitle());
        assertEquals(5L, info.getTotalDistance());
        assertEquals(88L, info.getEndTime());
        GeoPoint shown = info.getRoutePoints().get(0);
        assertEquals(30500000, shown.getLatitudeE6(), 1);
        assertEquals(114250000, shown.getLongitudeE6(), 1);
        assertEquals(1, info.getButtons().size());
        assertEquals("ok", info.getButtons().get(0).getAction());
        assertEquals(7L, info.getButtons().get(0).getButtonStyle());
    }

    @Test
    public void cameraFromTheEngineKeepsItsKindAndSpeedLimit() {
        RGDICamera_t camera = new RGDICamera_t();
        camera.setKind(RGCameraKindEnum.RGCameraKind_QujianEnter);
        camera.setLimitSpeedValue(80);
        camera.setTargetPos(routePoint(3, 22.5, 113.9));

        RouteGuidanceAccessoryPoint point = RouteGuidanceAccessoryPoint.fromSwig(camera);

        assertEquals(RGCameraKindEnum.RGCameraKind_QujianEnter.swigValue(), point.subType);
        assertEquals(80, point.limitSpeed);
        assertEquals(22.5, point.mapPoint.latitude, 1e-7);
    }

    @Test
    public void routeAnimationEvaluatorMovesOneReusedPoint() {
        LatLngEvaluator evaluator = new LatLngEvaluator();
        LatLng start = new LatLng(0, 0);
        LatLng end = new LatLng(10, 20);

        LatLng half = evaluator.evaluate(0.5f, start, end);
        assertEquals(5, half.latitude, 1e-9);
        assertEquals(10, half.longitude, 1e-9);
        assertNotSame(start, half);

        LatLng last = evaluator.evaluate(1f, start, end);
        assertSame(half, last);
        assertEquals(10, last.latitude, 1e-9);
        assertEquals(20, last.longitude, 1e-9);
    }

    @Test
    public void locationProducerForwardsReadyFixesAndStartsARouteFromItsFirstPoints() {
        List<LocationObserver> registered = new ArrayList<>();
        NavLocationProducer producer = new NavLocationProducer(new NavLocationDataProvider() {
            @Override
            public LocationResult getLatestLocation() {
                return null;
            }

            @Override
            public double getSpeed() {
                return 12.5;
            }

            @Override
            public void registerObserver(LocationObserver observer) {
                registered.add(observer);
            }

            @Override
            public void unregisterObserver(LocationObserver observer) {
                registered.remove(observer);
            }
        });
        List<LocationResult> forwarded = new ArrayList<>();
        producer.start(forwarded::add);
        assertEquals(1, registered.size());

        LocationResult unready = new LocationResult();
        unready.status = 1;
        LocationResult ready = new LocationResult();
        ready.status = 2;
        ready.latitude = 39.9;
        registered.get(0).onLocationChanged(unready);
        registered.get(0).onLocationChanged(ready);
        assertEquals(1, forwarded.size());
        assertSame(ready, forwarded.get(0));

        // With no fix from the provider, a route starts at its first point, heading to the next
        // point that differs from it (due east here), at the provider's speed.
        Route route = new Route(10, 5000);
        route.viaPoints.add(new LatLng(39.9, 116.4));
        route.viaPoints.add(new LatLng(39.9, 116.4));
        route.viaPoints.add(new LatLng(39.9, 116.41));
        LocationResult start = producer.getLocationForRoute(route);
        assertEquals(116.4, start.longitude, 1e-9);
        assertEquals(90.0, start.direction, 0.1);
        assertEquals(12.5, start.speed, 1e-9);

        producer.stop();
        assertEquals(0, registered.size());
        producer.onLocationChanged(ready);
        assertEquals(1, forwarded.size());
        assertNull(producer.getLocationForRoute(new Route(10, 5000)));
    }
}
