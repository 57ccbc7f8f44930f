/*
 * Fetches a passenger route from the server. A PassengerRouteReq is checked and encoded as a
 * protobuf RouteReq, posted asynchronously, and the RouteRes reply becomes a list holding one
 * NavigationPlanDescriptor. Every outcome, success or error, reaches the caller through
 * OnNavigationPlanListener.onPlanFinished, and onBeginToSearch is called just before the post.
 */
package com.didi.hawiinav.outer.navigation;

import android.text.TextUtils;

import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.constant.NavUrls;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;

import java.util.ArrayList;

import order_route_api_proto.Basic;
import order_route_api_proto.RouteService;

public class RoutePlanner {

    /**
     * Same result as buildPlanDescriptors, returned as a raw list.
     */
    public static ArrayList toPlanDescriptors(RouteService.RouteRes routeRes) {
        return buildPlanDescriptors(routeRes);
    }

    /**
     * Returns null without building anything when the request, either endpoint, either endpoint
     * name or the user id is missing or empty; requestPassengerRoute then reports a failed plan.
     */
    public static byte[] encodeRouteRequest(PassengerRouteReq req) {
        if (req == null || (req.getOrigin() == null) || (req.getDestination() == null)
                || TextUtils.isEmpty(req.getOrigin().getName()) || TextUtils.isEmpty(req.getDestination().getName())
                || TextUtils.isEmpty(req.getUserId())) {
            return null;
        }
        RouteService.RouteReq.Builder builder = RouteService.RouteReq.newBuilder();
        Basic.DoublePoint.Builder startBuilder = Basic.DoublePoint.newBuilder();

        startBuilder.setLat(req.getOrigin().getLatitude());
        startBuilder.setLng(req.getOrigin().getLongitude());
        startBuilder.setName(req.getOrigin().getName());
        // TextUtils.isEmpty covers both null and "", and protobuf setters throw on null, so each
        // absent optional string is sent as "".
        if (TextUtils.isEmpty(req.getOrigin().getUid())) {
            startBuilder.setUID("");
        } else {
            startBuilder.setUID(req.getOrigin().getUid());
        }
        if (TextUtils.isEmpty(req.getOrigin().getChooseFlag())) {
            startBuilder.setChooseFlag("");
        } else {
            startBuilder.setChooseFlag(req.getOrigin().getChooseFlag());
        }
        builder.setStartPoint(startBuilder.build());

        Basic.DoublePoint.Builder destBuilder = Basic.DoublePoint.newBuilder();
        destBuilder.setLat(req.getDestination().getLatitude());
        destBuilder.setLng(req.getDestination().getLongitude());
        destBuilder.setName(req.getDestination().getName());
        if (TextUtils.isEmpty(req.getDestination().getUid())) {
            destBuilder.setUID("");
        } else {
            destBuilder.setUID(req.getDestination().getUid());
        }
        if (TextUtils.isEmpty(req.getDestination().getChooseFlag())) {
            destBuilder.setChooseFlag("");
        } else {
            destBuilder.setChooseFlag(req.getDestination().getChooseFlag());
        }
        builder.setDestPoint(destBuilder.build());

        if (TextUtils.isEmpty(req.getOrderId())) {
            builder.setOrderId("");
        } else {
            builder.setOrderId(req.getOrderId());
        }

        // Source getters and target setters are paired as written: request time to driver id,
        // route type to biz type, pass type to order stage, car type to caller id, user id to
        // token, deadline to passenger id, prefer-highway to need-traffic, and extra info to
        // passenger phone.
        builder.setDriverId(req.getRequestTime());
        builder.setBizType(req.getRouteType());
        builder.setOrderStage(req.getPassType());

        if (TextUtils.isEmpty(req.getCarType())) {
            builder.setCallerId("");
        } else {
            builder.setCallerId(req.getCarType());
        }

        builder.setToken(req.getUserId());
        // The timestamp is taken at encoding time, not when the post is sent.
        builder.setTimestamp(HWSystem.currentTime());
        builder.setMapType("didi");
        builder.setPassengerId(req.getDeadline());
        builder.setNeedTraffic(req.isPreferHighway());
        builder.setPsgPhone(req.getExtraInfo());

        // An expire time of 0 leaves expected route id unset.
        if (req.getExpireTime() != 0) {
            builder.setExpectedRouteId(req.getExpireTime());
        }

        return builder.build().toByteArray();
    }

    /**
     * Returns null for a null response. Otherwise builds one Route from eta and distance, tags it
     * with the route id as text and copies ret into mode; the geo points become viaPoints in reply
     * order.
     */
    public static ArrayList<NavigationPlanDescriptor> buildPlanDescriptors(RouteService.RouteRes routeRes) {
        if (routeRes == null || routeRes.getGeoList() == null) {
            return null;
        }

        Route route = new Route(routeRes.getEta(), routeRes.getDistance());
        route.setSourceTag(String.valueOf(routeRes.getRouteId()));
        route.mode = routeRes.getRet();

        for (int pointCounter = 0; pointCounter < routeRes.getGeoCount(); ++pointCounter) {
            Basic.DoublePoint doublePoint = routeRes.getGeo(pointCounter);
            LatLng geoPoint = new LatLng(doublePoint.getLat(), doublePoint.getLng());
            route.viaPoints.add(geoPoint);
        }

        // Each traffic item adds one status record and three ints to indexList: status, start
        // index, end index. For example, two items give the six entries [s0, a0, b0, s1, a1, b1].
        // With no items, both lists stay empty.
        if (routeRes.getTrafficList() != null && routeRes.getTrafficCount() > 0) {
            for (int trafficCounter = 0; trafficCounter < routeRes.getTrafficCount(); ++trafficCounter) {
                Basic.TrafficItem item = routeRes.getTraffic(trafficCounter);
                RouteGuidanceTrafficStatus routeTrafficStatusLine = new RouteGuidanceTrafficStatus();

                routeTrafficStatusLine.eventType = item.getStatus();
                routeTrafficStatusLine.startPos = new LatLng(item.getStartPoint().getLat(), item.getStartPoint().getLng());
                routeTrafficStatusLine.endPos = new LatLng(item.getEndPoint().getLat(), item.getEndPoint().getLng());
                routeTrafficStatusLine.coorStart = item.getStartIndex();
                routeTrafficStatusLine.coorEnd = item.getEndIndex();

                route.trafficStatuses.add(routeTrafficStatusLine);
                route.indexList.add(routeTrafficStatusLine.eventType);
                route.indexList.add(routeTrafficStatusLine.coorStart);
                route.indexList.add(routeTrafficStatusLine.coorEnd);
            }
        }

        // The list always holds exactly one descriptor.
        ArrayList<NavigationPlanDescriptor> navigationPlanDescriptors = new ArrayList<>();
        navigationPlanDescriptors.add(new NavigationPlanDescriptor_V2(route));

        return navigationPlanDescriptors;
    }

    /**
     * planListener must be non-null, because the encoding-failure path calls it unguarded and
     * returns before any network call.
     */
    public static void requestPassengerRoute(PassengerRouteReq req, final NavigationWrapper.OnNavigationPlanListener planListener) {
        final byte[] requestData = encodeRouteRequest(req);
        if (requestData == null) {
            planListener.onPlanFinished(null, "getReqData return null", null);
            return;
        }

        String url = NavUrls.DidiPassengerRouteUrl;
        planListener.onBeginToSearch();
        // On success the body is parsed. A parse error, or any exception thrown by the listener
        // inside the try, is caught and reported with e.toString() as the message. A network
        // failure reports the error code as text, and a successful plan carries an empty message.
        AsyncNetUtils.doPost(url, requestData, new AsyncNetUtils.Callback() {
            @Override
            public void onSuccess(byte[] result) {
                try {
                    RouteService.RouteRes routeRes = RouteService.RouteRes.parseFrom(result);
                    if (planListener != null) {
                        planListener.onPlanFinished(toPlanDescriptors(routeRes), "", null);
                    }
                } catch (Exception e) {
                    if (planListener != null) {
                        planListener.onPlanFinished(null, e.toString(), null);
                    }
                }
            }

            @Override
            public void onFailed(int error, Exception e) {
                if (planListener != null) {
                    planListener.onPlanFinished(null, "" + error, null);
                }
            }
        });
    }
}
