package com.didi.hawiinav.outer.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.route.data.Route;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import order_route_api_proto.Basic;
import order_route_api_proto.RouteService;

/** The route model's traffic sources (NaviModel over Trafficer) and the passenger route planner. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavNaviModelTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private NaviModel model;

    @After
    public void tearDown() {
        if (model != null) {
            model.trafficer.stopAll();
            model.destroy();
        }
    }

    @Test
    public void silentTrafficPushAbandonsTheTrafficUntilTheNextPush() {
        model = new NaviModel(new NavigationWrapper_V2(context), new NavigationManager(context, null));
        final List<String> pushed = new ArrayList<>();
        model.setTrafficForPushListener(new NavigationWrapper.OnTrafficForPushListener() {
            @Override
            public boolean onTrafficPush(long timestamp, byte[] pushData) {
                pushed.add(timestamp + ":" + pushData.length);
                return true;
            }
        });
        TrafficPush push = (TrafficPush) model.trafficer.pushTraffic;
        push.enable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertFalse(model.trafficAbandoned);
        // The fifteenth second with no push: the push source gives up and the model falls back to pulling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(model.trafficAbandoned);
        assertFalse(push.posted);

        // The next push reaches the page's listener and takes pushed traffic again.
        push.callback.onPush(7L, new byte[3]);
        assertEquals("[7:3]", pushed.toString());
        assertFalse(model.trafficAbandoned);
    }

    @Test
    public void shortLivedTrafficTurnsThePullOffAndAsksAgainAfterTwoMinutes() throws Exception {
        final List<String> asked = new ArrayList<>();
        NavigationManager manager = new NavigationManager(context, null) {
            @Override
            public long getCurrentRouteId() {
                return 42L;
            }
        };
        model = new NaviModel(new NavigationWrapper_V2(context), manager) {
            @Override
            public NavigationData parseNavigationData(String routeId, boolean hasTraffic,
                                                      HashMap<Long, NavAttachedPoint> points, boolean isMJOScene) {
                asked.add(routeId);
                NavigationData data = new NavigationData();
                data.status = 3000;
                return data;
            }
        };
        TrafficPull pull = (TrafficPull) model.trafficer.pullTraffic;
        pull.enabled = true;
        model.setTrafficStreaming(true);
        for (int i = 0; i < 200 && asked.size() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("[42]", asked.toString());
        // Valid short-lived data turns the pull off; its 3 s expiry counts as two minutes.
        assertFalse(pull.enabled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        Thread.sleep(50);
        assertEquals(1, asked.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 200 && asked.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(2, asked.size());
    }

    @Test
    public void passengerRouteRequestCarriesBothEndsAndTheAnswerBecomesARoute() throws Exception {
        PassengerRouteReq req = new PassengerRouteReq(new PassengerRouteReq.Builder());
        req.origin = new PassengerRouteReq.DoublePoint();
        req.origin.setName("home");
        req.origin.setLatitude(39.9f);
        req.origin.uid = "p1";
        req.destination = new PassengerRouteReq.DoublePoint();
        req.destination.setName("work");
        req.destination.setLongitude(116.4f);
        req.userId = "token-1";
        RouteService.RouteReq sent = new Wire().parseFrom(RoutePlanner.encodeRouteRequest(req), RouteService.RouteReq.class);
        assertEquals("p1", sent.startPoint.UID);
        assertEquals("", sent.destPoint.UID);
        assertEquals(116.4f, sent.destPoint.lng, 1e-4f);
        assertEquals("token-1", sent.token);
        assertNull(sent.expectedRouteId);

        RouteService.RouteRes.Builder answer = new RouteService.RouteRes.Builder();
        answer.routeId = 77L;
        answer.eta = 12;
        answer.geo = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Basic.DoublePoint.Builder point = Basic.DoublePoint.newBuilder();
            answer.geo.add(point.setLat(39.9f + i / 100f).setLng(116.4f).build());
        }
        Basic.TrafficItem.Builder jam = new Basic.TrafficItem.Builder();
        jam.status = 2;
        jam.startIndex = 1;
        jam.endIndex = 2;
        answer.traffic = new ArrayList<>();
        answer.traffic.add(jam.build());
        RouteService.RouteRes res = RouteService.RouteRes.parseFrom(answer.build().toByteArray());
        List<NavigationPlanDescriptor> plans = RoutePlanner.toPlanDescriptors(res);
        Route route = ((NavigationPlanDescriptor_V2) plans.get(0)).route;
        assertEquals("77", route.getSourceTag());
        assertEquals(3, route.viaPoints.size());
        RouteGuidanceTrafficStatus status = route.trafficStatuses.get(0);
        assertEquals(2, status.eventType);
        assertEquals("[2, 1, 2]", route.indexList.toString());
    }

    @Test
    public void passengerRouteWithoutAUserIsNotRequested() {
        final List<String> finished = new ArrayList<>();
        PassengerRouteReq req = new PassengerRouteReq(new PassengerRouteReq.Builder());
        RoutePlanner.requestPassengerRoute(req, new NavigationWrapper.OnNavigationPlanListener() {
            @Override
            public void onBeginToSearch() {
                finished.add("begin");
            }

            @Override
            public void onPlanFinished(ArrayList<NavigationPlanDescriptor> result, String code, String gcj) {
                finished.add(result + " " + code);
            }

            @Override
            public void onRetryFail() {
            }
        });
        assertEquals("[null getReqData return null]", finished.toString());
    }
}
