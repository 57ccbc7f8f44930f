package com.didi.hawiinav.outer.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.outer.navigation.NavigationManager;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.search.RouteSearchResult;
import com.didi.hawiinav.wrapper.NavigationPlanNodeDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.squareup.wire.Wire;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import navi_guide_apply_service.NaviGuideServiceApply.DIDestination;
import navi_guide_apply_service.NaviGuideServiceApply.DIInfo;
import navi_guide_apply_service.NaviGuideServiceApply.DIKindEnum;
import navi_guide_apply_service.NaviGuideServiceApply.Event;
import navi_guide_apply_service.NaviGuideServiceApply.EventKindEnum;
import navi_guide_apply_service.NaviGuideServiceApply.GeoPoint;
import navi_guide_apply_service.NaviGuideServiceApply.MapRoutePoint;
import navi_guide_apply_service.NaviGuideServiceApply.RouteGuidanceInfo;
import navi_guide_apply_service.NaviGuideServiceApply.RouteGuidanceInfos;
import navi_guide_apply_service.NaviGuideServiceApply.RoutePOI;
import navi_guide_apply_service.NaviGuideServiceApply.RouteRoadName;
import navi_guide_apply_service.NaviGuideServiceApply.RouteTag;
import navi_guide_apply_service.NaviGuideServiceApply.RouteTrafficInfo;
import navi_guide_apply_service.NaviGuideServiceApply.TrafficStatusEnum;
import navi_guide_apply_service.NaviGuideServiceApply.TrafficStatusLine;
import okio.ByteString;
import order_route_api_proto.Basic;
import order_route_api_proto.OrderRouteApi.DriverOrderRouteRes;
import order_route_api_proto.OrderRouteApi.TrafficStatusReq;

/** The route server's answers read into routes and traffic, and the planner's requests to it. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavRouteServerTest {

    private static final LatLng[] POINTS = {
            new LatLng(39.90, 116.30), new LatLng(39.91, 116.31), new LatLng(39.92, 116.32), new LatLng(39.93, 116.33)};

    private static GeoPoint geo(LatLng latLng) {
        MercatorLatLng m = MercatorUtils.toMercator(latLng);
        return new GeoPoint.Builder().lng(m.lng).lat(m.lat).build();
    }

    private static MapRoutePoint at(int index) {
        return new MapRoutePoint.Builder().geoPoint(geo(POINTS[index])).coorIdx(index).build();
    }

    private static Event destination(int destNo, int index) {
        DIDestination dest = new DIDestination.Builder().destNo(destNo).targetPos(at(index)).build();
        return new Event.Builder().eventKind(EventKindEnum.EventKind_Display)
                .diInfo(new DIInfo.Builder().infoKind(DIKindEnum.DIKind_Destination).infoDIDest(dest).build()).build();
    }

    private static TrafficStatusLine line(TrafficStatusEnum status, int begin, int end) {
        return new TrafficStatusLine.Builder().status(status).color(7).beginPos(at(begin)).endPos(at(end)).build();
    }

    /** One route over POINTS through one passing point, with the final destination listed first. */
    private static byte[] answer(int ret, List<TrafficStatusLine> lines) {
        List<GeoPoint> coor = new ArrayList<>();
        for (LatLng p : POINTS) {
            coor.add(geo(p));
        }
        RouteGuidanceInfo route = new RouteGuidanceInfo.Builder().routeid(42L).mapVersion("v7").distance(4500).traffictime(630)
                .coor(coor)
                .roadName(Arrays.asList(new RouteRoadName.Builder().name("Ring Road").beginPos(at(0)).endPos(at(2)).build()))
                .tag(Arrays.asList(new RouteTag.Builder().key("routeTraitName").value("fastest").build()))
                .event(Arrays.asList(destination(2, 3), destination(1, 2)))
                .trafficInfo(new RouteTrafficInfo.Builder().lineStatus(lines).build())
                .args(9001L).build();
        RoutePOI pass = new RoutePOI.Builder().name("Station").addr("1 Main St").geoPoint(geo(POINTS[2])).build();
        byte[] infos = new RouteGuidanceInfos.Builder().rginfo(Arrays.asList(route)).passingPoint(Arrays.asList(pass)).build().toByteArray();
        return new DriverOrderRouteRes.Builder().ret(ret).routeEngineResPack(ByteString.of(infos))
                .event(ByteString.of(new byte[] {5, 6})).confidence(0.75).build().toByteArray();
    }

    @Test
    public void routeIsParsedFromTheServersAnswer() {
        List<TrafficStatusLine> lines = Arrays.asList(line(TrafficStatusEnum.Clear, 0, 1), line(TrafficStatusEnum.Jam, 1, 3));
        RouteSearchResult result = NavigationRouteParserJson.parseCarNavRouteProtoBuf(answer(0, lines), null, 0, null, 123L);

        assertEquals(0, result.resultType);
        assertEquals(RouteSearchResult.RESULT_KIND_2, result.resultKind);
        assertEquals(1, result.routes.size());
        Route route = result.routes.get(0);
        assertEquals(10, route.defaultTimeMinutes);
        assertEquals(4500, route.defaultRange);
        assertEquals(4, route.viaPoints.size());
        assertEquals(POINTS[3].latitude, route.viaPoints.get(3).latitude, 1e-6);
        assertEquals(POINTS[3].longitude, route.viaPoints.get(3).longitude, 1e-6);
        assertEquals("fastest", route.routeKey);
        assertEquals(9001L, route.routeId);
        assertEquals("42", route.getSourceTag());
        assertEquals(123L, route.createTime);
        assertArrayEquals(new byte[] {5, 6}, route.extraBytes);
        // The passing point is matched with destination 1 (the last destination, 2, is the end).
        assertEquals(1, route.passPlaces.size());
        assertEquals(2, route.passPlaces.get(0).sequence);
        assertEquals("1 Main St", route.passPlaces.get(0).address);
        assertEquals(1, route.sections.size());
        assertEquals(2, route.sections.get(0).endNum);
        assertEquals(Arrays.asList(0, 0, 1, 2, 1, 3), route.indexList);
        assertEquals(2, route.trafficStatuses.get(1).eventType);
        assertEquals(3, route.trafficStatuses.get(1).coorEnd);
    }

    @Test
    public void answerWithAnErrorCodeGivesItsCodeToTheResultAndEachRoute() {
        RouteSearchResult result = NavigationRouteParserJson.parseCarNavRouteProtoBuf(
                answer(30011, Arrays.asList(line(TrafficStatusEnum.Slow, 0, 3))), null, 0, null, 0L);
        assertEquals(30011, result.resultType);
        assertEquals(30011, result.routes.get(0).mode);
    }

    @Test
    public void unreadableAnswerGivesNoRoute() {
        RouteSearchResult result = NavigationRouteParserJson.parseCarNavRouteProtoBuf(new byte[] {(byte) 0xff, 1, 2}, null, 0, null, 0L);
        assertEquals(0, result.routes.size());
        assertEquals(RouteSearchResult.RESULT_KIND_2, result.resultKind);
    }

    @Test
    public void trafficIsTakenFromTheRouteAnswer() {
        NavigationTrafficParserJson parser = new NavigationTrafficParserJson(null);
        byte[] summary = parser.extractTrafficFromRoute(answer(0, Arrays.asList(line(TrafficStatusEnum.Blocked, 0, 2))));
        assertTrue(summary.length > 0);
        assertEquals("42", parser.routeSummary);
        assertEquals(1, parser.trafficStatuses.size());
        assertEquals(3, parser.trafficStatuses.get(0).eventType);
        // An answer whose route has no traffic leaves what was taken before.
        assertNull(parser.extractTrafficFromRoute(answer(0, new ArrayList<>())));
        assertEquals(1, parser.trafficStatuses.size());
    }

    @Test
    public void trafficOfTheRouteBeingDrivenIsApplied() {
        NavigationManager manager = new NavigationManager(RuntimeEnvironment.getApplication(), null);
        Route route = NavigationRouteParserJson.parseCarNavRouteProtoBuf(
                answer(0, Arrays.asList(line(TrafficStatusEnum.Clear, 0, 3))), null, 0, null, 0L).routes.get(0);
        manager.setPlanDescriptor(new NavigationPlanDescriptor_V2(route), false);

        String routeId = manager.decodeRouteData(
                answer(0, Arrays.asList(line(TrafficStatusEnum.Clear, 0, 1), line(TrafficStatusEnum.Jam, 1, 3))), 1000L);
        assertEquals("42", routeId);
        assertEquals(2, manager.getTrafficStatuses().size());
        assertEquals(2, manager.getTrafficStatuses().get(1).eventType);
        assertEquals(2, manager.trafficData.statusList.size());
    }

    @Test
    public void passTagsLineUpWithThePassNodes() {
        List<NavigationPlanNodeDescriptor> nodes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Poi poi = new Poi();
            poi.location = POINTS[i];
            NavigationPlanNodeDescriptor node = new NavigationPlanNodeDescriptor(poi);
            node.type = (byte) (2 * i);
            nodes.add(node);
        }
        StringBuffer query = new StringBuffer();
        NavigationJsonUri.appendPassNodes(query, nodes, 0);
        assertTrue(query.toString(), query.toString().endsWith("&passtag=0;2"));
    }

    @Test
    public void invalidTrafficUpdateIsRefusedAndTheLastOneKept() throws Exception {
        NavigationTrafficParserJson parser = new NavigationTrafficParserJson(null);
        NavigationData update = new NavigationData();
        update.version = "utf-8";
        update.payload = ("{\"routeEvents\":[{\"eventType\":2,\"coordinateStart\":0,\"coordinateEnd\":4,\"y\":39.9,\"x\":116.3},"
                + "{\"eventType\":1,\"coordinateStart\":4,\"coordinateEnd\":9}],\"trafficTimes\":[{},{}]}").getBytes("utf-8");
        parser.parseTrafficData(update);
        assertEquals(2, parser.trafficStatuses.size());
        assertEquals(39.9, parser.trafficStatuses.get(0).startPos.latitude, 1e-9);
        assertEquals(2, parser.trafficTimes.size());

        NavigationData bad = new NavigationData();
        RouteGuidanceTrafficStatus backwards = new RouteGuidanceTrafficStatus();
        backwards.coorStart = 6;
        backwards.coorEnd = 2;
        bad.statusList = Arrays.asList(backwards);
        try {
            parser.parseTrafficData(bad);
            fail("a segment ending before it starts is refused");
        } catch (IOException expected) {
            assertEquals(2, parser.trafficStatuses.size());
        }
    }

    private static NavigationPlannerJson planner(DriverRouteParamReq params) {
        NavigationPlannerJson planner = new NavigationPlannerJson(null, false);
        planner.primaryDownloader = new OnNavigationDataDownloaderJson() {
            @Override
            public DriverRouteParamReq doParamGet() {
                return params;
            }

            @Override
            public void onRouteGet(byte[] result) {
            }
        };
        return planner;
    }

    @Test
    public void trafficRequestCarriesTheRoutesAndWhereTheCarStandsOnThem() throws Exception {
        DriverRouteParamReq params = new DriverRouteParamReq.Builder().ticket("t-1").driverId("77").orderId("o-9").build();
        params.bizType = 260;
        NavigationPlannerJson planner = planner(params);
        planner.navigationFlag.setStartPoint(new LatLng(39.9, 116.3));
        NavAttachedPoint onOther = new NavAttachedPoint();
        onOther.attachedPoint = new LatLng(39.91, 116.31);
        onOther.prePointIndex = 12;
        onOther.speed = 8.5f;
        HashMap<Long, NavAttachedPoint> others = new HashMap<>();
        others.put(43L, onOther);

        TrafficStatusReq req = new Wire().parseFrom(planner.buildTrafficStatusReq("42", true, false, others), TrafficStatusReq.class);
        assertEquals("t-1", req.getTicket());
        assertEquals(42L, req.getRouteId());
        assertEquals(77L, req.getDriverId());
        assertEquals(260, req.getBizType());
        // An order id gives park version 1; the colours are asked for.
        assertEquals(1, req.getParkVersion());
        assertEquals(false, req.getNoNeedRainbow());
        assertEquals(Basic.enumOSType.Android, req.getOS());
        assertEquals(3990000f, req.getStatus().getPosition().getLat(), 1f);
        assertEquals(Arrays.asList(43L), req.getOptionalRouteIdsList());
        Basic.NaviStatus other = req.getOpRoutes(0).getStatus();
        assertEquals(12, other.getCoorStart());
        assertEquals(3991000f, other.getPosition().getLat(), 1f);

        // Without a ticket from the order or the driver's login no request is made.
        params.ticket = null;
        String loginTicket = NavigationGlobal.driverTicket;
        NavigationGlobal.driverTicket = "";
        try {
            assertNull(planner.buildTrafficStatusReq("42", true, false, others));
        } finally {
            NavigationGlobal.driverTicket = loginTicket;
        }
    }

    @Test
    public void driversTrackIsSentAsABasePointAndSteps() {
        List<NavigationGpsDescriptor> fixes = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            NavigationGpsDescriptor fix = new NavigationGpsDescriptor();
            fix.latitude = 39.5 + i / 1024.0;
            fix.longitude = 116.25 - i / 512.0;
            fix.time = 1000L * i;
            fix.provider = i == 2 ? "vdr" : "gps";
            fixes.add(fix);
        }
        Basic.HisTraj traj = planner(null).buildHistoryTraj(fixes);
        assertEquals(3950000.0, traj.getHistoryTraj().getBase().getDlat(), 1e-6);
        // Steps in 1e-7 degrees, cut toward zero, one fewer than the fixes.
        assertEquals(Arrays.asList(9765, 9765), traj.getHistoryTraj().getDlatsList());
        assertEquals(Arrays.asList(-19531, -19531), traj.getHistoryTraj().getDlngsList());
        assertEquals(Arrays.asList(0L, 1000L, 2000L), traj.getHisTimestampList());
        assertEquals(Arrays.asList(Basic.LocationSource.GPS, Basic.LocationSource.GPS, Basic.LocationSource.VDR),
                traj.getHisLocationSourceList());
    }
}
