/*
 * Turns a route-planning response buffer into a RouteSearchResult that holds one Route per
 * guidance entry. parseRequestResult passes a NavigationData payload to parseCarNavRouteProtoBuf.
 * That method first tries to read the buffer as an order-route envelope and decompresses the
 * engine payload it carries. It then decodes that payload, or the raw buffer when the envelope
 * read fails, as RouteGuidanceInfos. Each guidance entry is copied into a Route: coordinates,
 * road-name sections, traffic segments, pass places ordered by destination events, and tag-driven
 * fields. The only shared state it writes is NavigationGlobal_V2.channelId.
 */
package com.didi.hawiinav.outer.json;

import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.route.search.RouteSearchResult;
import com.didi.hawiinav.route.util.DistanceToStringUtil;
import com.didi.hawiinav.service.RequestResult;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.NavigationData;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import navi_guide_apply_service.NaviGuideServiceApply.DIDestination;
import navi_guide_apply_service.NaviGuideServiceApply.DIInfo;
import navi_guide_apply_service.NaviGuideServiceApply.DIKindEnum;
import navi_guide_apply_service.NaviGuideServiceApply.Event;
import navi_guide_apply_service.NaviGuideServiceApply.EventKindEnum;
import navi_guide_apply_service.NaviGuideServiceApply.GeoPoint;
import navi_guide_apply_service.NaviGuideServiceApply.LinkBrief;
import navi_guide_apply_service.NaviGuideServiceApply.MapRoutePoint;
import navi_guide_apply_service.NaviGuideServiceApply.RouteGuidanceInfo;
import navi_guide_apply_service.NaviGuideServiceApply.RouteGuidanceInfos;
import navi_guide_apply_service.NaviGuideServiceApply.RoutePOI;
import navi_guide_apply_service.NaviGuideServiceApply.RouteRoadName;
import navi_guide_apply_service.NaviGuideServiceApply.RouteTag;
import navi_guide_apply_service.NaviGuideServiceApply.RouteTrafficInfo;
import navi_guide_apply_service.NaviGuideServiceApply.TrafficStatusLine;

import order_route_api_proto.OrderRouteApi;

/**
 * 处理protobuf的line数据，
 * 解析后获得Route
 */
public final class NavigationRouteParserJson {

    /**
     * Orders destinations by ascending destinationNo, so that after sortDestinations the i-th
     * entry can be paired with the i-th passing point.
     */
    public static final Comparator<DestinationInfo> destinationComparator = new Comparator<DestinationInfo>() {
        @Override
        public int compare(DestinationInfo o1, DestinationInfo o2) {
            return o1.destinationNo - o2.destinationNo;
        }
    };

    /**
     * Copies address and name and converts the POI's Mercator point to a LatLng; placeId and
     * sequence are left for the caller to set.
     */
    public static RoutePassPlace toRoutePassPlace(RoutePOI poi) {
        RoutePassPlace place = new RoutePassPlace();
        place.address = poi.getAddr();
        place.title = poi.getName();
        place.location = MercatorUtils.fromMercator(poi.getGeoPoint().getLng(), poi.getGeoPoint().getLat());
        return place;
    }

    /**
     * Used for traffic-light positions, which become the route's pathPoints.
     */
    public static LatLng toLatLng(MapRoutePoint point) {
        return MercatorUtils.fromMercator(point.getGeoPoint().getLng(), point.getGeoPoint().getLat());
    }

    /**
     * parse result
     */
    public static RequestResult parseRequestResult(int lineType,
                                                   NavigationPlanParamWrapperJson request,
                                                   NavigationData navigationData,
                                                   int wayIndex,
                                                   @Nullable NavigationWrapper_V2 navigationWrapper)
            throws Exception {
        // The payload's updateTime becomes the createTime of every decoded route, and the result's
        // resultType doubles as the request result code, with 0 when no result object exists.
        RouteSearchResult result = parseCarNavRouteProtoBuf(navigationData.payload, request, wayIndex, navigationWrapper, navigationData.updateTime);
        return new RequestResult(result != null ? result.resultType : 0,
                result);
    }

    /**
     * 封装解析的结果
     */
    public static RouteSearchResult parseCarNavRouteProtoBuf(final byte[] buf,
                                                             NavigationPlanParamWrapperJson planParamWrapper,
                                                             int wayIndex,
                                                             @Nullable NavigationWrapper_V2 navigationWrapper,
                                                             long createTime) {
        // res stays null when the buffer is not a valid envelope; navigationData then keeps the
        // raw buffer, and that buffer is decoded directly as RouteGuidanceInfos below.
        OrderRouteApi.DriverOrderRouteRes res = null;
        byte[] navigationData = buf;
        try {
            res = OrderRouteApi.DriverOrderRouteRes.parseFrom(buf);
        } catch (Exception e) {
        }
        byte[] linkBytes = null;
        byte[] eventBytes = null;
        byte[] extendsData = null;
        RouteSearchResult routeSearchResult = new RouteSearchResult();
        // Default code is 0; a nonzero envelope ret replaces it, and each route's mode later
        // copies it.
        routeSearchResult.resultType = 0;
        if (res != null) {
            int resultCode = res.getRet();
            if (resultCode != 0) {
                routeSearchResult = new RouteSearchResult();
                routeSearchResult.resultType = res.getRet();
            }
            if (res.getRouteEngineResPack() != null) {
                // 1. Data: NavigationData
                NavigationData data = new NavigationData();
                // The engine pack is serialized and then decompressed in place by
                // NavigationDataUtil. Its resulting payload, not the original buffer, is the data
                // decoded into routes and stored as summaryBytes.
                data.payload = res.getRouteEngineResPack().toByteArray();
                // 2. Event bytes
                if (res.getEvent() != null) {
                    eventBytes = res.getEvent().toByteArray();
                }
                // 3. ExtendsData bytes
                if (res.getExtendData() != null) {
                    extendsData = res.getExtendData().toByteArray();
                }
                // 4.0 Decompress data
                NavigationDataUtil.decompressData(data);

                // 4.1 link bytes
                linkBytes = data.payload;

                // 5. Data bytes
                navigationData = linkBytes;

            } else {
                // Without an engine pack there is nothing to decode, so the result returns early,
                // before routes and resultKind are assigned.
                HWLog.log("hw", "NavigationRouteParserJson---parseCarNavRouteProtoBuf：" + "res.hasRouteEngineResPack()="+res.hasRouteEngineResPack() + "res.getRouteEngineResPack()=" + (res.getRouteEngineResPack() != null ? res.getRouteEngineResPack().toString() : "null") + "res.getRouteEngineResPack().size()=" + res.getRouteEngineResPack().size());
                return routeSearchResult;
            }

        }
        RouteGuidanceInfos routeGuidanceinfos = null;
        try {
            // A null or empty buffer skips decoding and yields an empty route list rather than an
            // error.
            if (navigationData != null && navigationData.length > 0) {
                routeGuidanceinfos = RouteGuidanceInfos.parseFrom(navigationData);
            }
        } catch (InvalidProtocolBufferException e) {
            String url = "null";
            // wayIndex 1 asks getUrl for the filtered form of the request URL, which is used only
            // in this log line.
            boolean filter = wayIndex == 1;
            if (planParamWrapper != null) {
                url = planParamWrapper.getUrl(filter, wayIndex, null);
            }
            String info = "localtime=" + new Date().toString()
                    + ";request_url=" + url
                    + ";msg=" + e.getMessage();
            HWLog.log("navsdk", info);
            HWLog.log("hw", "NavigationRouteParserJson---parseCarNavRouteProtoBuf：InvalidProtocolBufferException=" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
        }
        ArrayList<Route> routes = new ArrayList<>();
        if (routeGuidanceinfos != null) { // null not report error
            List<RoutePassPlace> passPoints = new LinkedList<RoutePassPlace>();
            // Passing points are shared by every route of the response; placeId records their
            // order in the response.
            for (int index = 0; index < routeGuidanceinfos.getPassingPointCount(); index++) {
                RoutePOI poi = routeGuidanceinfos.getPassingPoint(index);
                RoutePassPlace p = toRoutePassPlace(poi);
                p.placeId = index;
                passPoints.add(p);
            }
            for (int index = 0; index < routeGuidanceinfos.getRginfoCount(); index++) {
                // Each guidance entry writes NavigationGlobal_V2.channelId, so after the loop it
                // holds the map version of the last entry.
                RouteGuidanceInfo rginfo = routeGuidanceinfos.getRginfo(index);
                // 设置渲染版本
                NavigationGlobal_V2.channelId = rginfo.getMapVersion();

                // 解析DI
                List<DestinationInfo> destinationInfoList = new ArrayList<>();
                for (int eventIndex = 0; eventIndex < rginfo.getEventCount(); eventIndex++) {
                    Event event = rginfo.getEvent(eventIndex);
                    EventKindEnum eventKind = event.getEventKind();
                    // Only display events whose info kind is destination are collected; their
                    // coordinate index later becomes the sequence of the matching pass place.
                    if(eventKind == EventKindEnum.EventKind_Display){
                        DIInfo diInfo = event.getDiInfo();
                        DIKindEnum diKindEnum = diInfo.getInfoKind();
                        if(diKindEnum == DIKindEnum.DIKind_Destination){
                            DIDestination infoDIDest = diInfo.getInfoDIDest();
                            int coorIdx = infoDIDest.getTargetPos().getCoorIdx();
                            int destNo = infoDIDest.getDestNo();

                            DestinationInfo dest = new DestinationInfo();
                            dest.destinationNo = destNo;
                            dest.coorIndex = coorIdx;
                            destinationInfoList.add(dest);
                        }
                    }
                }
                // After sorting by destNo, the last, highest-numbered entry is dropped. For
                // example, destNos 2,0,1 sort to 0,1,2 and leave 0,1, which then pair with two
                // passing points. An empty list is left as it is.
                sortDestinations(destinationInfoList);
                if(!destinationInfoList.isEmpty()) {
                    destinationInfoList.remove(destinationInfoList.size() - 1);
                }

                // Traffic time is divided by 60 with integer division, so 125 gives 2 minutes;
                // distance passes through unchanged.
                Route rt = new Route(rginfo.getTraffictime() / 60, rginfo.getDistance());
                //添加红综绿工算法返回数据的confidence
                rt.setTrafficRate(res == null? 0 : res.getConfidence());

                // 1.0 设置数据bytes
                rt.detailBytes = null;
                // summaryBytes keeps the whole decoded buffer, shared by every route of this
                // response. extraBytes and encodedPoints hold the envelope's event and extend
                // data, and both are null when no envelope was read.
                rt.summaryBytes = navigationData;
                rt.extraBytes = eventBytes;
                rt.encodedPoints = extendsData;
                // congestion holds the traffic-light count, and the same lights fill pathPoints
                // further down.
                rt.congestion = rginfo.getTrafficLightCount();
                List<RouteTag> lazyPubRouteTag = rginfo.getTagList();
                if (lazyPubRouteTag != null && lazyPubRouteTag.size() > 0) {
                    // routeTraitName sets routeKey and tollPos sets originPoint; when a key
                    // repeats, the last tag wins.
                    for (RouteTag tag : lazyPubRouteTag) {
                        // 1.1 解析路线特征
                        if (tag.getKey().equals("routeTraitName")) {
                            String traitName = tag.getValue();
                            rt.routeKey = traitName;
                        } else if (tag.getKey().equals("tollPos")) {
                            GeoPoint point = tag.getPos();
                            rt.originPoint = MercatorUtils.fromMercator(
                                    point.getLng(),
                                    point.getLat());
                        }
                    }
                }
                rt.setWayIndex(wayIndex);
                if(rginfo.getStartNavi() != null){
                    rt.setExitName(rginfo.getStartNavi().getSentence());
                    HWLog.log("hw", "RouteStartNaviSentence" + "_" + rt.getExitName());
                }
                if (planParamWrapper != null){
                    rt.setStartPoi(planParamWrapper.from);
                    rt.setEndPoi(planParamWrapper.to);
                }

                // When destination events and passing points differ in count, the places are still
                // added but with sequence -1, and a level-1 log records the mismatch. Otherwise
                // each place takes the coordinate index of the destination at its sorted position.
                if(passPoints.size() != destinationInfoList.size()){
                    String errorMsg = "Data inconsistence of passPoint and passPointIndex";
                    HWLog.logWithLevel(1, "passNodeBug", errorMsg);
                    for (int passIndex = 0; passIndex < passPoints.size(); passIndex++) {
                        RoutePassPlace place = new RoutePassPlace(passPoints.get(passIndex));
                        place.placeId = passIndex;
                        place.sequence = -1;
                        rt.addPassPlace(place, 0, 0);
                    }
                }else {
                    for (int passIndex = 0; passIndex < passPoints.size(); passIndex++) {
                        RoutePassPlace place = new RoutePassPlace(passPoints.get(passIndex));
                        place.placeId = passIndex;
                        place.sequence = destinationInfoList.get(passIndex).coorIndex;
                        rt.addPassPlace(place, 0, 0);
                    }
                }

                // Formats rt.defaultRange into a distance string with DistanceToStringUtil.
                rt.routeLabel = DistanceToStringUtil.formatDistance(rt.defaultRange);

                // 设置渲染点
                if (wayIndex != -1) {
                    HWLog.log("hw", "route parse time:" + rt.defaultTimeMinutes);
                    HWLog.log("hw", "\n\n\n");
                    HWLog.log("hw", "print all point in route start");
                    String sTmp = "Route_" + Long.toString(rginfo.getRouteid()) + "_points:";
                    for (int i = 0; i < rginfo.getCoorCount(); i++) {
                        LatLng point = MercatorUtils.fromMercator(
                                rginfo.getCoor(i).getLng(),
                                rginfo.getCoor(i).getLat());
                        rt.viaPoints.add(point);
                        sTmp = sTmp + "" + point.longitude + "," + point.latitude + ";";
                    }
                    HWLog.log("hw", sTmp);
                    HWLog.log("hw", "print all point in route end");
                    HWLog.log("hw", "\n\n\n");
                    HWLog.log("mul", "Route_" + Long.toString(rginfo.getRouteid()) + "_MarkerSectionCount:" + rginfo.getMarkerSectionCount());
                } else {
                    for (int i = 0; i < rginfo.getCoorCount(); i++) {
                        LatLng point = MercatorUtils.fromMercator(
                                rginfo.getCoor(i).getLng(),
                                rginfo.getCoor(i).getLat());
                        rt.viaPoints.add(point);
                    }
                }

                // sections is cleared before refill. Each road name spans the coordinate indices
                // of its begin and end positions and is stored as bytes from
                // MapSerializeUtil.stringToBytesEndNull.
                rt.sections.clear();
                for (int section = 0; section < rginfo.getRoadNameCount(); section++) {
                    RouteSectionWithName sec = new RouteSectionWithName();
                    RouteRoadName roadName = rginfo.getRoadName(section);
                    byte[] temp = MapSerializeUtil.stringToBytesEndNull(roadName.getName());
                    sec.roadName = temp;
                    sec.startNum = roadName.getBeginPos().getCoorIdx();
                    sec.endNum = roadName.getEndPos().getCoorIdx();
                    rt.sections.add(sec);
                }

                rt.sectionSet.clear();
                // Fishbone links whose road name is null or empty are skipped; the kept ones carry
                // no coordinate range, so start and end are both 0.
                for (int section = 0; section < rginfo.getFishboneCount(); section++) {
                    RouteSectionWithName sec = new RouteSectionWithName();
                    LinkBrief linkBrief = rginfo.getFishbone(section);
                    if (linkBrief.getRoadName() != null && linkBrief.getRoadName().length() > 0) {
                        sec.roadName = MapSerializeUtil.stringToBytesEndNull(linkBrief.getRoadName());
                        sec.startNum = 0;
                        sec.endNum = 0;
                        rt.sectionSet.add(sec);
                    }
                }


                for (int rginfoIndex = 0; rginfoIndex < rginfo.getTrafficLightCount(); rginfoIndex++) {
                    MapRoutePoint rp = rginfo.getTrafficLight(rginfoIndex);
                    rt.pathPoints.add(toLatLng(rp));
                }
                // The route id string is the source tag that NavigationTrafficParserJson reads
                // back as routeSummary.
                rt.setSourceTag(Long.toString(rginfo.getRouteid()));

                rt.routeId = rginfo.getArgs();

                RouteTrafficInfo traffic = rginfo.getTrafficInfo();
                // Each traffic line adds three ints to indexList in the order status, begin index,
                // end index, so n lines give 3n entries. The status fields are reused for other
                // data: direction holds the color, length and eventType hold the status number,
                // and congestion and level hold the begin and end shape offsets.
                for (int tmp = 0; tmp < traffic.getLineStatusCount(); tmp++) {
                    TrafficStatusLine linestatus = traffic.getLineStatus(tmp);
                    rt.indexList.add(Integer.valueOf(linestatus.getStatus().getNumber()));
                    rt.indexList.add(Integer.valueOf(linestatus.getBeginPos().getCoorIdx()));
                    rt.indexList.add(Integer.valueOf(linestatus.getEndPos().getCoorIdx()));
                    RouteGuidanceTrafficStatus info = new RouteGuidanceTrafficStatus();
                    info.direction = linestatus.getColor();
                    info.length = linestatus.getStatus().getNumber();
                    // shapeType 1 makes validateTrafficStatuses reject a segment that starts
                    // before the previous one ends.
                    info.shapeType = 1;
                    info.eventType = linestatus.getStatus().getNumber();
                    info.coorStart = linestatus.getBeginPos().getCoorIdx();
                    info.congestion = linestatus.getBeginPos().getShapeOffset();
                    info.coorEnd = linestatus.getEndPos().getCoorIdx();
                    info.level = linestatus.getEndPos().getShapeOffset();
                    info.startPos = MercatorUtils.fromMercator(
                            linestatus.getBeginPos().getGeoPoint().getLng(),
                            linestatus.getBeginPos().getGeoPoint().getLat());
                    info.endPos = MercatorUtils.fromMercator(
                            linestatus.getEndPos().getGeoPoint().getLng(),
                            linestatus.getEndPos().getGeoPoint().getLat());
                    rt.trafficStatuses.add(info);
                }

                rt.mode = 0;
                // mode follows the envelope result code; routes decoded from a raw buffer keep 0.
                if (res != null) {
                    rt.mode = routeSearchResult.resultType;
                }

                rt.createTime = createTime;

                // The ETA comparison runs only for the first entry, only when the absolute
                // wayIndex is 5, more than one entry exists, and the entry has tags.
                if (index == 0 && Math.abs(wayIndex) == 5 &&
                     routeGuidanceinfos.getRginfoList().size() > 1 &&
                     rginfo.getTagList() != null && rginfo.getTagCount() > 0) {
                    long originETA = 0;
                    long dynamicETA = 0;
                    // This loop reads routeTraitName and tollPos again and also puts KeyRoadName
                    // into the nav description. A non-numeric ETA tag value makes Long.valueOf
                    // throw NumberFormatException, which leaves the method.
                    for (int i = 0; i < rginfo.getTagCount(); i++) {
                        if (rginfo.getTag(i) != null && rginfo.getTag(i).getKey() != null) {
                            if (rginfo.getTag(i).getKey().equals("originRouteETA")) {
                                originETA = Long.valueOf(rginfo.getTag(i).getValue());
                                HWLog.log("hw", "originRouteETA = " + originETA);
                            } else if (rginfo.getTag(i).getKey().equals("dynamicRouteETA")) {
                                dynamicETA = Long.valueOf(rginfo.getTag(i).getValue());
                                HWLog.log("hw", "dynamicRouteETA = " + dynamicETA);
                            } else if (rginfo.getTag(i).getKey().equals("KeyRoadName")) {
                                String value = rginfo.getTag(i).getValue();
                                rt.setNavDesc(value);
                                HWLog.log("hw", "KeyRoadName = " + value);
                                HWLog.log("json", "KeyRoadName = " + value);
                            }else if (rginfo.getTag(i).getKey().equals("routeTraitName")) {
                                String traitName = rginfo.getTag(i).getValue();
                                rt.routeKey = traitName;
                            } else if (rginfo.getTag(i).getKey().equals("tollPos")) {
                                GeoPoint point = rginfo.getTag(i).getPos();
                                rt.originPoint = MercatorUtils.fromMercator(
                                        point.getLng(),
                                        point.getLat());
                            }
                        }
                    }
                    // timestamp is the ETA difference, so origin 1200 and dynamic 900 give 300; a
                    // missing tag counts as 0.
                    rt.timestamp = originETA - dynamicETA;
                    HWLog.log("navdev", "originETA=" + originETA + " - dynamicETA=" + dynamicETA + "---rt.dynamicETA=" + rt.timestamp);
                }
                routes.add(rt);
            }

        }

        // resultKind 2 is set whether or not any route was decoded.
        routeSearchResult.resultKind = 2;
        routeSearchResult.routes = routes;
        return routeSearchResult;
    }

    /**
     * Destination number and coordinate index taken from one destination display event.
     */
    public static class DestinationInfo {
        public int destinationNo;
        public int coorIndex;
    }

    /**
     * A null list is ignored; Collections.sort is stable, so entries with equal destNo keep their
     * event order.
     */
    public static void sortDestinations(List<DestinationInfo> destinationInfoList){
        if (destinationInfoList != null){
            Collections.sort(destinationInfoList, destinationComparator);
        }
    }
}
