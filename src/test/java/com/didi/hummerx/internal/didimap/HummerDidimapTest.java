package com.didi.hummerx.internal.didimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.DiDiMapProvider;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.render.utility.DPUtil;
import com.didi.hummerx.internal.didimap.anim.HMXIMarkerAnimation;
import com.didi.hummerx.internal.didimap.anim.HMXIMarkerAnimation$$Invoker;
import com.didi.hummerx.internal.didimap.anim.WaterRippleAnimation;
import com.didi.hummerx.internal.didimap.component.route.DMKDJRouteComResponse;
import com.didi.hummerx.internal.didimap.component.route.HMXIRouteCom$$Invoker;
import com.didi.hummerx.internal.didimap.core.HummerObjId;
import com.didi.hummerx.internal.didimap.line.HMXIMapPolyline;
import com.didi.hummerx.internal.didimap.line.HMXIMapPolyline$$Invoker;
import com.didi.hummerx.internal.didimap.location.MyLocationMarker;
import com.didi.hummerx.internal.didimap.marker.HMXIMapMarker;
import com.didi.hummerx.internal.didimap.marker.HMXIMapMarker$$Invoker;
import com.didi.map.outer.model.Polyline;
import com.didi.hummer.register.HummerRegister$$hummerx_internal_didimap;
import com.didi.hummerx.internal.didimap.component.sctx.EtaModel;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushOption;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.travel.psnger.common.push.PushManager;
import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okio.ByteString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** hummerx's script map layer on the didi map: markers, polylines, the user's location, marker animations, the water ripple, the route component and the sync trip. */
@RunWith(RobolectricTestRunner.class)
public class HummerDidimapTest {

    private Activity activity;
    private HummerContext context;
    private Map map;
    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    @After
    public void tearDown() {
        // destroys what script made (the sync trips' push listeners, the route and map views)
        context.releaseJSContext();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HummerSDK.init(activity.getApplication());
        context = new HummerContext(new HummerLayout(activity), "test");
        map = new Map(activity, new DiDiMapProvider().createMapDelegate(activity, false));
        map.getView().layout(0, 0, 1000, 1000);
    }

    private com.didi.map.outer.model.Marker drawn(Marker marker) {
        return (com.didi.map.outer.model.Marker) marker.getElement();
    }

    @Test
    public void scriptAnimationMovesTheMarkerAndSaysWhenItEnds() {
        context.registerInvoker(new HMXIMarkerAnimation$$Invoker());
        HMXIMarkerAnimation anim = (HMXIMarkerAnimation) context.invoke("HMXIMarkerAnimation", 1, "constructor", "position");
        context.invoke("HMXIMarkerAnimation", 1, "setValue", "{\"x\":10,\"y\":20}");
        context.invoke("HMXIMarkerAnimation", 1, "setDuration", 0.2);
        List<Object> ended = new ArrayList<>();
        context.invoke("HMXIMarkerAnimation", 1, "on", "end", new LocalJSCallback(p -> ended.add("end")));
        Marker marker = map.addMarker(new MarkerOptions().setPosition(new LatLng(30, 120)));

        anim.startAnimation(marker);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        PointF offset = drawn(marker).getOffset();
        assertEquals(DPUtil.a(activity, 10f), offset.x, 0.01);
        assertEquals(DPUtil.a(activity, 20f), offset.y, 0.01);
        assertEquals(List.of("end"), ended);
    }

    @Test
    public void rippleGrowsTwoRingsAtTheSpotOnceUntilStopped() {
        WaterRippleAnimation ripple = new WaterRippleAnimation(map, new LatLng(30, 120), WaterRippleAnimation.RED, false);
        ripple.startAnimation();
        ripple.startAnimation();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        List<IMapElement> rings = map.getElementsByTag(null);
        assertEquals(2, rings.size());
        assertEquals(30, drawn((Marker) rings.get(0)).getPosition().latitude, 0);
        assertTrue(drawn((Marker) rings.get(0)).getScale().x > 0);

        ripple.stopAnimation();
        assertFalse(ripple.isRunning());
        assertTrue(map.getElementsByTag(null).isEmpty());
    }

    @Test
    public void scriptMarkerIsDrawnWhereScriptPutsIt() {
        context.registerInvoker(new HMXIMapMarker$$Invoker());
        context.invoke("HMXIMapMarker", 2, "constructor", "car", "djmap_icon_dj_car");
        context.invoke("HMXIMapMarker", 2, "setLocation", "{\"lat\":30,\"lng\":120}");
        context.invoke("HMXIMapMarker", 2, "setOffSet", "{\"x\":4,\"y\":8}");
        HMXIMapMarker car = new HummerObjId(2).toHummerObject(context);

        car.showMarker(map, null);

        com.didi.map.outer.model.Marker drawn = drawn((Marker) car.getMapElement());
        assertEquals(30, drawn.getPosition().latitude, 0);
        assertTrue(drawn.isClickable());
        assertTrue(drawn.isDraggable());
        assertEquals(DPUtil.a(activity, 8f), drawn.getOffset().y, 0.01);
        assertFalse(drawn.isInfoWindowEnable());

        context.invoke("HMXIMapMarker", 2, "setEnable", false);
        assertFalse(((Marker) car.getMapElement()).getOptions().isDraggable());
    }

    @Test
    public void scriptPolylineIsDrawnAndErasedBehindTheGivenPoint() {
        context.registerInvoker(new HMXIMapPolyline$$Invoker());
        context.invoke("HMXIMapPolyline", 3, "constructor", "route");
        context.invoke("HMXIMapPolyline", 3, "setPoints", "[{\"lat\":30,\"lng\":120},{\"lat\":30.1,\"lng\":120.1},{\"lat\":30.2,\"lng\":120.2}]");
        HMXIMapPolyline route = new HummerObjId(3).toMaPolyline(context);
        route.showLine(map, null);
        Polyline drawn = (Polyline) route.getMapElement().getElement();
        assertEquals(3, drawn.getPoints().size());

        assertEquals(false, context.invoke("HMXIMapPolyline", 3, "insertPoint", 0));
        assertFalse(drawn.isNaviRouteLineErase());
        assertEquals(true, context.invoke("HMXIMapPolyline", 3, "insertPoint", 2));
        assertTrue(drawn.isNaviRouteLineErase());
    }

    @Test
    public void locationArrowStandsAtTheFixAndTurnsOnlyOnceItHasOne() {
        MyLocationMarker me = new MyLocationMarker(activity, map);
        assertFalse(me.updateArrowRotateAngle(45));

        me.updatePosition(new LatLng(30, 120), 50);
        Marker arrow = (Marker) map.getElementsByTag(MyLocationMarker.MAP_LOCATION_TAG).get(0);
        assertEquals(120, drawn(arrow).getPosition().longitude, 0);
        assertTrue(me.updateArrowRotateAngle(90));
        assertEquals(90, drawn(arrow).getRotateAngle(), 0);
    }

    @Test
    public void scriptMapViewIsReadyCentresAndShowsScriptMarkersOnly() {
        context.registerInvoker(new HMXIDiDiMapView$$Invoker());
        context.registerInvoker(new HMXIMapMarker$$Invoker());
        context.invoke("HMXIDiDiMapView", 5, "constructor");
        ShadowLooper.idleMainLooper();
        List<Object> calls = new ArrayList<>();
        context.invoke("HMXIDiDiMapView", 5, "setMapReadyCallback", new LocalJSCallback(p -> calls.add("ready")));
        context.invoke("HMXIDiDiMapView", 5, "setCenter", "{\"lat\":30,\"lng\":120}");
        assertEquals(120, ((com.didi.hummerx.internal.didimap.core.Location) context.invoke("HMXIDiDiMapView", 5, "getCenter")).lng, 1e-6);

        context.invoke("HMXIMapMarker", 6, "constructor", "car", "djmap_icon_dj_car");
        context.invoke("HMXIMapMarker", 6, "setLocation", "{\"lat\":30,\"lng\":120}");
        context.invoke("HMXIDiDiMapView", 5, "addMarker", 6, null, null);
        assertTrue(((HMXIMapMarker) new HummerObjId(6).toHummerObject(context)).getMapElement() != null);

        context.invoke("HMXIDiDiMapView", 5, "addMarker", 5, null, new LocalJSCallback(p -> calls.add(p[1])));
        assertEquals(List.of("ready", 1), calls);
    }

    @Test
    public void scriptPaddingSetBeforeTheMapIsReadyReachesTheMap() {
        context.registerInvoker(new HMXIDiDiMapView$$Invoker());
        context.invoke("HMXIDiDiMapView", 5, "constructor");
        context.invoke("HMXIDiDiMapView", 5, "setPadding", "{\"left\":10,\"top\":20,\"right\":30,\"bottom\":40}");
        ShadowLooper.idleMainLooper();

        com.didi.hummerx.internal.didimap.core.Padding padding =
                (com.didi.hummerx.internal.didimap.core.Padding) context.invoke("HMXIDiDiMapView", 5, "getPadding");
        assertEquals(20, ((Number) padding.top).floatValue(), 0.5);
        assertEquals(40, ((Number) padding.bottom).floatValue(), 0.5);
    }

    @Test
    public void routeComponentAsksTheRouteServerForTheRouteAndTellsScriptItFailed() throws Exception {
        context.registerInvoker(new HMXIDiDiMapView$$Invoker());
        context.registerInvoker(new HMXIRouteCom$$Invoker());
        context.invoke("HMXIDiDiMapView", 5, "constructor");
        ShadowLooper.idleMainLooper();
        context.invoke("HMXIRouteCom", 7, "constructor", 5);
        List<Object> results = new ArrayList<>();
        context.invoke("HMXIRouteCom", 7, "setRouteShowFinishListener", new LocalJSCallback(p -> results.add(p[0])));

        // The request goes through a proxy setting at a closed port of this machine (no test reaches
        // the network), so it ends in the "Res err" result, on the main thread.
        int port;
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String proxyHost = System.getProperty("https.proxyHost"), proxyPort = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        try {
            context.invoke("HMXIRouteCom", 7, "showRoute", "42");
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            if (proxyHost == null) System.clearProperty("https.proxyHost"); else System.setProperty("https.proxyHost", proxyHost);
            if (proxyPort == null) System.clearProperty("https.proxyPort"); else System.setProperty("https.proxyPort", proxyPort);
        }

        DMKDJRouteComResponse response = (DMKDJRouteComResponse) results.get(0);
        assertEquals(2, response.code);
        assertTrue(response.routes.isEmpty());
        context.invoke("HMXIRouteCom", 7, "removeRoute");
    }

    /**
     * The script sync trip (registered as the hummer pages register the map module) asks for the
     * driver's route over the push link once it starts, and hands the route that comes back (here
     * with the server's ETA first) to script.
     */
    @Test
    public void syncTripAsksForTheDriversRouteOverThePushLinkAndTellsScriptTheEta() throws Exception {
        HummerRegister$$hummerx_internal_didimap.registerModules(context);
        context.invoke("HMXIDiDiMapView", 5, "constructor");
        ShadowLooper.idleMainLooper();
        PushClient client = PushClient.getClient();
        PushOption before = client.getOption();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            client.setOption(new PushOption.Builder().ip("127.0.0.1").port(server.getLocalPort())
                    .appId("app").role(10).token("tk").build());
            client.startPush();
            Socket socket = server.accept();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            readFrame(in);
            for (int i = 0; i < 100 && !client.isConnected(); i++) {
                Thread.sleep(20);
            }

            context.invoke("HMXISyncTrip", 8, "constructor", 5, "{\"bizType\":260,\"acckey\":\"k\",\"orderId\":\"o1\","
                    + "\"driverId\":\"77\",\"passengerToken\":\"t\",\"passengerId\":\"9\",\"tripStatus\":1,"
                    + "\"startStation\":{\"displayName\":\"A\",\"latlng\":{\"lat\":30,\"lng\":120}},"
                    + "\"endStation\":{\"displayName\":\"B\",\"latlng\":{\"lat\":30.1,\"lng\":120.1}}}");
            List<Object> calls = new ArrayList<>();
            context.invoke("HMXISyncTrip", 8, "setEtaTypeListener", new LocalJSCallback(p -> 1));
            context.invoke("HMXISyncTrip", 8, "setRouteEtaOnUpdateListener", new LocalJSCallback(p -> calls.add(p[0])));
            context.invoke("HMXISyncTrip", 8, "start", new LocalJSCallback(p -> calls.add("started")), new LocalJSCallback(p -> calls.add(p[1])));
            assertEquals(List.of("started"), calls);

            BinaryMsg request = new Wire().parseFrom(readFrame(in), BinaryMsg.class);
            assertEquals(PushManager.MSG_TYPE_ORDER_ROUTE_REQ, (int) request.type);
            assertEquals("o1", new Wire().parseFrom(request.payload.toByteArray(), PassengerOrderRouteReq.class).orderId);

            MapPassengeOrderRouteRes.Builder route = new MapPassengeOrderRouteRes.Builder();
            route.ret = 0;
            route.routeId = 9L;
            route.eta = 300;
            route.distance = 1200;
            byte[] push = new PushMsg.Builder().type(PushManager.PUSH_TYPE_DRIVERS_LOCATION_NEW)
                    .payload(ByteString.of(route.build().toByteArray())).build().toByteArray();
            out.writeInt(12 + push.length);
            out.writeInt(MsgType.kMsgTypeAppPushMessageReq.getValue());
            out.write(new byte[8]);
            out.write(push);
            out.flush();
            for (int i = 0; i < 100 && calls.size() < 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            EtaModel eta = (EtaModel) calls.get(1);
            assertEquals(300, eta.eta);
            assertEquals(1200, eta.eda);
        } finally {
            context.invoke("HMXISyncTrip", 8, "stop");
            client.stopPush();
            client.setOption(before);
        }
    }

    /**
     * A sync trip whose option lacks the passenger is refused at start with code 1; one that starts
     * while the push link is down tells script its route request failed.
     */
    @Test
    public void syncTripRefusesAnOptionWithoutPassengerAndReportsAPushLinkThatIsDown() {
        HummerRegister$$hummerx_internal_didimap.registerModules(context);
        context.invoke("HMXIDiDiMapView", 5, "constructor");
        ShadowLooper.idleMainLooper();
        String option = "{\"bizType\":260,\"acckey\":\"k\",\"orderId\":\"o1\",\"driverId\":\"77\",\"passengerToken\":\"t\","
                + "\"startStation\":{\"displayName\":\"A\",\"latlng\":{\"lat\":30,\"lng\":120}}}";
        List<Object> calls = new ArrayList<>();
        context.invoke("HMXISyncTrip", 8, "constructor", 5, option);
        context.invoke("HMXISyncTrip", 8, "start", new LocalJSCallback(p -> calls.add("started")), new LocalJSCallback(p -> calls.add(p[0])));
        assertEquals(List.of(1), calls);

        calls.clear();
        context.invoke("HMXISyncTrip", 9, "constructor", 5, option.replace("{\"bizType\"", "{\"passengerId\":\"9\",\"bizType\""));
        context.invoke("HMXISyncTrip", 9, "setRequestFailedListener", new LocalJSCallback(p -> calls.add(p[1])));
        context.invoke("HMXISyncTrip", 9, "start", new LocalJSCallback(p -> calls.add("started")), new LocalJSCallback(p -> calls.add(p[0])));
        context.invoke("HMXISyncTrip", 9, "stop");
        assertEquals(List.of("push not connected", "started"), calls);
    }

    private static byte[] readFrame(DataInputStream in) throws Exception {
        int length = in.readInt();
        in.readInt();
        in.readFully(new byte[8]);
        byte[] body = new byte[length - 12];
        in.readFully(body);
        return body;
    }
}
