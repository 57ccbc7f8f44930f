package com.didi.nav.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.map.outer.map.DidiMap;
import com.didi.nav.sdk.driver.utils.TestUtils;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.navstate.NavStatusManager;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsDataHandler;
import com.didi.nav.sdk.common.widget.roadcondition.WithTrafficIcon;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.PassengerController;
import com.didi.nav.sdk.common.assistant.SelfDrivingCallback;
import com.didi.nav.sdk.common.assistant.VAManager;
import com.didi.nav.sdk.common.utils.VoicePref;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.NavFactory;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.wrapper.NavigationSimulateCreator;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.sdk.poibase.SearchOperationStatusCallback;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.daynight.DayInfo;
import com.didi.nav.sdk.common.daynight.DayNightDB;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.UiSettings;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.provider.NavTtsBroadcastProvider;
import com.didi.nav.sdk.common.provider.ProviderManager;
import com.didi.nav.sdk.common.tts.NavTtsStatusListener;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.DynamicRouteUtils;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.TrackTrafficIconHolder;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.widget.full.LogoAndScalePresenter;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The navigation SDK's common helpers, as its views use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavCommonTest {

    /** The navigation's logger tag and order are static: put back after each test. */
    @Rule
    public final RestoredStatics navigationGlobals = new RestoredStatics(NavigationGlobal.class, "loggerTag", "orderId");

    /** The navigation's city is process-wide too. */
    private final String cityBefore = NavigationGlobalInfo.getInstance().getCityCode();

    @After
    public void restoreCity() {
        NavigationGlobalInfo.getInstance().setCityCode(cityBefore);
    }

    @Test
    public void restartAfterCancelRunsOnlyForTheShareLeftAndSkipsTheEndCallback() {
        NavAnimationHelper helper = new NavAnimationHelper();
        final List<String> events = new ArrayList<>();
        final List<Boolean> modified = new ArrayList<>();
        NavAnimationHelper.CreateAnimatorCallback factory = new NavAnimationHelper.CreateAnimatorCallback() {
            @Override
            public Animator create(boolean isModified) {
                modified.add(isModified);
                return ValueAnimator.ofFloat(0f, 1f);
            }
        };

        Animator first = helper.restartAnimation(1000, null, factory, () -> events.add("first end"));
        assertEquals(1000, first.getDuration());
        first.start();
        ((ValueAnimator) first).setCurrentPlayTime(700);

        Animator second = helper.restartAnimation(1000, first, factory, () -> events.add("second end"));
        // 0.3 of the first run was left when it was cancelled
        assertEquals(300.0, second.getDuration(), 1.0);
        assertEquals(false, modified.get(0));
        assertEquals(true, modified.get(1));

        second.start();
        second.end();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals("second end", events.get(0));
    }

    @Test
    public void navigationSwitchesFollowTheirApolloToggles() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"get_current_location_new\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"exp\",\"params\":{\"time\":12}}},"
                        + "{\"name\":\"hawaii_ios_map_render_clip_control\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"exp\",\"params\":{\"isEnable\":\"0\"}}},"
                        + "{\"name\":\"gray_map_navi_overspeed\",\"allow\":0}]}").commit();
        Apollo.w(context);

        assertTrue(MapNavApollo.isCurrentLocationNewEnabled());
        assertEquals(12, MapNavApollo.getCurrentLocationTime());
        assertFalse(MapNavApollo.isOverspeedGrayEnabled());
        // allowed, but its param turns the feature off
        assertFalse(MapNavApollo.isHawaiiMapRenderClipEnabled());
        // no toggle at all: the documented defaults
        assertEquals(1, MapNavApollo.getAvoidJamTimerPosition());
    }

    @Test
    public void confirmToastShowsItsMessageAndEmptyTextShowsNone() {
        Context context = RuntimeEnvironment.getApplication();
        ToastHelper.showConfirmToast(context, "");
        assertEquals(0, ShadowToast.shownToastCount());

        ToastHelper.showConfirmToast(context, "Route ready");
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast.getView().findViewById(R.id.tv_msg);
        assertEquals("Route ready", message.getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }

    @Test
    public void dayAndNightSkinsGiveTheirOwnTextColourAndUnknownKeysTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        int day = context.getColor(DaySkinProvider.getDefault().getIntOrDefault("navNormalInfoTextColor", 0));
        int night = context.getColor(NightSkinProvider.getDefault().getIntOrDefault("navNormalInfoTextColor", 0));
        assertTrue(day != night);
        assertEquals(-7, DaySkinProvider.getDefault().getIntOrDefault("noSuchKey", -7));
    }

    @Test
    public void savedTwilightIsReadBackForItsDayOnlyAndAnotherDayGivesNone() {
        assertTrue(DayNightDB.saveDayInfo(new DayInfo("2026-12-13", 7.5, 16.75, "Beijing", new LatLng(39.9, 116.4))));

        DayInfo info = DayNightDB.loadDayInfo("2026-12-13");
        assertEquals(7.5, info.sunRise, 0.0);
        assertEquals(16.75, info.sunSet, 0.0);
        assertEquals(116.4, info.location.longitude, 1e-9);
        assertNull(DayNightDB.loadDayInfo("2026-12-14"));
    }

    @Test
    public void cityCodeIsKeptAndBecomesTheNavigationLoggerTag() {
        NavigationGlobalInfo.getInstance().setCityCode("1");
        assertEquals("1", NavigationGlobalInfo.getInstance().getCityCode());
        assertEquals("1", NavigationGlobal.loggerTag);
    }

    @Test
    public void onlyADynamicRouteBubbleTtsIsNamedByItsRouteKind() {
        NavigationTtsTextInfo info = new NavigationTtsTextInfo();
        info.type = 8;
        info.subType = 2;
        assertEquals(DynamicRouteUtils.AVOID_JAM, DynamicRouteUtils.getDynamicRouteTypeName(info));
        info.subType = 5;
        assertNull(DynamicRouteUtils.getDynamicRouteTypeName(info));
        info.type = 1;
        info.subType = 1;
        assertFalse(DynamicRouteUtils.isDynamicRouteInfo(info));
    }

    @Test
    public void trafficIconsAreReportedOnceAndBubblesCarryTheNavigationsOrder() throws Exception {
        try {
            Context context = RuntimeEnvironment.getApplication();
            Omega.init(context);
            TrackTrafficIconHolder holder = new TrackTrafficIconHolder();
            LatLng at = new LatLng(39.9, 116.4);
            holder.reportTrafficIcons(Arrays.asList(new MapTrafficIcon(5, 0, 1, true, at), new MapTrafficIcon(7, 0, 1, true, at)),
                    "o1", "t1", true, 1);
            holder.reportTrafficIcons(Arrays.asList(new MapTrafficIcon(7, 0, 1, true, at), new MapTrafficIcon(9, 0, 1, true, at)),
                    "o1", "t1", false, 1);
            holder.reportTrafficIcons(Collections.singletonList(new MapTrafficIcon(9, 0, 1, true, at)), "o1", "t1", false, 1);
            NavigationGlobal.setOrderId("order-42");
            NavigationOmegaReport.reportBubbleStatus(1, 3, 0, 11L, "trip-7", 2, 0);

            List<JSONObject> events = new ArrayList<>();
            File log = new File(context.getFilesDir(), "omega/events.log");
            for (int i = 0; i < 100 && events.size() < 3; i++) {
                Thread.sleep(20);
                events.clear();
                for (String line : log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)
                        : Collections.<String>emptyList()) {
                    if (line.matches(".*\"e\":\"map_report_(icon_dp|bubble_sw)\".*")) {
                        events.add(new JSONObject(line).getJSONObject("attrs"));
                    }
                }
            }
            assertEquals(3, events.size());
            assertEquals("5,7", events.get(0).getString("event_id"));
            assertEquals(3, events.get(0).getInt("navi_status"));
            assertEquals("9", events.get(1).getString("event_id"));
            assertEquals(4, events.get(1).getInt("navi_status"));
            assertEquals("order-42", events.get(2).getString("order_id"));
            assertEquals("trip-7", events.get(2).getString("trip_id"));
        } finally {
            // Tests after this one (the tracking test) begin with Omega not yet started.
            OmegaConfig.IS_INIT = false;
        }
    }

    @Test
    public void aBusinessPresenterStartsAndStopsOnlyOnce() {
        final List<String> calls = new ArrayList<>();
        BaseBusinessPresenter<String> presenter = new BaseBusinessPresenter<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onStart(String scene) {
                calls.add("start " + scene);
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }
        };
        presenter.performStop();
        presenter.performStart("pickup");
        presenter.performStart("pickup");
        assertEquals(BaseBusinessPresenter.STATE_STARTED, presenter.state);
        presenter.performStop();
        presenter.performStop();
        assertEquals(Arrays.asList("start pickup", "stop"), calls);
    }

    @Test
    public void compactModeLowersTheScaleAndLogoToTheSideMargin() {
        Context context = RuntimeEnvironment.getApplication();
        UiSettings settings = new UiSettings();
        LogoAndScalePresenter presenter = new LogoAndScalePresenter(context, settings);
        presenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_DEFAULT, "test");
        int side = settings.getScaleViewLeft();
        assertTrue(settings.getLogoBottom() > side);
        presenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_COMPACT, "test");
        assertEquals(side, settings.getScaleViewBottom());
        assertEquals(side, settings.getLogoBottom());
        assertEquals(4, settings.getScaleAndLogoMode());
    }

    @Test
    public void aTextMarkedWithHashGoesToTheNavigationVoiceWithoutItsMark() {
        final List<String> spoken = new ArrayList<>();
        ProviderManager.getInstance().navTtsBroadcastProvider = new NavTtsBroadcastProvider() {
            @Override
            public void broadcastVoice(DiDiTtsText text, NavTtsStatusListener statusListener) {
                spoken.add("voice:" + text.getText());
            }

            @Override
            public void broadcastNaviVoice(DiDiTtsText text, NavTtsStatusListener statusListener) {
                spoken.add("navi:" + text.getText());
            }
        };
        try {
            TtsPlayer.broadcast("#Turn left in 200 metres");
            TtsPlayer.broadcast("Order accepted");
            assertEquals(Arrays.asList("navi:Turn left in 200 metres", "voice:Order accepted"), spoken);
        } finally {
            ProviderManager.getInstance().navTtsBroadcastProvider = null;
        }
    }

    @Test
    public void navObjectsComeFromTheChosenLevelsFactoryOrTheFirstOneRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        NavCreater.loadNavImplementations(); // their static registration runs now, not inside the test
        Map<Integer, NavFactory> registered = new HashMap<>(NavCreater.factories);
        int level = NavigationWrapperUtil.logLevel;
        List<String> asked = new ArrayList<>();
        try {
            NavCreater.factories.clear();
            NavigationWrapperUtil.logLevel = 1;
            assertNull(NavCreater.createDriverController(context));
            NavCreater.registerFactory(7, recordingFactory("seven", asked));
            NavCreater.createDriverController(context);
            // level 1 has no factory: the first one registered stands in and its level is kept
            assertEquals(7, NavigationWrapperUtil.logLevel);
            NavCreater.registerFactory(2, recordingFactory("two", asked));
            NavCreater.createPassengerController(context);
            NavCreater.createNaviWrapper(context);
            assertEquals(Arrays.asList("seven:driver", "seven:passenger", "two:navi"), asked);
        } finally {
            NavCreater.factories.clear();
            NavCreater.factories.putAll(registered);
            NavigationWrapperUtil.logLevel = level;
        }
    }

    private static NavFactory recordingFactory(final String name, final List<String> asked) {
        return new NavFactory() {
            @Override
            public NavigationSimulateCreator createSimulateCreator(NavigationPlanDescriptor descriptor) {
                asked.add(name + ":simulate");
                return null;
            }

            @Override
            public NavigationWrapper createNavigationWrapper(Context context) {
                asked.add(name + ":wrapper");
                return null;
            }

            @Override
            public PassengerController createPassengerController(Context context) {
                asked.add(name + ":passenger");
                return null;
            }

            @Override
            public DriverController createDriverController(Context context) {
                asked.add(name + ":driver");
                return null;
            }

            @Override
            public INaviWrapper createNaviWrapper(Context context) {
                asked.add(name + ":navi");
                return null;
            }
        };
    }

    @Test
    public void theVoiceGuideBubbleShowsOnceADayAndNeverOnTheSelfDrivingPage() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"map_hmi_didi_assistant_guide\",\"allow\":1}]}").commit();
        Apollo.w(context);
        String userId = NavigationGlobalInfo.getInstance().getUserId();
        VAManager va = VAManager.getInstance();
        try {
            va.clearCallbacks(); // a self-driving page another test left open still holds its callback
            NavigationGlobalInfo.getInstance().setUserId("va-driver");
            VoicePref.getInstance(context).setLastShowTime("va-driver", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
            assertTrue(va.shouldShowNavGuideBubble(context));
            va.setLastGuideShowTime(context, System.currentTimeMillis());
            assertFalse(va.shouldShowNavGuideBubble(context));

            NavigationGlobalInfo.getInstance().setUserId("va-driver-2");
            assertTrue(va.shouldShowNavGuideBubble(context));
            va.selfDrivingCallback = new SelfDrivingCallback() {
                @Override
                public boolean onEndPoiSelected(EndPoiData.BaseInfo selectedEndPoi) {
                    return false;
                }

                @Override
                public boolean onEndPoiConfirmed(EndPoiData.BaseInfo confirmedEndPoi) {
                    return false;
                }

                @Override
                public int setTrafficEnabled(boolean enabled) {
                    return 0;
                }

                @Override
                public boolean onSugPage(String query, SearchOperationStatusCallback callback) {
                    return false;
                }
            };
            assertFalse(va.shouldShowNavGuideBubble(context));
        } finally {
            va.clearCallbacks();
            NavigationGlobalInfo.getInstance().setUserId(userId);
        }
    }

    @Test
    public void aFailedOfflineNavigationAlsoCountsAsANetworkFailureWhenOffline() throws Exception {
        try {
            Context context = RuntimeEnvironment.getApplication();
            Omega.init(context);
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            DriverOmegaReport.reportLocalNaviFailed(context);
            shadowOf(manager).setActiveNetworkInfo(null);
            DriverOmegaReport.reportLocalNaviFailed(context);

            List<String> names = new ArrayList<>();
            File log = new File(context.getFilesDir(), "omega/events.log");
            for (int i = 0; i < 100 && names.size() < 4; i++) {
                Thread.sleep(20);
                names.clear();
                for (String line : log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)
                        : Collections.<String>emptyList()) {
                    if (line.matches(".*\"e\":\"com_map_\\w+_sw\".*")) {
                        names.add(new JSONObject(line).getString("e"));
                    }
                }
            }
            assertEquals(Arrays.asList("com_map_dhkqsb_sw", "com_map_dhkqsb_sw", "com_map_wjcwl_sw", "com_map_wlcxwt_sw"), names);
        } finally {
            OmegaConfig.IS_INIT = false;
        }
    }

    @Test
    public void passPointsStackDownFromTheFirstAndAStartAtZeroIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        MapDrawMarker drawer = new MapDrawMarker(context, new MapView(context).getMap());
        drawer.showPassPoints(Arrays.asList(new LatLng(39.90, 116.40), new LatLng(39.91, 116.41),
                new LatLng(39.92, 116.42)), 10, new int[]{0, 1, 5});
        assertEquals(3, drawer.passPointMarkers.size());
        assertEquals(10f, drawer.passPointMarkers.get(0).getZIndex(), 0f);
        assertEquals(8f, drawer.passPointMarkers.get(2).getZIndex(), 0f);
        // an empty list leaves the points drawn
        drawer.showPassPoints(Collections.<LatLng>emptyList(), 10, new int[0]);
        assertEquals(3, drawer.passPointMarkers.size());

        drawer.showStartMarkerDefault(new LatLng(0, 116.4), 5);
        assertNull(drawer.startMarker);
        drawer.showStartMarkerDefault(new LatLng(39.9, 116.4), 5);
        assertEquals(39.9, drawer.startMarker.getPosition().latitude, 1e-9);
        drawer.clearPassPoints();
        assertTrue(drawer.passPointMarkers.isEmpty());
    }

    @Test
    public void aLateDismissOfAReplacedWindowKeepsTheNewOneThatBlocksTheBigView() {
        NavDialogWindowManager windows = new NavDialogWindowManager();
        assertTrue(windows.allowShowBigView());
        windows.showInnerWindow(NavDialogWindowManager.ROAD_YAW);
        windows.showInnerWindow(NavDialogWindowManager.DYNAMIC_VIEW);
        windows.dismissInnerWindow(NavDialogWindowManager.ROAD_YAW);
        assertTrue(windows.isDynamicViewShow());
        assertFalse(windows.allowShowBigView());
        assertFalse(windows.allowShowRoadYawWindow());
        windows.dismissInnerWindow(NavDialogWindowManager.DYNAMIC_VIEW);
        assertTrue(windows.allowShowRoadYawWindow());
        assertTrue(windows.allowShowMissionWindow());
    }

    @Test
    public void eachBuiltRequestKeepsTheValuesItWasBuiltWith() {
        ReqParam.ReqParamBuilder builder = new ReqParam.ReqParamBuilder().withOrderId("o-1").withOrderStage(2);
        ReqParam first = builder.build();
        ReqParam second = builder.withOrderId("o-2").build();
        assertEquals("o-1", first.getOrderId());
        assertEquals("o-2", second.getOrderId());
        assertEquals(2, second.getOrderStage());
    }

    @Test
    public void theTrafficBarColoursOnlyItsOwnRouteAndSkipsSegmentsOffTheRoute() {
        MapRoadConditionsDataHandler handler = new MapRoadConditionsDataHandler();
        List<LatLng> points = Arrays.asList(new LatLng(39.900, 116.40), new LatLng(39.901, 116.40), new LatLng(39.902, 116.40));
        assertTrue(handler.selectRoute("r1", points));
        assertFalse(handler.selectRoute("r1", points));

        NavigationTrafficResult traffic = new NavigationTrafficResult();
        traffic.routeId = "r1";
        NavigationTrafficResult.NavigationTraffic jam = new NavigationTrafficResult.NavigationTraffic();
        jam.status = 3;
        jam.startCoorIndex = 1;
        jam.endCoorIndex = 2;
        NavigationTrafficResult.NavigationTraffic off = new NavigationTrafficResult.NavigationTraffic();
        off.startCoorIndex = 1;
        off.endCoorIndex = 7;
        traffic.navigationTraffics.add(jam);
        traffic.navigationTraffics.add(off);
        List<MapRoadConditionsDataHandler.ColorBlock> blocks = handler.calcTraffic(traffic);
        assertEquals(2, blocks.size());
        assertEquals(3, blocks.get(1).colorIndex);
        assertEquals(0.5f, blocks.get(1).bottomScale, 0.01f);
        assertEquals(1f, blocks.get(1).topScale, 0.001f);

        traffic.routeId = "r2";
        assertNull(handler.calcTraffic(traffic));
    }

    @Test
    public void theTrafficBarPutsASnowReportAboveAnAccidentWhateverTheirOrder() {
        MapRoadConditionsDataHandler handler = new MapRoadConditionsDataHandler();
        List<LatLng> points = Arrays.asList(new LatLng(39.900, 116.40), new LatLng(39.901, 116.40));
        handler.selectRoute("r1", points);
        MapTrafficIcon snow = new MapTrafficIcon(1L, 0, 1000, true, points.get(1));
        MapTrafficIcon accident = new MapTrafficIcon(2L, 0, 100, true, points.get(1));
        List<WithTrafficIcon> icons = handler.getTrafficIconPosScale(Arrays.asList(snow, accident));
        assertEquals(R.drawable.trafficbar_report_accident, icons.get(0).iconType);
        assertEquals(R.drawable.trafficbar_report_snow, icons.get(1).iconType);
    }

    @Test
    public void theBestViewOverlayShowsEachBoundsAndThePaddedAreaAndIsReplacedNotStacked() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        List<DidiMap.ViewBounds> bounds = Arrays.asList(
                new DidiMap.ViewBounds(new Rect(0, 0, 100, 50), DidiMap.ViewBounds.P_LEFT_TOP),
                new DidiMap.ViewBounds(null, DidiMap.ViewBounds.P_RIGHT_TOP));
        TestUtils.drawBestViewBounds(container, bounds, 1080, 1920, 40, 100, 40, 200);
        TestUtils.drawBestViewBounds(container, bounds, 1080, 1920, 40, 100, 40, 200);

        assertEquals(1, container.getChildCount());
        FrameLayout layer = (FrameLayout) container.getChildAt(0);
        // a bounds without a rect is skipped
        assertEquals(2, layer.getChildCount());
        assertEquals(100, layer.getChildAt(0).getLayoutParams().width);
        FrameLayout.LayoutParams area = (FrameLayout.LayoutParams) layer.getChildAt(1).getLayoutParams();
        assertEquals(1000, area.width);
        assertEquals(1620, area.height);
        assertEquals(100, area.topMargin);
        TestUtils.removeTestLayer(container);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void navigationStatesGateWindowsAndFollowingStates() {
        NavStatusManager manager = new NavStatusManager();
        assertTrue(manager.isNormalState());
        assertTrue(manager.allowShowEventReportWindow(true));

        manager.changeState(3, "voice");
        assertTrue(manager.isAssistStateActive());
        assertFalse(manager.allowChangeToBigView());
        assertFalse(manager.allowShowMissionWindow());
        assertTrue(manager.allowChangeToPoiSelect());

        manager.changeState(1, "big view");
        assertFalse(manager.allowShowEventReportWindow(true));
        assertTrue(manager.allowShowEventReportWindow(false));
        assertFalse(manager.allowShowDynamicWindow());
        manager.setLandscape(true);
        assertTrue(manager.allowShowDynamicWindow());

        manager.changeState(6, "end");
        assertTrue(manager.isNavEndState());
        assertFalse(manager.allowChangeToMJO());
        assertTrue(manager.allowChangeToVoiceAssist());
    }
}
