package com.didi.nav.driving.sdk.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.didi.alvilix.driver.base.sound.DJSpeechService;
import com.didi.alvilix.driver.base.sound.TTSManager;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.alvilix.driver.ui.spi.UserInfoProviderImpl;
import com.didi.alvilix.voice.tts.DidiTTS;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.daijia.driver.base.hummer.export.HMVoicePrompt;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngine;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.core.engine.car.TunnelSimulator;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.wrapper.NavigationEngineWrapper;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.SelfDrivingActivity;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.multidriver.SelfMultiRoutesActivity;
import com.didi.nav.sdk.common.navigation.DiDiNavigationV2;
import com.didi.nav.sdk.common.provider.ProviderManager;
import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.outer.NavCreater;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.maprepo.settinguserinfo.UserInfos;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The self-navigation page: how it is opened, and its guidance over the navigation wrapper. */
@RunWith(RobolectricTestRunner.class)
public class SelfNaviGuidanceTest {

    @Rule
    public final RestoredStatics locationManager = new RestoredStatics(DIDILocationManagerImpl.class, "instance").cleared();
    @Rule
    public final RestoredStatics chosenRoute = new RestoredStatics(SelfMultiRoutesActivity.class, "selectedRoute");
    @Rule
    public final RestoredStatics contextStore = new RestoredStatics(ContextStore.class, "context");
    @Rule
    public final RestoredStatics userInfos = new RestoredStatics(UserInfos.class, "instance").cleared();
    @Rule
    public final RestoredStatics openPage = new RestoredStatics(SelfNaviActivity.class, "current");
    @Rule
    public final RestoredStatics homePage = new RestoredStatics(SelfDrivingActivity.class, "activityRef");
    @Rule
    public final RestoredStatics speaker = new RestoredStatics(ProviderManager.class, "instance").cleared();
    @Rule
    public final RestoredStatics speechEngine = new RestoredStatics(DidiTTS.class, "instance").cleared();
    @Rule
    public final RestoredStatics speakerQueue = new RestoredStatics(HMVoicePrompt.class, "sTtsWrapper");
    /** No script speecher (the start's global Hummer page): the speaker's own queue speaks. */
    @Rule
    public final RestoredStatics scriptSpeecher = new RestoredStatics(DJSpeechService.class, "hummerContext").cleared();

    private static final LatLng[] POINTS = {
            new LatLng(39.90, 116.30), new LatLng(39.91, 116.31), new LatLng(39.92, 116.32)};
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SelfNaviActivity> controller;
    private ActivityController<SelfDrivingActivity> home;
    private SelfNaviPresenter presenter;
    private HttpServer server;
    private final ProxySelector proxies = ProxySelector.getDefault();

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        ProxySelector.setDefault(proxies);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void theSelfDrivingPageOpensNavigationTowardsThePlacesId() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SelfNaviDriverInfo driver = new SelfNaviDriverInfo();
        driver.setDriverId("d-7");
        SelfNaviActivity.launch(home, POINTS[0], POINTS[2], "p1", "Airport", driver, "Beijing", false);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("p1", started.getStringExtra(SelfNaviActivity.EXTRA_END_POI_ID));
        assertEquals("Airport", started.getStringExtra(SelfNaviActivity.EXTRA_END_NAME));
        assertNull(started.getStringExtra(SelfNaviActivity.EXTRA_START_NAME));
    }

    private static Poi poi(LatLng location) {
        Poi poi = new Poi();
        poi.location = location;
        return poi;
    }

    private static NavAttachedPoint attached(LatLng point) {
        NavAttachedPoint attached = new NavAttachedPoint();
        attached.attachedPoint = point;
        attached.location = point;
        attached.IsValidAttach = true;
        return attached;
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    /**
     * A loopback server that answers every request 500 and notes its path in asked; the route
     * server setting's host is this machine, so its requests are sent there (as the default proxy).
     */
    public static HttpServer routeServer(List<String> asked) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return server;
    }

    /** Opens the page as the multi-route page does; its route requests go to a loopback server. */
    private SelfNaviPresenter open(boolean navigating) throws Exception {
        server = routeServer(asked);
        NavCreater.loadNavImplementations();
        if (!(NavCreater.factories.get(NavigationWrapper_V2.FACTORY_LEVEL) instanceof NavigationWrapper_V2.Factory)) {
            NavCreater.registerFactory(NavigationWrapper_V2.FACTORY_LEVEL, new NavigationWrapper_V2.Factory());
        }
        UserInfos.a().register(new UserInfoProviderImpl());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SelfNaviDriverInfo driver = new SelfNaviDriverInfo();
        driver.setDriverId("d-7");
        Activity multiRoutes = Robolectric.buildActivity(Activity.class).setup().get();
        SelfNaviActivity.startNavi(multiRoutes, POINTS[0], POINTS[2], "p1", "Airport", driver, "1", navigating);
        controller = Robolectric.buildActivity(SelfNaviActivity.class, shadowOf(multiRoutes).getNextStartedActivity()).setup();
        idle(5);
        Field field = SelfNaviActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        presenter = (SelfNaviPresenter) field.get(controller.get());
        return presenter;
    }

    @Test
    public void theRouteAskedForShowsNoErrorAndAFailedOneDoes() throws Exception {
        open(false);
        TextView error = controller.get().findViewById(com.didi.nav.sdk.R.id.nav_full_error);
        // The map callback has asked for the route (status 2): no error yet.
        assertEquals(View.GONE, error.getVisibility());
        presenter.routeCallback.onFail("30007");
        idle(2);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Navigation error 1", error.getText().toString());
    }

    /** Opens the page as the multi-route page hands it: the chosen route, and the page opened navigating. */
    private DiDiNavigationV2 openWithChosenRoute() throws Exception {
        Route route = new Route(10, 4500);
        route.setSourceTag("7");
        route.stateCode = 1;
        route.viaPoints.addAll(Arrays.asList(POINTS));
        route.setStartPoi(poi(POINTS[0]));
        route.setEndPoi(poi(POINTS[2]));
        SelfMultiRoutesActivity.selectedRoute = new NavigationPlanDescriptor_V2(route);
        return (DiDiNavigationV2) open(true).navPresenter;
    }

    /** The device's location manager reports a GPS fix. */
    private void fix(double latitude, double longitude) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(2);
    }

    @Test
    public void aChosenRouteIsDrawnGuidedSpokenAndReplannedOffRoute() throws Exception {
        // The app's start (HummerHelper.init) gives the speaker its engine, whose synthesizer
        // comes 500 ms later on a thread of its own.
        TTSManager.getInstance().initTTS(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < 100 && !DidiTTS.instance.isEngineReady(); i++) {
            Thread.sleep(50);
        }
        // The home is open, its map listening to the app's location manager, as the device locates
        // itself: the manager keeps that fix, its time now, and hands it to the navigation page's
        // presenter as soon as it listens, before the page's map is ready.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home = Robolectric.buildActivity(SelfDrivingActivity.class).setup();
        idle(2);
        fix(POINTS[0].latitude, POINTS[0].longitude);
        DiDiNavigationV2 navigation = openWithChosenRoute();
        NavigationWrapper_V2 wrapper = (NavigationWrapper_V2) navigation.navigationAdapter.getNavigation();
        NavigationEngineWrapper engine = (NavigationEngineWrapper) wrapper.engine;
        // The route is drawn with its ends; the engine's match places the car.
        assertEquals(Arrays.asList(POINTS), wrapper.navigationView.routePolyline.getPolylineOptions().getPoints());
        assertEquals(POINTS[2], wrapper.navigationView.endMarker.getPosition());
        engine.engineCallback.onAttachedPoint("7", attached(POINTS[1]), null, false);
        idle(2);
        assertEquals(POINTS[1], ((DidiMapExt) wrapper.getDidiMap()).getLocator().getPosition());

        // A second on, the device's next fix reaches the engine (it had the fresh one as it started,
        // and the manager hands a listener one fix a second).
        Thread.sleep(1000);
        fix(39.905, 116.305);
        assertEquals(39.905, engine.gpsCreator.getLatestLocation().latitude, 1e-6);
        // Not matched by the engine's stand-in, the fix places the car where it is.
        CarNavEngine carEngine = engine.navigationEngine.carEngine;
        assertEquals(new LatLng(39.905, 116.305), ((DidiMapExt) wrapper.getDidiMap()).getLocator().getPosition());
        // The fixes stop: the tunnel simulator replays the last fix on the main thread, as an
        // estimate once 5 s have passed, and guidance goes on.
        long fixed = carEngine.attachedPoint.timestamp;
        long end = System.nanoTime() + 20_000_000_000L;
        while (carEngine.attachedPoint.timestamp < fixed + TunnelSimulator.GPSSignalWatcher.GPS_TIMEOUT_MS
                && System.nanoTime() < end) {
            idle(1);
        }
        assertTrue(carEngine.attachedPoint.timestamp >= fixed + TunnelSimulator.GPSSignalWatcher.GPS_TIMEOUT_MS);

        // The engine's voice text is spoken once by the app's speaker (the provider the app
        // registers, on its speech engine), as the page opens its voice once its map is ready. The
        // engine hands it as a navigation broadcast: TtsPlayer sends a text with the convention's
        // "#" to the provider's navigation voice, one without to broadcastVoice, which says nothing.
        NavVoiceText voice = new NavVoiceText();
        voice.voiceText = "#Turn left";
        engine.engineCallback.onVoiceText(voice);
        idle(2);
        // The speaker queues it on the app's background thread.
        CountDownLatch queued = new CountDownLatch(1);
        AliveHandlerThread.getInstance().getHandler().post(queued::countDown);
        assertTrue(queued.await(5, TimeUnit.SECONDS));
        assertNotNull(DidiTTS.instance.currentContent);
        assertEquals("Turn left", DidiTTS.instance.currentContent.getText());
        assertEquals(0, DidiTTS.instance.getQueueSize());

        // Off the route: the engine's way-out asks the route server again (the home's city lookup
        // may ask the same loopback server too).
        CarNavInternalEngine.WayOutInfo wayOut = new CarNavInternalEngine.WayOutInfo();
        wayOut.wayOutType = 1;
        engine.navigationLostListener.onWayOut(wayOut);
        for (int i = 0; i < 300 && !asked.toString().contains("/navi/v1/"); i++) {
            idle(1);
        }
        assertTrue(asked.toString().contains("/navi/v1/"));

        // A second on (the device's location service too gives a request one fix a second), a
        // later fix applies the driver's day or night again (the setting's auto mode: by the sun at
        // the car's place).
        List<Boolean> applied = new ArrayList<>();
        navigation.setDayNightChangeListener(applied::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fix(39.906, 116.306);
        assertEquals(Collections.singletonList(DriverSettingFunctions.isRouteCardEnabled(app)), applied);
    }

    @Test
    public void closingThePageEndsItsGuidance() throws Exception {
        NavigationWrapper_V2 wrapper = (NavigationWrapper_V2) openWithChosenRoute().navigationAdapter.getNavigation();
        NavigationEngineWrapper engine = (NavigationEngineWrapper) wrapper.engine;
        TunnelSimulator replay = engine.navigationEngine.carEngine.tunnelSimulator;
        controller.pause().stop().destroy();
        controller = null;
        // Closed: the engine holds no fix (the one after the close did not reach it), and the last
        // fix is no longer replayed.
        fix(39.915, 116.315);
        assertNull(engine.gpsCreator.getLatestLocation());
        assertFalse(replay.isRunning());
    }
}
