package com.didi.hawiinav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.mapsdkv2.adapter.animation.GLViewAnimationFactory;
import com.didi.hawaii.mapsdkv2.adapter.reason.UnreasonRouteIconBitmapLoader;
import com.didi.hawaii.mapsdkv2.adapter.reason.UnreasonableRouteIconBitmapOpt;
import com.didi.hawaii.mapsdkv2.core.Gesture;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.NavigationUtils;
import com.didi.hawiinav.core.auto.NavAutoAnimListener;
import com.didi.hawiinav.core.auto.NavAutoAnimation;
import com.didi.hawiinav.core.auto.NavAutoMarkerActionExecutor;
import com.didi.hawiinav.core.engine.apolloNav.NavApolloImp;
import com.didi.hawiinav.core.engine.car.TunnelSimulator;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam;
import com.didi.hawiinav.core.enlarge.CrossingWebpManager;
import com.didi.hawiinav.core.enlarge.EnlargementWebpCacher;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.common.utils.TimeTips;
import com.didi.hawiinav.light.ITrafficNotifyFn;
import com.didi.hawiinav.light.RouteTrafficLight;
import com.didi.hawiinav.light.TrafficLightCountdownData;
import com.didi.hawiinav.light.TrafficLightCountdownEvent;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.light.res.TrafficLightResManager;
import com.didi.hawiinav.light.res.TrafficLightResValue;
import com.didi.hawiinav.outer.json.NavigationPlanParamWrapperJson;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.GeoMatcher;
import com.didi.hawiinav.outer.navigation.LaneBitmap;
import com.didi.hawiinav.outer.navigation.bubble.LimitSpeedBitmapLoader;
import com.didi.hawiinav.outer.navigation.GeoMatcherHelper;
import com.didi.hawiinav.outer.navigation.ZipDownLoader;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleFactory;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleOption;
import com.didi.hawiinav.outer.navigation.bubble.ReasonForUnreasonableRouteBitmapLoader;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.swig.ApolloToggle;
import com.didi.hawiinav.v2.request.params.TripID;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.map.base.bubble.BaseBubbleBitmapOpt;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.FileStore;
import com.didi.map.common.MapAssets;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.location.LocationResult;
import com.didi.map.hawaii.slidingdowngrade.api.CarSlidingRender;
import com.didi.map.hawaii.slidingdowngrade.api.CarSlidingRenderFactory;
import com.didi.map.hawaii.slidingdowngrade.model.Driver;
import com.didi.map.hawaii.slidingdowngrade.model.DriverCollection;
import com.didi.map.hawaii.slidingdowngrade.model.RenderParams;
import com.didi.map.hawaii.slidingdowngrade.model.RenderStrategy;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinate;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinateList;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.hawiinav.v2.pb.navi_api_proto.MapNaviReq;
import com.didi.hawiinav.v2.pb.navi_api_proto.NaviScene;
import com.didi.hawiinav.v2.request.NaviRequestBuilder;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.squareup.wire.Wire;
import com.didi.map.hawaii.DidiSameRouteProxy;
import com.didi.map.sdk.proto.driver.DiffGeoPoints;
import com.didi.map.sdk.proto.driver.DoublePoint;
import com.didi.map.sdk.proto.driver.DriverOrderRouteRes;
import com.didi.navi.outer.navigation.OnNavigationPlanner;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.ScaleAnimation;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didichuxing.apollo.sdk.Apollo;
import com.lordevex.api.hawaii.utils.location.DefaultLocationSource;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HawiinavTest {

    @After
    public void tearDown() {
        HWLog.setLogCallback(null);
    }

    @Test
    public void logLinesReachTheHostCallbackWithTheirTag() {
        List<String> lines = new ArrayList<>();
        HWLog.setLogCallback(lines::add);
        HWLog.info("NavigationView", "map callback load");
        HWLog.logWithLevel(1, "passNodeBug", "bad node");
        assertEquals("NavigationView map callback load", lines.get(0));
        assertEquals("passNodeBug [1] bad node", lines.get(1));
    }

    @Test
    public void engineToggleQueriesAnswerFromTheAppsApollo() {
        NavApolloImp callBack = new NavApolloImp();
        assertNull(callBack.getToggle(null));
        ApolloToggle toggle = callBack.getToggle("hawaii_unknown_toggle".getBytes());
        assertFalse(toggle.allow());
        assertNull(toggle.getExperiment());
    }

    private static byte[] zipOf(String entry, String text) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return zipBytes.toByteArray();
    }

    /** A server on this machine answering path with the bytes and anything else with 404. */
    private static HttpServer serve(String path, byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals(path)) {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    @Test
    public void zipPackageIsDownloadedAndUnpackedOrReportedFailed() throws Exception {
        HttpServer server = serve("/pkg.zip", zipOf("voice/brief.txt", "brief"));
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File dir = Files.createTempDirectory("zipdl").toFile();
            File unzipDir = new File(dir, "unzip");
            List<String> events = new ArrayList<>();
            CountDownLatch done = new CountDownLatch(1);
            new ZipDownLoader().download(base + "/pkg.zip", dir.getPath(), unzipDir.getPath(), callback(events, done));
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals("[downloaded, unzipped " + unzipDir.getPath() + "]", events.toString());
            assertEquals("brief", new String(Files.readAllBytes(new File(unzipDir, "voice/brief.txt").toPath()),
                    StandardCharsets.UTF_8));

            events.clear();
            CountDownLatch failed = new CountDownLatch(1);
            new ZipDownLoader().download(base + "/missing.zip", dir.getPath(), unzipDir.getPath(), callback(events, failed));
            assertTrue(failed.await(10, TimeUnit.SECONDS));
            assertEquals("[failed]", events.toString());
        } finally {
            server.stop(0);
        }
    }

    private static ZipDownLoader.DownLoadZipCallBack callback(List<String> events, CountDownLatch done) {
        return new ZipDownLoader.DownLoadZipCallBack() {
            @Override
            public void onDownloadSuccess() {
                events.add("downloaded");
            }

            @Override
            public void onDownloadFailed() {
                events.add("failed");
                done.countDown();
            }

            @Override
            public void onUnzipSuccess(String unzipPath) {
                events.add("unzipped " + unzipPath);
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
                events.add("error " + e.getMessage());
                done.countDown();
            }
        };
    }

    @Test
    public void unreasonableRouteIconIsTheReasonsArtAtTwentyFiveDp() {
        Context context = RuntimeEnvironment.getApplication();
        UnreasonRouteIconBitmapLoader loader = new UnreasonRouteIconBitmapLoader(context);
        // the 3x art (75px) at this screen's density
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(75 * density / 3f), loader.iconWidth);

        Bubble bubble = new Bubble(new MarkerOptions());
        Bubble.OverlayRect rect = new Bubble.OverlayRect(7L);
        UnreasonableRouteIconBitmapOpt opt = new UnreasonableRouteIconBitmapOpt(7L, UnreasonRouteIconBitmapLoader.loaderName);
        opt.setReasonType(5);
        rect.resourcePaths = opt;
        bubble.addOverlayRect(rect);
        Bitmap icon = loader.loadBitmap(bubble, 0);
        assertEquals(Math.round(25 * density), icon.getWidth());

        opt.setReasonType(0);
        assertNull(loader.loadBitmap(bubble, 0));
    }

    @Test
    public void roadNameLabelShowsANamedRoadOnItsNinePatchAndHidesANamelessOne() {
        Context context = RuntimeEnvironment.getApplication();
        RoadNameView label = new RoadNameView(context, new MapView(context).getMap());
        // the asset's raw nine-patch: its markers leave 9px of the 30px inside as padding
        Rect padding = new Rect();
        ((NinePatchDrawable) label.container.getBackground()).getPadding(padding);
        assertEquals(new Rect(9, 9, 9, 9), padding);

        label.setRoadName("Zhongguancun Street");
        label.updateVisibility(true);
        assertEquals(View.VISIBLE, label.container.getVisibility());
        assertEquals("Zhongguancun Street", label.nameText.getText().toString());

        label.setRoadName(RoadNameView.NO_NAME_TEXT);
        assertEquals(View.GONE, label.container.getVisibility());
    }

    @Test
    public void mapGestureRecordsAreReusedFromTheirPool() {
        Gesture drag = Gesture.obtain(10f, 20f, Gesture.TYPE_DRAG, "marker");
        drag.recycle();
        Gesture tap = Gesture.obtainOfType(Gesture.TYPE_SINGLE_TAP, null);
        assertSame(drag, tap);
        assertEquals(0f, tap.getX(), 0f);
        assertEquals(Gesture.TYPE_SINGLE_TAP, tap.getType());
        assertNull(tap.getData());
    }

    @Test
    public void tripIdsAreMd5Digests() {
        assertTrue(TripID.generateTripId().matches("[0-9A-F]{32}"));
    }

    @Test
    public void routeReasonBubbleIsDrawnOnceForItsImageAndText() {
        ReasonForUnreasonableRouteBitmapLoader loader =
                new ReasonForUnreasonableRouteBitmapLoader(RuntimeEnvironment.getApplication());
        String image = "navi/multi_traffic_regulations_bubble_day_left_3x.9.png";
        int[] margins = {23, 7, 14, 23, 0};
        Bitmap bubble = loader.createBubbleBitmap(Color.BLACK, "No left turn", image, margins);
        assertTrue(bubble.getWidth() > 0);
        assertSame(bubble, loader.createBubbleBitmap(Color.RED, "No left turn", image, margins));
        assertNull(loader.createBubbleBitmap(Color.BLACK, "No left turn", "navi/missing.9.png", margins));
    }

    @Test
    public void trafficLightArtPackageIsDownloadedIntoTheResourceFolder() throws Exception {
        HttpServer server = serve("/light.zip", zipOf("red/0.png", "art"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            TrafficLightResValue value = new TrafficLightResValue();
            value.resId = 42L;
            TrafficLightResManager manager = new TrafficLightResManager();
            manager.init(context, value);
            assertEquals("", manager.getResPath());
            manager.requestDownload(42L, "http://127.0.0.1:" + server.getAddress().getPort() + "/light.zip");
            for (int i = 0; i < 100 && !manager.isDownloaded(42L); i++) {
                Thread.sleep(100);
            }
            assertEquals(context.getFilesDir().getAbsolutePath() + "/hwcf/trafficlight_res/", manager.getResPath());
            assertTrue(new File(manager.getResPath(), "red/0.png").isFile());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aSecondTrafficLightPackageLeavesTheFirstUncached() throws Exception {
        HttpServer server = serve("/light.zip", zipOf("red/0.png", "art"));
        try {
            TrafficLightResManager manager = new TrafficLightResManager();
            manager.init(RuntimeEnvironment.getApplication(), null);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/light.zip";
            for (long id = 1; id <= 2; id++) {
                manager.requestDownload(id, url);
                for (int i = 0; i < 100 && !manager.isDownloaded(id); i++) {
                    Thread.sleep(100);
                }
            }
            // The one resource folder now holds the second package only.
            assertTrue(manager.isDownloaded(2L));
            assertFalse(manager.isDownloaded(1L));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void trafficLightArtPackageIsNamedByItsApolloToggle() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"map_traffic_light_picture\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"exp\",\"params\":{\"resource_url\":\"https://res.example/light.zip\","
                        + "\"resource_version\":7}}}]}").commit();
        Apollo.w(context);
        TrafficLightResValue res = ApolloHawaii.getTrafficLightRes();
        assertEquals(7L, res.resId);
        assertEquals("https://res.example/light.zip", res.resUrl);
        // a toggle the app never received is off: no base-time setting
        assertNull(ApolloHawaii.getTrafficLightBaseTime());
    }

    @Test
    public void navigationBubbleGetsOneRectPerDirectionTiedToItsId() {
        BaseBubbleBitmapOpt below = new BaseBubbleBitmapOpt("accident", 0L);
        BaseBubbleBitmapOpt left = new BaseBubbleBitmapOpt("accident", 0L);
        NavBubbleOption option = new NavBubbleOption(null).setPosition(new LatLng(39.9, 116.4))
                .addBitmap(NavBubbleOption.DIRECTION_BOTTOM_CENTER, below, new int[]{120, 60})
                .addBitmap(NavBubbleOption.DIRECTION_BOTTOM_LEFT, left, new int[]{100, 50});
        Bubble bubble = NavBubbleFactory.buildBubble(null, option);
        assertEquals(2, bubble.getOverlayRectCnt());
        assertEquals(120, bubble.getOverlayRect(0).width);
        assertEquals(bubble.getId(), below.getBubbleId());
        assertEquals(bubble.getId(), left.getBubbleId());
        // a rebuild replaces the rects instead of adding to them
        assertSame(bubble, NavBubbleFactory.buildBubble(bubble, option));
        assertEquals(2, bubble.getOverlayRectCnt());
        assertNull(NavBubbleFactory.buildBubble(null, new NavBubbleOption(null)));
    }

    @Test
    public void carMarkerJumpsToTheCameraStepOnTheAnimationThread() throws Exception {
        Marker car = new Marker(null, "car", new MarkerOptions(new LatLng(39.90, 116.40)));
        CountDownLatch ended = new CountDownLatch(1);
        List<MapAutoCameraDescriptor> reached = new ArrayList<>();
        NavAutoAnimation animation = new NavAutoAnimation(new NavAutoMarkerActionExecutor(car), new NavAutoAnimListener() {
            @Override
            public void onCameraStepEnd(MapAutoCameraDescriptor currentCamera) {
            }

            @Override
            public void onCameraAnimationEnd(MapAutoCameraDescriptor currentCamera) {
                reached.add(currentCamera);
                ended.countDown();
            }
        });
        try {
            MapAutoCameraDescriptor step = new MapAutoCameraDescriptor();
            step.center = new LatLng(39.91, 116.41);
            step.rotateAngle = 90;
            step.index = 4;
            animation.jumpTo(step);
            assertTrue(ended.await(5, TimeUnit.SECONDS));
            assertEquals(new LatLng(39.91, 116.41), car.getPosition());
            assertEquals(90f, car.getRotateAngle(), 0f);
            assertEquals(4, reached.get(0).index);
            // paused and resumed on the same thread (it is started once, by its constructor)
            animation.sleepThread();
            assertTrue(animation.isSleeping());
            animation.releaseThread();
            assertFalse(animation.isSleeping());
            assertTrue(animation.isActive());
        } finally {
            animation.disposeThread();
        }
        animation.thread.join(5000);
        assertFalse(animation.thread.isAlive());
    }

    @Test
    public void keysAfterAPendingPointFurtherAlongTheRouteEndAtTheNewestKey() throws Exception {
        NavAutoAnimation animation = new NavAutoAnimation(new NavAutoMarkerActionExecutor(
                new Marker(null, "car", new MarkerOptions(new LatLng(39.90, 116.40)))), null);
        animation.disposeThread();
        animation.thread.join(5000);
        for (int[] indexes : new int[][]{{8}, {3, 4, 5}}) {
            List<MapAutoCameraDescriptor> descriptors = new ArrayList<>();
            for (int index : indexes) {
                MapAutoCameraDescriptor d = new MapAutoCameraDescriptor();
                d.center = new LatLng(39.9, 116.4 + index / 1000.0);
                d.index = index;
                descriptors.add(d);
            }
            animation.addDescriptors(descriptors, 1000L);
        }
        assertEquals(5, animation.keyPoints.get(animation.keyPoints.size() - 1).to.index);
    }

    @Test
    public void mapLocationSourceHandsEachFixOnUntilDeactivated() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Location> heard = new ArrayList<>();
        DefaultLocationSource source = new DefaultLocationSource(app, "hawaii_map_test");
        source.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                heard.add(location);
            }

            @Override
            public void onAngleChanged(float angle) {
            }
        });
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(gpsFix(39.9));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9, heard.get(heard.size() - 1).getLatitude(), 1e-9);
        assertEquals(116.4, heard.get(heard.size() - 1).getLongitude(), 1e-9);

        source.deactivate();
        int before = heard.size();
        shadowOf(lm).simulateLocation(gpsFix(40.1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, heard.size());
    }

    @Test
    public void anInaccurateFixKeepsTheTunnelGpsInvalidUntilAnAccurateOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TunnelSimulator simulator = new TunnelSimulator(app);
        simulator.start3();
        TunnelSimulator.GPSSignalWatcher watcher = simulator.watcher;
        try {
            // A good fix once the watcher waits for its first: the signal is OK.
            for (int i = 0; i < 100 && watcher.getState() != Thread.State.TIMED_WAITING; i++) {
                Thread.sleep(20);
            }
            LocationResult fix = new LocationResult();
            fix.accuracy = 5f;
            simulator.onLocation(fix);
            for (int i = 0; i < 100 && (watcher.status != TunnelSimulator.TunnelSimulateCallback.STATUS_GPS_OK
                    || watcher.getState() != Thread.State.TIMED_WAITING); i++) {
                Thread.sleep(20);
            }
            assertEquals(TunnelSimulator.TunnelSimulateCallback.STATUS_GPS_OK, watcher.status);
            // A fix far worse than the limit: the signal is invalid, and stays so on the watcher's
            // next rounds.
            LocationResult poor = new LocationResult();
            poor.accuracy = 1000f;
            simulator.onLocation(poor);
            Thread.sleep(300);
            assertEquals(TunnelSimulator.TunnelSimulateCallback.STATUS_GPS_NOT_VALID, watcher.status);
        } finally {
            simulator.stop();
        }
    }

    private static Location gpsFix(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(116.4);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void downgradedCarSlidesThroughItsPositionsOrSkipsToTheLast() {
        Marker car = new Marker(null, "car", new MarkerOptions(new LatLng(39.900, 116.400)));
        CarSlidingRender render = CarSlidingRenderFactory.createRender(null);
        render.render(car, slidingParams(RenderStrategy.SLIDE,
                new VectorCoordinate(39.902, 116.400, 0f, 1L), new VectorCoordinate(39.902, 116.402, 90f, 2L)));
        Looper main = Looper.getMainLooper();
        shadowOf(main).idleFor(Duration.ofMillis(1010));
        // half of the 2 s batch: the car has reached the first position, facing the second
        assertEquals(39.902, car.getPosition().latitude, 1e-6);
        assertEquals(116.400, car.getPosition().longitude, 1e-6);
        shadowOf(main).idleFor(Duration.ofMillis(500));
        assertEquals(116.401, car.getPosition().longitude, 1e-4);
        shadowOf(main).idleFor(Duration.ofMillis(600));
        assertEquals(116.402, car.getPosition().longitude, 1e-6);
        assertEquals(90f, car.getRotateAngle(), 0f);

        render.render(car, slidingParams(RenderStrategy.SKIP,
                new VectorCoordinate(39.910, 116.410, 45f, 3L), new VectorCoordinate(39.920, 116.420, 180f, 4L)));
        shadowOf(main).idle();
        assertEquals(new LatLng(39.920, 116.420), car.getPosition());
        assertEquals(180f, car.getRotateAngle(), 0f);
        render.destory();
    }

    private static RenderParams slidingParams(RenderStrategy strategy, VectorCoordinate... points) {
        Driver driver = new Driver("7");
        VectorCoordinateList coordinates = new VectorCoordinateList();
        coordinates.addAll(Arrays.asList(points));
        driver.setVectorCoordinateList(coordinates);
        DriverCollection drivers = new DriverCollection();
        drivers.add(driver);
        return new RenderParams.Builder().setAngleSensitive(true).setDriverCollection(drivers)
                .setRenderStrategy(strategy).setSlidingTimeMillis(2000L).setTimeStamp(1L).create();
    }

    @Test
    public void junctionPicturesAreCachedOnDiskWithinTheStoresSize() throws Exception {
        File dir = Files.createTempDirectory("enlarge").toFile();
        Bitmap picture = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        FileStore store = new FileStore(dir.getPath(), bytes.length * 2L);

        EnlargementWebpCacher cacher = new EnlargementWebpCacher(store, 5);
        assertEquals(6, cacher.saveBitmap("https://pic/a", bytes, false).getWidth());
        assertNull(cacher.saveBitmap("https://pic/vec", bytes, true));
        // A new cacher over the same folder finds the picture on disk; the vector one is kept as
        // bytes only.
        EnlargementWebpCacher later = new EnlargementWebpCacher(new FileStore(dir.getPath(), bytes.length * 2L), 5);
        assertEquals(4, later.getBitmap("https://pic/a").getHeight());
        assertEquals(2, dir.listFiles().length);

        // A third picture passes the store's size: the least recently written file makes room.
        assertTrue(new File(dir, cacher.bitmapCacher.adapter.getFileName("https://pic/a")).setLastModified(1000));
        assertTrue(new File(dir, cacher.bitmapCacher.adapter.getFileName("https://pic/vec")).setLastModified(2000));
        cacher.saveBitmap("https://pic/b", bytes, false);
        assertNull(later.getDiskBitmap("https://pic/a"));
        assertEquals(2, dir.listFiles().length);

        cacher.clearFiles();
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void junctionPictureIsDownloadedOnceAndKeptUntilRelease() throws Exception {
        Bitmap picture = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = serve("/cross/1.webp", png.toByteArray());
        try {
            NavigationContext context = new NavigationContext();
            context.cachePath = Files.createTempDirectory("nav").toString();
            CrossingWebpManager manager = new CrossingWebpManager(context);
            CrossingPictureParam param = new CrossingPictureParam();
            param.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cross/1.webp";
            manager.download2(new CrossingPictureParam[]{param}, false, CrossingPictureManager.TYPE_ENLARGE);
            long end = System.currentTimeMillis() + 5000;
            while (manager.loadBitmap(param) == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(6, manager.peekBitmap(param).getWidth());
            manager.release();
            assertNull(manager.loadBitmap(param));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void destinationMarkerCarriesANamedPlacesLabelUnderItsPin() {
        Context context = RuntimeEnvironment.getApplication();
        GuideDestArea area = new GuideDestArea(context, new NavigationFlag(false));
        GuideDestArea.BitmapWithAnchor named = area.createMarkerBitmap(context, "Central Station", false);
        GuideDestArea.BitmapWithAnchor unnamed = area.createMarkerBitmap(context, "终点", true);
        // Without a label the bitmap is the pin alone, anchored at its tip (7/8 down); a label
        // below the pin makes the bitmap taller and moves the anchor up.
        assertEquals(0.875f, GuideDestArea.BitmapWithAnchor.getAnchorY(unnamed), 1e-4f);
        assertTrue(GuideDestArea.BitmapWithAnchor.getAnchorY(named) < 0.875f);
        assertTrue(GuideDestArea.BitmapWithAnchor.getBitmap(named).getHeight()
                > GuideDestArea.BitmapWithAnchor.getBitmap(unnamed).getHeight());
    }

    /** An overlay as the map's animators drive it: by its "scale" and "position" setters. */
    public static final class AnimatedOverlay {
        public PointF scale;
        public LatLng position;

        public void setScale(PointF scale) {
            this.scale = new PointF(scale.x, scale.y);
        }

        public void setPosition(LatLng position) {
            this.position = new LatLng(position.latitude, position.longitude);
        }
    }

    @Test
    public void mapAnimationsMoveAndScaleAnOverlayThroughItsSetters() {
        AnimatedOverlay overlay = new AnimatedOverlay();
        android.animation.ValueAnimator scale = (android.animation.ValueAnimator)
                GLViewAnimationFactory.createAnimator(new ScaleAnimation(1f, 2f, 1f, 3f));
        scale.setTarget(overlay);
        scale.setCurrentFraction(0.5f);
        assertEquals(1.5f, overlay.scale.x, 1e-4f);
        assertEquals(2f, overlay.scale.y, 1e-4f);
        assertEquals(GLViewAnimationFactory.DEFAULT_DURATION, scale.getDuration());

        android.animation.ValueAnimator move = (android.animation.ValueAnimator) GLViewAnimationFactory
                .createPositionAnimator(new LatLng(30, 120), new LatLng(31, 122), 400);
        move.setTarget(overlay);
        move.setCurrentFraction(0.25f);
        assertEquals(30.25, overlay.position.latitude, 1e-6);
        assertEquals(120.5, overlay.position.longitude, 1e-6);
    }

    @Test
    public void routeRequestNamesAPlacedStartAndANameOnlyDestination() {
        Poi from = new Poi();
        from.location = new LatLng(39.9, 116.4);
        from.poiId = "p1";
        from.title = "Gate *A*";
        Poi to = new Poi();
        to.title = "Central Station";
        NavigationPlanParamWrapperJson plan = new NavigationPlanParamWrapperJson(from, to, 1, true, true, 50,
                "v7", 90f, "travel", "scene", 30, true, null);
        DriverRouteParamReq req = new DriverRouteParamReq();
        req.version = 30023;
        String url = plan.getUrl(false, 1, req);

        android.graphics.Point start = MercatorUtils.toMercatorPoint(from.location);
        assertTrue(url, url.contains("&start=1;;p1;;" + start.x + "," + start.y + ";;;;;;Gate+A"));
        assertTrue(url, url.contains("&dest=2;;;;;;Central+Station"));
        assertTrue(url, url.contains("&c=v7"));
        assertTrue(url, url.contains("&park_v=1"));

        // An end with neither a position nor a name can't be asked for.
        to.title = "";
        assertNull(plan.getUrl(false, 1, req));
    }

    @Test
    public void pointsAreMatchedOntoARouteInRouteOrder() {
        List<LatLng> route = Arrays.asList(new LatLng(39.9, 116.40), new LatLng(39.9, 116.41), new LatLng(39.9, 116.42));
        List<GeoMatcher> matchers = GeoMatcherHelper.matchPoints(route,
                Arrays.asList(new LatLng(39.9003, 116.415), new LatLng(39.8998, 116.402)));
        java.util.Collections.sort(matchers);
        assertEquals(0, matchers.get(0).getCoorIndex());
        assertEquals(1, matchers.get(1).getCoorIndex());
        // Snapped onto the street (to the metre of the engine's points): the route's latitude,
        // longitude kept.
        assertEquals(39.9, matchers.get(1).getLatLng().latitude, 1e-5);
        assertEquals(116.415, matchers.get(1).getLatLng().longitude, 1e-5);
        assertTrue(GeoMatcherHelper.attachToRoute(route, new LatLng(39.9001, 116.405)).IsValidAttach);
        assertNull(GeoMatcherHelper.attachToRoute(new ArrayList<>(), new LatLng(39.9, 116.4)));
    }

    @Test
    public void aDistanceAlongTheRouteBackwardIsTheForwardOneNegated() {
        List<LatLng> route = Arrays.asList(new LatLng(39.9, 116.40), new LatLng(39.9, 116.41), new LatLng(39.9, 116.42));
        double legs = TransformUtil.distanceBetweenPoints(route.get(0), route.get(1))
                + TransformUtil.distanceBetweenPoints(route.get(1), route.get(2));
        // From 4 m past the last point back to 10 m past the first, and the other way.
        assertEquals(legs - 6, NavigationUtils.calculateDistance(route, 2, 0, 4, 10), 1e-6);
        assertEquals(6 - legs, NavigationUtils.calculateDistance(route, 0, 2, 10, 4), 1e-6);
    }

    @Test
    public void routeTrafficLightCountsDownThePhaseOfTheTimeOfDayUntilHidden() {
        TrafficLightResManager.getInstance().init(RuntimeEnvironment.getApplication(), null);
        TrafficLightResManager.getInstance().markCached("light", "/res/light/");
        // A whole-day plan of 60 s cycles (20 green, 5 yellow, 35 red) whose cycle is now 40 s
        // old: the light is red with 20 s left.
        int now = new TimeTips().getSecondsOfDay();
        TrafficLightCountdownData.TrafficLightsPhase phase = new TrafficLightCountdownData.TrafficLightsPhase();
        phase.endMinute = 24 * 60;
        phase.cycleLength = 60;
        phase.greenDuration = 20;
        phase.yellowDuration = 5;
        phase.redDuration = 35;
        phase.offset = ((now - 40) % 60 + 60) % 60;
        TrafficLightCountdownData data = new TrafficLightCountdownData();
        data.direction = 5;
        data.distance = 300;
        data.position = new LatLng(39.9, 116.4);
        data.phases = new ArrayList<>(Arrays.asList(phase));
        final List<Integer> states = new ArrayList<>();
        final List<TrafficLightData> ticks = new ArrayList<>();
        RouteTrafficLight light = new RouteTrafficLight();
        light.setTrafficNotifyFn(new ITrafficNotifyFn() {
            public void onLightUpdate(int show, TrafficLightData tick) {
                states.add(show);
                ticks.add(tick);
            }
            public boolean isReady() {
                return true;
            }
            public void onHide() {
            }
        });
        light.handleEvent(new TrafficLightCountdownEvent(data, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), states.get(0));
        assertEquals(3, ticks.get(0).getLightStatus());
        assertEquals(2, ticks.get(0).getDirection());
        assertTrue("" + ticks.get(0).getCountdown(), Math.abs(ticks.get(0).getCountdown() - 20) <= 1);
        assertEquals("/res/light/", ticks.get(0).getResPath());
        // A hide event takes the light off.
        light.handleEvent(new TrafficLightCountdownEvent(data, 3));
        assertEquals(Integer.valueOf(3), states.get(states.size() - 1));
        assertFalse(light.isShowing());
    }

    @Test
    public void laneGuidancePictureJoinsOneIconPerLaneWithDividers() {
        Context context = RuntimeEnvironment.getApplication();
        LaneBitmap lanes = new LaneBitmap(context);
        RouteGuidanceLaneInfo info = new RouteGuidanceLaneInfo();
        info.arrow = "ab";
        info.flag = "10";
        info.property = "00";
        Bitmap picture = lanes.configLaneBitmap(info);
        // Neither lane has art of its own, so both show the default lane.
        Bitmap lane = NaviUtil.scaleBitmapBySmallScale(MapAssets.bitmap(context, "lane_d.png"));
        assertEquals(2, lanes.getDefaultLaneCount());
        assertEquals(2 * lane.getWidth() + lanes.dividerWidth, picture.getWidth());
        assertEquals(lane.getHeight(), picture.getHeight());
        // Arrows and flags of different lengths make no picture.
        info.flag = "1";
        assertNull(lanes.configLaneBitmap(info));
    }

    @Test
    public void speedLimitBubbleDrawsTheLimitOnItsLabelUnderTheCenterIcon() {
        Context context = RuntimeEnvironment.getApplication();
        LimitSpeedBitmapLoader loader = new LimitSpeedBitmapLoader(context);
        String label = "navi/multi_traffic_regulations_bubble_day_left_3x.9.png";
        String center = "navi/safety_space_time_bg_lb_3.png";
        Bitmap bubble = loader.buildBubbleBitmap("60", Color.BLACK, new String[]{"", label, ""},
                new int[]{10, 4, 10, 4}, 0, center, new int[]{0, 0, 0, 0}, android.view.Gravity.CENTER);
        assertTrue(bubble.getWidth() >= 20 + loader.digitSize[0] * 2);
        // A center icon that can't be read leaves the bubble undrawn.
        assertNull(loader.buildBubbleBitmap("60", Color.BLACK, new String[]{"", label, ""},
                new int[]{10, 4, 10, 4}, 0, "navi/missing.png", new int[]{0, 0, 0, 0}, android.view.Gravity.CENTER));
    }

    @Test
    public void routeRequestCarriesPointsSceneAndTrackSteps() throws Exception {
        NaviPoi start = new NaviPoi();
        start.point = new LatLng(40.0, 116.5);
        NaviPoi end = new NaviPoi();
        end.point = new LatLng(40.5, 117.0);
        NaviParams navi = new NaviParams(start, end, null);
        NavigationGpsDescriptor first = new NavigationGpsDescriptor();
        first.latitude = 40.0;
        first.longitude = 116.5;
        NavigationGpsDescriptor next = new NavigationGpsDescriptor();
        next.latitude = 40.125;
        next.longitude = 116.5625;
        navi.historyPoints = Arrays.asList(first, next);
        DriverParams driver = new DriverParams("ticket", "key", "7", "6.0", null, 1,
                DriverRouteSourceReq.PASSENGER_SAME_ROUTE, "", "");

        MapNaviReq req = new Wire().parseFrom(new NaviRequestBuilder(driver, navi).buildRequest(), MapNaviReq.class);

        assertEquals(NaviScene.PsgSelfnavi, req.routeInfo.naviScene);
        assertEquals("0", req.routeInfo.cityId);
        assertEquals(117.0f, req.routeInfo.endPoint.lng, 0f);
        // The track's steps are in 1e-7 degrees, longitude first.
        assertEquals(Arrays.asList(625000), req.routeInfo.trajs.historyTraj.dlats);
        assertEquals(Arrays.asList(1250000), req.routeInfo.trajs.historyTraj.dlngs);
    }

    @Test
    public void sameRouteProxyDecodesTheDriversRouteAndItsTarget() throws Exception {
        DiffGeoPoints geo = new DiffGeoPoints.Builder()
                .base(new DoublePoint.Builder().lat(3990000f).lng(11640000f).build())
                .dlats(Arrays.asList(250)).dlngs(Arrays.asList(-100)).build();
        byte[] res = new DriverOrderRouteRes.Builder().routeGeos(Arrays.asList(geo)).curDstRouteGeoIndex(1)
                .build().toByteArray();
        DidiSameRouteProxy proxy = new DidiSameRouteProxy();

        proxy.getRouteDownloader(null, null, null, null).onRouteGet(res);

        OnNavigationPlanner route = proxy.getNaviRouteProxy();
        assertEquals(2, route.getRoutePoints().size());
        // the steps are hundredths of 1e-5 degrees, added up from the base
        assertEquals(39.900025, route.getRoutePoints().get(1).latitude, 1e-9);
        assertEquals(116.39999, route.getRoutePoints().get(1).longitude, 1e-9);
        assertSame(route.getRoutePoints().get(1), route.getWayPoints().get(0).targetPoint);
    }
}
