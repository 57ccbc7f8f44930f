package com.didi.nav.driving.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.nav.driving.glide4x.adapter.GlideWrapperProviderImpl;
import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.RequestWrapperBuilder;
import com.didi.nav.driving.sdk.assistant.NaviAssistantTTsProviderImpl;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.provider.NavTtsBroadcastProvider;
import com.didi.nav.sdk.common.provider.ProviderManager;
import com.didi.nav.sdk.common.tts.NavTtsStatusListener;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.didi.nav.driving.glide4x.adapter.CustomTargetAdapter;
import com.didi.nav.driving.glide4x.adapter.GlideCircleCropTransformation;
import com.didi.nav.driving.glide4x.adapter.RequestAdapterListener;
import com.didi.nav.driving.glidewrapper.RequestWrapperListener;
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException;
import com.didi.nav.driving.glidewrapper.target.SizeReadyCallbackWrapper;
import com.didi.nav.driving.glidewrapper.target.TargetWrapper;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.params.DriverAddressHelper;
import com.didi.nav.driving.sdk.params.SelfDrivingReportHelper;
import com.didi.nav.driving.sdk.multidriver.MultiRoutesReportFunctions;
import com.didi.map.common.TrafficEventManager;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatInfoResult;
import com.didi.nav.driving.sdk.xmaprouter.fence.XFenceMarker;
import com.didi.nav.driving.sdk.xmaprouter.utils.HeatmapBitmapTools;
import com.didi.nav.driving.sdk.xmaprouter.recommend.XRecommendMarker;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

import com.didi.nav.driving.sdk.navi.SelfNaviActivity;
import com.didichuxing.map.maprouter.sdk.base.MapRouterDriverInfo;
import com.didichuxing.map.maprouter.sdk.base.MapRouterNavManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The self-driving pages' helpers, as the pages call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelfDrivingTest {

    /** The pages' context, position store and one-shot navigation start are process-wide: put back after each test. */
    @Rule
    public final RestoredStatics contextStore = new RestoredStatics(ContextStore.class, "context");

    @Rule
    public final RestoredStatics positionStore = new RestoredStatics(SelfDrivingPref.class, "instance").cleared();

    @Rule
    public final RestoredStatics navStart = new RestoredStatics(MapRouterNavManager.class, "navInited");

    private final SelfDrivingProvider hostProvider = SelfDrivingInfos.getInstance().selfDrivingProvider;

    @After
    public void tearDown() {
        SelfDrivingInfos.getInstance().selfDrivingProvider = hostProvider;
    }

    @Test
    public void lastPositionOutlivesTheReleasedInstance() {
        ContextStore.setContext(RuntimeEnvironment.getApplication());
        // drops an instance that an earlier test left bound to its own application
        SelfDrivingPref.getInstance().release();
        assertNull(SelfDrivingPref.getInstance().getLastLatLng());

        SelfDrivingPref.getInstance().setLastLatLng(new LatLng(39.9042, 116.4074));
        SelfDrivingPref.getInstance().release();

        LatLng last = SelfDrivingPref.getInstance().getLastLatLng();
        assertEquals(39.9042, last.latitude, 0);
        assertEquals(116.4074, last.longitude, 0);
    }

    @Test
    public void reverseGeocodeParamCarriesTheSignedInDriver() {
        SelfDrivingInfos.getInstance().selfDrivingProvider = new Driver();

        ReverseGeoParam param = DriverAddressHelper.getInstance()
                .buildReverseGeoParam(null, new LatLng(31.23, 121.47));

        assertEquals(31.23, param.targetAddress.lat, 0);
        // without a current position the target stands for it
        assertEquals(param.targetAddress, param.currentAddress);
        assertEquals("token-7", param.getUserInfoCallback.getToken());
        assertEquals("uid-7", param.getUserInfoCallback.getUid());
        assertEquals("13800000000", param.getUserInfoCallback.getPhoneNumber());
    }

    @Test
    public void heatNavigationOpensTheSelfNavigationPageBetweenItsPointsForTheDriver() {
        SelfDrivingInfos.getInstance().selfDrivingProvider = new Driver();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapRouterDriverInfo driver = new MapRouterDriverInfo();
        driver.driverId = "d-7";
        MapRouterNavManager.navInited = true;

        new HeatNavEntrance().openHeatNav(activity, new com.didi.common.map.model.LatLng(39.9, 116.4),
                new com.didi.common.map.model.LatLng(40.0, 116.5), "Airport", null, driver);

        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfNaviActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("39.9,116.4", started.getStringExtra(SelfNaviActivity.EXTRA_START));
        assertEquals("40.0,116.5", started.getStringExtra(SelfNaviActivity.EXTRA_END));
        assertEquals("d-7", started.getStringExtra(SelfNaviActivity.EXTRA_DRIVER_ID));
        // a direct start is one-shot: the next one goes through the carpool check again
        assertFalse(MapRouterNavManager.navInited);
    }

    private static class Driver implements SelfDrivingProvider {
        public int getAppType() { return 0; }
        public int getBizType() { return 0; }
        public String getCityId() { return "1"; }
        public String getPhoneNumber() { return "13800000000"; }
        public String getUserName() { return "driver"; }
        public String getToken() { return "token-7"; }
        public void showLogin() { }
        public void logout() { }
        public String getUserId() { return "uid-7"; }
        public String getAppVersion() { return "1.0"; }
    }

    @Test
    public void aFailedImageLoadReachesTheWrapperListenerWithGlidesCauseAndNoGlideType() {
        final List<Object> failures = new ArrayList<>();
        RequestAdapterListener<Bitmap> listener = new RequestAdapterListener<>(new RequestWrapperListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideWrapperException e, Object model, boolean isFirstResource) {
                failures.add(e);
                failures.add(model);
                return true;
            }
        });
        GlideException cause = new GlideException("404");
        CustomTargetAdapter<Bitmap> target = new CustomTargetAdapter<>(null, 1, 1);
        assertTrue(listener.onLoadFailed(cause, "https://img.example/a.png", target, true));
        assertSame(cause, ((GlideWrapperException) failures.get(0)).getCause());
        assertEquals("https://img.example/a.png", failures.get(1));
        assertFalse(new RequestAdapterListener<Bitmap>(null).onLoadFailed(cause, "x", target, true));
    }

    @Test
    public void aLoadedImageIsHandedToTheWrappersTarget() {
        final List<Bitmap> ready = new ArrayList<>();
        TargetWrapper<Bitmap> target = new TargetWrapper<Bitmap>() {
            public int getWidth() { return 40; }
            public int getHeight() { return 40; }
            public void onLoadStarted(Drawable placeholder) { }
            public void onResourceReady(Bitmap resource) { ready.add(resource); }
            public void onLoadFailed(Drawable errorDrawable) { }
            public void onLoadCleared(Drawable placeholder) { }
            public void getSize(SizeReadyCallbackWrapper cb) { }
            public void removeCallback(SizeReadyCallbackWrapper cb) { }
            public void onStart() { }
            public void onStop() { }
            public void onDestroy() { }
        };
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        new CustomTargetAdapter<>(target, 40, 40).onResourceReady(bitmap, null);
        assertEquals(1, ready.size());
        assertSame(bitmap, ready.get(0));
    }

    @Test
    public void theCircleCropKeepsTheCentredSquareAndKeysItsCacheByItsBorder() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Bitmap circle = new GlideCircleCropTransformation(2f, 0xFFFFFFFF).transform(RuntimeEnvironment.getApplication(),
                BitmapResource.obtain(wide, new BitmapPoolAdapter()), 50, 50).get();
        assertEquals(100, circle.getWidth());
        assertEquals(100, circle.getHeight());
        assertEquals(new GlideCircleCropTransformation(4f, 0xFF000000), new GlideCircleCropTransformation(4f, 0xFF000000));
        assertNotEquals(new GlideCircleCropTransformation(), new GlideCircleCropTransformation(4f, 0xFF000000));
    }

    @Test
    public void refreshingRecommendPointsKeepsTheMarkerOfAPointThatStays() {
        final DidiMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        XRecommendMarker recommend = new XRecommendMarker(RuntimeEnvironment.getApplication(), () -> map);
        recommend.refreshRecommendMarkers(Arrays.asList(point("A", 39.90, 116.40), point("B", 39.91, 116.41)), null);
        assertEquals(2, recommend.markers.size());
        Marker markerOfB = recommend.markers.get(1);

        recommend.refreshRecommendMarkers(Arrays.asList(point("B", 39.91, 116.41), point("C", 39.92, 116.42)), null);
        assertEquals(2, recommend.markers.size());
        assertSame(markerOfB, recommend.markers.get(0));
        assertEquals(new LatLng(39.92, 116.42), recommend.markers.get(1).getPosition());
    }

    @Test
    public void aPointThatStaysWithANewDispatchIdReportsTheNewIdOnATap() {
        final DidiMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        XRecommendMarker recommend = new XRecommendMarker(RuntimeEnvironment.getApplication(), () -> map);
        recommend.refreshRecommendMarkers(Arrays.asList(point("A", 39.90, 116.40)), null);
        HeatInfoResult.RecommendPoint moved = point("A", 39.90, 116.40);
        moved.dispatchId = "d-A2";
        final List<String> tapped = new ArrayList<>();
        recommend.refreshRecommendMarkers(Arrays.asList(moved), (position, dispatchId) -> tapped.add(dispatchId));
        assertEquals(1, recommend.markers.size());

        Marker marker = recommend.markers.get(0);
        marker.getOnClickListener().onMarkerClick(marker);
        assertEquals(Arrays.asList("d-A2"), tapped);
    }

    private static HeatInfoResult.RecommendPoint point(String name, double latitude, double longitude) {
        HeatInfoResult.RecommendPoint point = new HeatInfoResult.RecommendPoint();
        point.name = name;
        point.dispatchId = "d-" + name;
        point.geoPoint = new HeatInfoResult.GeoPoint();
        point.geoPoint.latitude = latitude;
        point.geoPoint.longitude = longitude;
        return point;
    }

    @Test
    public void theFenceSelectedByIdIsDrawnSelectedAndATapInsideFindsIt() {
        final DidiMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        XFenceMarker fenceMarker = new XFenceMarker(RuntimeEnvironment.getApplication(), () -> map);
        fenceMarker.selectedFenceId = "f1";
        HeatInfoResult.RecommendFence fence = new HeatInfoResult.RecommendFence();
        fence.fenceID = "f1";
        fence.description = "Airport";
        fence.centerPoint = new HeatInfoResult.GeoPoint();
        fence.centerPoint.latitude = 39.905;
        fence.centerPoint.longitude = 116.405;
        fence.fenceVertexList = Arrays.asList(new LatLng(39.90, 116.40), new LatLng(39.90, 116.41),
                new LatLng(39.91, 116.41), new LatLng(39.91, 116.40));
        fenceMarker.showFenceMarkers(Arrays.asList(fence), 0, null);

        XFenceMarker.XFenceAndMarker drawn = fenceMarker.findFenceAt(new LatLng(39.905, 116.405));
        assertSame(fenceMarker.selectedFence, drawn);
        assertEquals(XFenceMarker.getSelectedFillColor(RuntimeEnvironment.getApplication(), false),
                drawn.getPolygon().getFillColor());
        assertNull(fenceMarker.findFenceAt(new LatLng(39.95, 116.45)));
    }

    @Test
    public void aSelectedFenceWithoutVerticesGoesBackToItsNormalMarker() {
        final DidiMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        XFenceMarker fenceMarker = new XFenceMarker(RuntimeEnvironment.getApplication(), () -> map);
        fenceMarker.selectedFenceId = "f2";
        HeatInfoResult.RecommendFence fence = new HeatInfoResult.RecommendFence();
        fence.fenceID = "f2";
        fence.description = "Station";
        fence.centerPoint = new HeatInfoResult.GeoPoint();
        fence.centerPoint.latitude = 39.905;
        fence.centerPoint.longitude = 116.405;
        fenceMarker.showFenceMarkers(Arrays.asList(fence), 0, null);
        assertNotNull(fenceMarker.selectedFence);

        fenceMarker.clearSelection(false);
        assertNull(fenceMarker.selectedFence);
        assertNotNull(fenceMarker.fences.get(0).getMarker());
    }

    @Test
    public void aHeatAreaLowerThanOnePixelStillGivesABitmap() {
        HeatInfoResult.HeatCell cell = new HeatInfoResult.HeatCell();
        cell.color = "#FF0000";
        cell.transparency = 1;
        cell.vertex = Arrays.asList(heatPoint(39.900, 116.400), heatPoint(39.901, 116.410), heatPoint(39.900, 116.410));
        HeatmapBitmapTools.BitmapWithBounds drawn = HeatmapBitmapTools.createHeatmapBitmap(
                RuntimeEnvironment.getApplication(), Arrays.asList(cell), 0.75, 0);
        assertNotNull(drawn.bitmap);
    }

    private static HeatInfoResult.HeatLatLng heatPoint(double lat, double lng) {
        HeatInfoResult.HeatLatLng point = new HeatInfoResult.HeatLatLng();
        point.lat = lat;
        point.lng = lng;
        return point;
    }

    @Test
    public void theGlideProviderStartsTheRequestOnTheViewAndLeavesTheBuilderClean() {
        Application context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);
        GlideWrapperProviderImpl provider = new GlideWrapperProviderImpl();
        RequestWrapperBuilder<Drawable> builder = GlideWrapper.withContext(context)
                .load(new java.io.File(context.getCacheDir(), "none.png").getPath());
        provider.loadImage(builder, view);

        assertTrue(new DrawableImageViewTarget(view).getRequest() != null);
        assertNull(builder.getContext());
        // disk cache codes: 2 is none, an unknown code keeps Glide's own choice
        assertSame(DiskCacheStrategy.NONE, provider.applyDiskCacheStrategy(
                new RequestWrapperBuilder<Drawable>().setDiskCacheStrategy(2), Glide.with(context).asDrawable())
                .getDiskCacheStrategy());
        assertSame(DiskCacheStrategy.AUTOMATIC, provider.applyDiskCacheStrategy(
                new RequestWrapperBuilder<Drawable>().setDiskCacheStrategy(0), Glide.with(context).asDrawable())
                .getDiskCacheStrategy());
    }

    @Test
    public void anAssistantTextIsSpokenAsNavigationVoiceAndItsEndReachesTheAssistant() {
        final List<DiDiTtsText> spoken = new ArrayList<>();
        ProviderManager.getInstance().navTtsBroadcastProvider = new NavTtsBroadcastProvider() {
            @Override
            public void broadcastVoice(DiDiTtsText text, NavTtsStatusListener statusListener) {
                spoken.add(null);
            }

            @Override
            public void broadcastNaviVoice(DiDiTtsText text, NavTtsStatusListener statusListener) {
                spoken.add(text);
                statusListener.onPlayComplete();
            }
        };
        final List<String> ended = new ArrayList<>();
        try {
            NaviAssistantTTsProviderImpl provider = new NaviAssistantTTsProviderImpl();
            provider.playVoiceAssistText(new VATtsText(3, "Where to?", "/tts/where.mp3", "ev-1", 2), () -> ended.add("done"));
            provider.playVoiceAssistText(new VATtsText(3, "No listener", "", "ev-2", 1), null);
            provider.playVoiceAssistText(null, () -> ended.add("never"));

            assertEquals(2, spoken.size());
            assertEquals("Where to?", spoken.get(0).getText());
            assertEquals(3, spoken.get(0).getType());
            assertEquals(2, spoken.get(0).voiceType);
            assertEquals("ev-1", spoken.get(0).eventId);
            assertEquals(Arrays.asList("done"), ended);
        } finally {
            ProviderManager.getInstance().navTtsBroadcastProvider = null;
        }
    }

    @Test
    public void selfNaviViewTellsWhyNoRouteCameByTheNetworkState() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.didi.nav.driving.sdk.navi.SelfNaviView view = new com.didi.nav.driving.sdk.navi.SelfNaviView(
                context, null, new android.widget.FrameLayout(context));
        view.refreshView();
        assertEquals(context.getString(com.didi.nav.sdk.R.string.map_router_nav_failed_by_data_se), latestToastText());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        view.refreshView();
        assertEquals(context.getString(com.didi.nav.sdk.R.string.map_router_nav_failed_by_se_net), latestToastText());

        // The card's visibility is the presenter's voice: shown, it speaks.
        List<String> calls = new ArrayList<>();
        view.setPresenter((com.didi.nav.driving.sdk.navi.SelfNaviContract.ISelfNaviPresenter)
                java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.didi.nav.driving.sdk.navi.SelfNaviContract.ISelfNaviPresenter.class},
                        (proxy, method, args) -> {
                            if (method.getName().equals("setVoiceEnabled")) {
                                calls.add("voice " + args[0]);
                                return null;
                            }
                            calls.add("key " + args[0]);
                            return true;
                        }));
        view.setCardVisible(true);
        assertTrue(view.onKeyDown(4, null));
        assertEquals(Arrays.asList("voice true", "key 4"), calls);
    }

    private static String latestToastText() {
        android.view.View toastView = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        return ((android.widget.TextView) toastView.findViewById(com.didi.nav.sdk.common.R.id.tv_msg)).getText().toString();
    }

    @Test
    public void selfNaviRouteModelAsksThePlannerForOneRouteWithoutPassPoints() {
        List<Object> asked = new ArrayList<>();
        com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner planner = (com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner)
                java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner.class},
                        (proxy, method, args) -> {
                            asked.add(method.getName());
                            if (args != null) {
                                asked.addAll(Arrays.asList(args));
                            }
                            return null;
                        });
        com.didi.hawiinav.v2.request.params.NaviPoi from = new com.didi.hawiinav.v2.request.params.NaviPoi();
        from.point = new LatLng(39.9, 116.4);
        com.didi.hawiinav.v2.request.params.NaviPoi to = new com.didi.hawiinav.v2.request.params.NaviPoi();
        to.point = new LatLng(39.95, 116.45);
        com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner.GetSingleRouteCallback callback = null;
        new com.didi.nav.driving.sdk.navi.SelfNaviRouteModel(planner).requestRoute(from, to,
                new com.didi.nav.driving.sdk.navi.SelfNaviDriverInfo(), callback);
        assertEquals(Arrays.asList("planSingleRoute", from, to, null, null), asked);
    }

    @Test
    public void selfDrivingMapPlacesTheDriverAndMovesScaleAndLogoAboveThePadding() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", android.content.Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"gray_map_logo_view\",\"allow\":1}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        LatLng start = new LatLng(39.91, 116.39);
        com.didi.nav.driving.sdk.widget.SelfDrivingMapPresenter presenter = new com.didi.nav.driving.sdk.widget.SelfDrivingMapPresenter(
                context, new com.didi.map.outer.map.MapOptions().cameraPosition(
                        new com.didi.map.outer.model.CameraPosition(start, 15, 0, 0)));
        // the page shows the presenter's map view; the map is ready once it is on screen
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        page.setContentView(presenter.mapView);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        DidiMap map = presenter.mapView.getMap();

        // the camera's target is where the driver is shown, followed, with the circle's limits
        com.didi.map.outer.model.MyLocationOption place = map.getMyLocationOption();
        assertEquals(start, place.getPosition());
        assertEquals(2, place.getType());
        assertEquals(15, place.getStyle());
        assertEquals(1000, place.getMode());

        presenter.updateMapControlPadding(100);
        int margin = com.didi.nav.sdk.common.utils.UtilsFunction.dp2px(context, 10.0F);
        assertEquals(4, map.getUiSettings().getScaleAndLogoMode());
        assertEquals(margin + 100, map.getUiSettings().getLogoBottom());
        assertEquals(margin, map.getUiSettings().getScaleViewLeft());
        presenter.release();
    }

    @Test
    public void aReportTheServerTookIsPassedOnAsATrafficEventOfTheClickedType() {
        Context context = RuntimeEnvironment.getApplication();
        SelfDrivingReportHelper.getInstance().registerReportReceiver(context);
        reportAndAnswer(context, "self");
        SelfDrivingReportHelper.getInstance().unregisterReportReceiver(context);
        MultiRoutesReportFunctions.registerReportReceiver(context);
        reportAndAnswer(context, "multi");
        MultiRoutesReportFunctions.unregisterReportReceiver(context);

        LatLng at = new LatLng(39.9, 116.4);
        for (String page : new String[]{"self", "multi"}) {
            assertFalse(TrafficEventManager.getInstance().reportTrafficEvent(3, page + "-taken", at));
            assertTrue(TrafficEventManager.getInstance().reportTrafficEvent(3, page + "-refused", at));
        }
    }

    /** The driver taps report type 3 at a place; the server takes one report and refuses one. */
    private static void reportAndAnswer(Context context, String page) {
        ItemShowInfo info = new ItemShowInfo();
        info.report_type = "3";
        MapParameter place = new MapParameter("", "");
        place.latitude = "39.9";
        place.longitude = "116.4";
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        broadcasts.sendBroadcastSync(new Intent("one_key_report_click_action")
                .putExtra("one_key_report_item_data", new ReportItem(info, place)));
        for (String answer : new String[]{"taken", "refused"}) {
            ReportResult result = new ReportResult();
            result.errno = "taken".equals(answer) ? 0 : 1;
            result.report_id = page + "-" + answer;
            broadcasts.sendBroadcastSync(new Intent("one_key_report_notify_action")
                    .putExtra("one_key_report_notify_result", result));
        }
    }
}
