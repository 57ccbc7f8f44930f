package com.didi.hawiinav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.pb.navi_api_proto.MapNaviReq;
import com.didi.hawiinav.v2.request.ParallelRouteRequester;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.planner.NaviPlanner;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** A route planned through the program: the planner, its requester, the route server's answer. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavRouteTest {

    private HttpServer server;
    private final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<>());
    private final List<String> retries = Collections.synchronizedList(new ArrayList<>());
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private int status;
    private final CountDownLatch answer = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            bodies.add(body.toByteArray());
            if (exchange.getRequestURI().getPath().equals("/slow")) {
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            retries.add(String.valueOf(exchange.getRequestHeaders().getFirst("DidiMap-Retry")));
            byte[] answer = {1, 2, 3};
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private NaviPlanner planner() {
        NaviPoi start = new NaviPoi();
        start.point = new LatLng(39.90, 116.40);
        start.name = "start";
        NaviPoi end = new NaviPoi();
        end.point = new LatLng(39.95, 116.45);
        end.name = "end";
        DriverParams driver = new DriverParams("ticket", "key", "user", "1.0", "1", 0, 9, "", "");
        NaviPlanner planner = new NaviPlanner(driver, start, end, null, "trip-1", 2,
                new INaviWrapper.OnNavigationPlanListener() {
                    public void onBeginToSearch() {
                        events.add("begin");
                    }

                    public void onFinishToSearch(SearchRouteResultWrapper wrapper) {
                        events.add("finish " + wrapper.getErrorCode() + " " + wrapper.getRoutes());
                    }

                    public void onRetryFail() {
                        events.add("retry failed");
                    }
                });
        planner.requester.requestUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/route";
        return planner;
    }

    /** Runs the main looper (moving its clock on by step) until the listener has heard count events. */
    private void runUntil(int count, Duration step) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
    }

    @Test
    public void plannedRouteIsAskedOfTheServerAndRetriedUntilCancelled() throws Exception {
        status = 200;
        NaviPlanner planner = planner();
        planner.execute();
        runUntil(2, Duration.ZERO);
        // No engine reads the answer (stand-in), so the search ends with its failure code and no route.
        assertEquals("[begin, finish -1 []]", events.toString());
        MapNaviReq request = new Wire().parseFrom(bodies.get(0), MapNaviReq.class);
        assertEquals(39.90f, request.routeInfo.startPoint.lat, 1e-4f);
        assertEquals(116.45f, request.routeInfo.endPoint.lng, 1e-4f);
        assertEquals("trip-1", request.routeInfo.tripId);

        // The code is retryable: the search is asked again after 5 s, marked as a retry.
        runUntil(3, Duration.ofSeconds(5));
        assertEquals("[null, 1]", retries.toString());
        assertEquals(new Wire().parseFrom(bodies.get(0), MapNaviReq.class).sessionInfo.seq + 1,
                (long) new Wire().parseFrom(bodies.get(1), MapNaviReq.class).sessionInfo.seq);

        planner.cancel();
        runUntil(4, Duration.ZERO);
        assertEquals("finish 90000 null", events.get(3));
    }

    @Test
    public void failingServerIsRetriedTenTimesThenTheSearchFails() throws Exception {
        status = 500;
        planner().execute();
        runUntil(3, Duration.ofSeconds(30));
        assertEquals("[begin, finish 90001 null, retry failed]", events.toString());
        assertEquals(11, bodies.size());
        assertTrue(retries.subList(1, 11).stream().allMatch("1"::equals));
    }

    @Test
    public void parallelRoadSearchTimesOutOnceAndDropsTheLateAnswer() throws Exception {
        status = 200;
        DriverParams driver = new DriverParams("ticket", "key", "user", "1.0", "1", 0, 9, "", "");
        NaviPoi start = new NaviPoi();
        start.point = new LatLng(39.90, 116.40);
        NaviPoi end = new NaviPoi();
        end.point = new LatLng(39.95, 116.45);
        ParallelRouteRequester requester = new ParallelRouteRequester(driver,
                new com.didi.hawiinav.v2.request.params.NaviParams(start, end, null),
                new INaviWrapper.OnNavigationLostListenerEmptyImpl() {
                    public void onBeginToSearch(int searchType) {
                        events.add("lost begin");
                    }

                    public void onFinishRouteSearch(ArrayList<NavigationPlanDescriptor> planList, String code) {
                        events.add("lost finish " + code);
                    }
                });
        requester.setRequestStateListener(new INaviWrapper.OnNavigationRequestStateListener() {
            public void onRequestSent(@NonNull NavigationStateWrapper state) {
                events.add("sent " + state.getType());
            }

            public void onRequestSucceeded(@NonNull NavigationStateWrapper state) {
                events.add("succeeded");
            }

            public void onRequestFailed(@NonNull NavigationStateWrapper state) {
                events.add("failed " + state.getType());
            }

            public void onRequestCanceled(@NonNull NavigationStateWrapper state) {
                events.add("canceled");
            }
        });
        requester.setMode(3);
        requester.requestUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow";
        requester.start();
        runUntil(2, Duration.ZERO);
        assertEquals("[sent 3, lost begin]", events.toString());
        // No answer within 5 s: one timeout (a failed request by default) and the lost listener told 90004.
        runUntil(4, Duration.ofSeconds(5));
        assertEquals("[sent 3, lost begin, failed 3, lost finish 90004]", events.toString());
        // The late answer reaches neither listener.
        answer.countDown();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(4, events.size());
    }
}
