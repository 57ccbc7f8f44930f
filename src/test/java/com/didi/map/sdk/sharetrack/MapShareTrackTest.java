package com.didi.map.sdk.sharetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.passenger.RouteMsg;
import com.didi.map.sdk.sharetrack.callback.CheckDistanceCallback;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.external.INaviRouteProvider;
import com.didi.map.sdk.sharetrack.external.NaviFactory;
import com.didi.map.sdk.sharetrack.soso.DDNaviRouteProviderImpl;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/** Share-track's route provider against a local order route server. */
@RunWith(RobolectricTestRunner.class)
public class MapShareTrackTest {

    private HttpServer server;
    private final List<byte[]> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile int ret;
    private final Object factoryProvider = ReflectionHelpers.getStaticField(NaviFactory.class, "instance");

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                in.transferTo(body);
            }
            requests.add(body.toByteArray());
            byte[] answer = new MapPassengeOrderRouteRes.Builder().ret(ret).distance(1234)
                    .naviMsgs(Collections.singletonList(new RouteMsg.Builder().type(1).msgStr("1.2 km to go").build()))
                    .build().toByteArray();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("map.host.orderroute", "http://127.0.0.1:" + server.getAddress().getPort() + "/orderroute/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("map.host.orderroute");
        ReflectionHelpers.setStaticField(NaviFactory.class, "instance", factoryProvider);
    }

    private static INaviRouteProvider.NaviOption option() {
        INaviRouteProvider.NaviOption option = new INaviRouteProvider.NaviOption();
        option.driverId = 7;
        option.driverTicket = "ticket";
        option.destination = new LatLng(39.9, 116.4);
        option.info = new OrderInfo();
        option.info.orderId = "order-1";
        option.info.orderStage = 3;
        return option;
    }

    /** What the distance callback hears for the option. */
    private static String distanceOf(INaviRouteProvider provider, INaviRouteProvider.NaviOption option)
            throws InterruptedException {
        final List<String> heard = new ArrayList<>();
        provider.requestNaviRouteDistance(option, new CheckDistanceCallback() {
            public void checkDistance(int distance) {
                heard.add("distance " + distance);
            }

            public void onFailure() {
                heard.add("failure");
            }
        });
        for (int i = 0; i < 300 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.toString();
    }

    @Test
    public void orderRouteDistanceAndVoiceTextComeFromTheRouteServer() throws Exception {
        INaviRouteProvider provider = NaviFactory.getNaviRouteProvider(RuntimeEnvironment.getApplication());
        INaviRouteProvider.NaviOption option = option();
        assertEquals("[distance 1234]", distanceOf(provider, option));
        PassengerOrderRouteReq request = new Wire().parseFrom(requests.get(0), PassengerOrderRouteReq.class);
        assertEquals("order-1", request.orderId);
        assertEquals("ticket", request.token);
        assertEquals(7L, (long) request.driverId);
        // before the trip the destination is the pick-up point
        assertEquals(39.9f, request.pickupEndPoint.lat, 0f);
        assertNull(request.orderEndPoint);

        provider.reqestNaviRoute(option);
        for (int i = 0; i < 300 && provider.getNavigationTTS() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("1.2 km to go", provider.getNavigationTTS());
    }

    @Test
    public void refusedRouteIsAFailureWithNoVoiceText() throws Exception {
        ret = 1;
        DDNaviRouteProviderImpl provider = new DDNaviRouteProviderImpl(RuntimeEnvironment.getApplication());
        assertEquals("[failure]", distanceOf(provider, option()));
        provider.reqestNaviRoute(option());
        // the provider's requests run one after another: once this one is heard, the voice request is done
        assertEquals("[failure]", distanceOf(provider, option()));
        assertEquals(3, requests.size());
        assertNull(provider.getNavigationTTS());
    }
}
