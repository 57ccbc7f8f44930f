package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.drn.DRNEnvActivity;
import com.didi.alvilix.driver.drn.DRNHelper;
import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.drn.hummer.framework.HummerEngine;
import com.weltetor.foundation.teleporterclient.TeleporterEngine;
import com.didi.alvilix.driver.base.hummer.export.FSPhoto$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMTimepicker$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.TipsViewUtil$$Invoker;
import com.didi.hummer.register.HummerRegister$$ph_amap_hummer;
import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.alvilix.driver.base.log.LogManager;
import com.didi.alvilix.driver.base.module.share.ShareResponseData;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.module.env.DJIEnvImpl;
import com.didi.daijia.driver.base.module.share.ShareManager;
import com.didi.alvilix.driver.hummer.export.DDPoiSearcher;
import com.didi.alvilix.driver.hummer.export.DDPoiSearcher$$Invoker;
import com.sun.net.httpserver.HttpServer;
import com.didi.daijia.driver.base.hummer.export.HMVerifyText$$Invoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.payment.creditcard.china.unionpay.CodeInputView;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didi.daijia.driver.base.ui.widget.wheelview.WheelView;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.alvilix.driver.logic.safety.DJAudioRecordServiceImpl;
import com.didi.alvilix.driver.ui.spi.NavTtsBroadcastProviderImpl;
import com.didi.daijia.driver.base.module.login.LoginManager;
import com.didi.daijia.driver.drn.turbomodules.auth.DJAuth;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.onekeylogin.OneKeyAliLoginHelper;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.tools.ultron.loader.UltronInitializer;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.facebook.react.bridge.BridgeReactContext;
import com.tools.ultron.soloader_library.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The app's service providers and DRN modules. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverModulesTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    /** The sign-in channels are a static list: it is put back after each test. */
    @Rule
    public final RestoredStatics signInChannels = new RestoredStatics(ThirdPartyLoginManager.class, "loginList");

    /** The poi API is made once, on its host setting, and the POI searcher keeps it: fresh for each test, put back after it. */
    @Rule
    public final RestoredStatics poiApi = new RestoredStatics(poiApiClass(), "instance").cleared();
    @Rule
    public final RestoredStatics poiSearcher = new RestoredStatics(DDPoiSearcher.class, "sPoiBaseApi", "sHasInit").cleared();

    private static Class<?> poiApiClass() {
        try {
            return Class.forName("com.sdk.poibase.PoiBaseApiImpl");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void recorderProcessSetUpStartsUltronWithTheAppsSilentLogger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new recorder process: Ultron not yet started there
        Field started = UltronInitializer.class.getDeclaredField("initStarted");
        started.setAccessible(true);
        ((AtomicBoolean) started.get(null)).set(false);

        new DJAudioRecordServiceImpl().init(app);

        Logger logger = UltronInitializer.INSTANCE.getConfiguration().getLogger();
        assertSame(logger, Logger.getInstance());
        assertSame(DJAudioRecordServiceImpl.class, logger.getClass().getEnclosingClass());
    }

    @Test
    public void naviVoiceIsSpokenFromAfterTheExcludedTip() {
        String tip = RuntimeEnvironment.getApplication().getString(R.string.tts_exclude_tip);
        DiDiTtsText text = new DiDiTtsText("ad words " + tip + "turn left in 200 m" + tip + "then right");
        new NavTtsBroadcastProviderImpl().broadcastNaviVoice(text, null);
        assertEquals("turn left in 200 m" + tip + "then right", text.text);
    }

    @Test
    public void drnAuthRegistersOneKeyLoginOnceAndLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        DJAuth auth = new DJAuth(new BridgeReactContext(app));
        ThirdPartyLoginManager.loginList = null;
        assertTrue(auth.registerOneClickLogin());
        assertTrue(auth.registerOneClickLogin());
        assertTrue(ThirdPartyLoginManager.getOneKeyLogin() instanceof OneKeyAliLoginHelper);
        assertEquals(1, ThirdPartyLoginManager.loginList.size());
        assertSame(ThirdPartyLoginManager.getOneKeyLogin(), ThirdPartyLoginManager.loginList.get(0));

        LoginManager.getInstance().init(app, 20005, LoginEnvironment.DEBUG);
        OneLoginFacade.getStore().setAndSaveToken("token");
        OneLoginFacade.getStore().setAndSaveUid(7L);
        assertTrue(LoginManager.isLoginNow());
        List<String> heard = new ArrayList<>();
        auth.logout(args -> heard.add("ok"), args -> heard.add("fail"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
        assertEquals("ok", heard.get(0));
        assertFalse(LoginManager.isLoginNow());
    }

    @Test
    public void hummerTimepickerOffersTheNextTenMinutesTodayAndAWholeLaterDay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "timepicker");
        page.registerInvoker(new HMTimepicker$$Invoker());
        page.invoke("HMTimepicker", 3, "constructor");
        page.invoke("HMTimepicker", 3, "init", 0L, 0, 0L, false);
        List<Object> picked = new ArrayList<>();
        page.invoke("HMTimepicker", 3, "addListener", new LocalJSCallback(params -> picked.add(params[0])));
        page.invoke("HMTimepicker", 3, "show");
        PopupWindow window = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View root = window.getContentView();

        long now = System.currentTimeMillis();
        Calendar clock = Calendar.getInstance();
        // from 23:51 today has no ten-minute slot left (the picker offers none)
        if (clock.get(Calendar.HOUR_OF_DAY) < 23 || clock.get(Calendar.MINUTE) < 50) {
            root.findViewById(R.id.tv_submit).performClick();
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis((Long) picked.remove(0));
            assertTrue(today.getTimeInMillis() >= now - 1000);
            assertTrue(today.getTimeInMillis() < now + 11 * 60 * 1000L);
            assertEquals(0, today.get(Calendar.MINUTE) % 10);
        }

        ((WheelView) root.findViewById(R.id.wheel_left)).setCurrentItem(2); // the day after tomorrow
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // past the double-tap guard
        root.findViewById(R.id.tv_submit).performClick();
        Calendar later = Calendar.getInstance();
        later.setTimeInMillis((Long) picked.get(0));
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 2);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), later.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, later.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, later.get(Calendar.MINUTE));
    }

    @Test
    public void hummerTimepickerKeepsItsPopupWhenLaterAskedForTheDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "timepicker");
        page.registerInvoker(new HMTimepicker$$Invoker());
        page.invoke("HMTimepicker", 3, "constructor");
        page.invoke("HMTimepicker", 3, "init", 0L, 0, 0L, false);
        page.invoke("HMTimepicker", 3, "init", 0L, 0, 0L, true);
        page.invoke("HMTimepicker", 3, "show");
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void hummerVerifyTextHandsTheWholeCodeOnceEveryBoxIsFilled() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "verify");
        page.registerInvoker(new HMVerifyText$$Invoker());
        HMBase<?> text = (HMBase<?>) page.invoke("HMVerifyText", 4, "constructor", "code");
        List<Object> codes = new ArrayList<>();
        page.invoke("HMVerifyText", 4, "setBoxCount", 4, new LocalJSCallback(params -> codes.add(params[0])));
        CodeInputView view = (CodeInputView) text.getView();
        for (int i = 0; i < 4; i++) {
            view.getCodeEditText(i).setText(String.valueOf(i + 1));
        }
        assertEquals(1, codes.size());
        assertEquals("1234", codes.get(0));
        page.invoke("HMVerifyText", 4, "clearText");
        assertEquals("", view.getCode());
    }

    @Test
    public void hummerVerifyTextMakesAsManyBoxesAsThePageAsksFor() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "verify");
        page.registerInvoker(new HMVerifyText$$Invoker());
        HMBase<?> text = (HMBase<?>) page.invoke("HMVerifyText", 5, "constructor", "code");
        List<Object> codes = new ArrayList<>();
        page.invoke("HMVerifyText", 5, "setBoxCount", 6, new LocalJSCallback(params -> codes.add(params[0])));
        CodeInputView view = (CodeInputView) text.getView();
        for (int i = 0; i < 6; i++) {
            view.getCodeEditText(i).setText(String.valueOf(i + 1));
        }
        assertEquals(1, codes.size());
        assertEquals("123456", codes.get(0));
    }

    @Test
    public void logReportsDeviceEventTellsTheSystemAndAForeignSignature() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "log");
        // the settings the Hummer settings page keeps
        com.didi.hummer.module.Storage.set(page.getNamespace(), LogManager.Settings.ORDER_TTS_OPEN, "1");
        com.didi.hummer.module.Storage.set(page.getNamespace(), LogManager.Settings.VOLUME_KEY_ACCEPT_ORDER, "0");
        com.didi.hummer.module.Storage.set(page.getNamespace(), LogManager.Settings.NAVI_TTS_OPEN, "1");
        Event event = LogManager.buildTrackEvent(page);
        assertEquals(android.os.Build.VERSION.SDK_INT, event.getAttrs().get("osSdk"));
        assertEquals(android.os.Build.MANUFACTURER, event.getAttrs().get("manufacturer"));
        assertEquals("true", event.getAttrs().get("invalidSign"));
        assertEquals("false", event.getAttrs().get("SettingVolumeKeyAcceptOrder"));
    }

    @Test
    public void hummerPoiSearchHandsTheScriptTheFoundPlaces() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> queries = new ArrayList<>();
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] body = ("{\"errno\":0,\"result\":[{\"base_info\":{\"poi_id\":\"p1\","
                    + "\"displayname\":\"West Gate\",\"lat\":39.9,\"lng\":116.4,\"city_id\":1,"
                    + "\"city_name\":\"Beijing\"}}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the poi server's host setting, read when the poi API is made
            System.setProperty("map.host.poi", "http://127.0.0.1:" + server.getAddress().getPort());
            Activity activity = Robolectric.setupActivity(Activity.class);
            HummerSDK.init(app);
            HummerContext page = new HummerContext(new HummerLayout(activity), "poi");
            page.registerInvoker(new DDPoiSearcher$$Invoker());
            List<Object> found = new ArrayList<>();
            page.invoke("DDPoiSearcher", 0, "searchPOI", 1, "west gate",
                    new LocalJSCallback(params -> found.add(params[0])), null);
            for (int i = 0; i < 100 && found.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(queries.get(0), queries.get(0).startsWith("/mapapi/textsearch?"));
            assertTrue(queries.get(0), queries.get(0).contains("query=west gate"));
            List<?> places = (List<?>) found.get(0);
            DDPoiSearcher.RpcPoiItem place = (DDPoiSearcher.RpcPoiItem) places.get(0);
            assertEquals("West Gate", place.getDisplayName());
            assertEquals("1", place.getCityId());
        } finally {
            System.clearProperty("map.host.poi");
            server.stop(0);
        }
    }

    @Test
    public void hummerPhotoHandsBackAPictureUnderTheGivenSizeAsItIs() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "photo");
        page.registerInvoker(new FSPhoto$$Invoker());
        page.invoke("FSPhoto", 5, "constructor");
        java.io.File small = new java.io.File(activity.getCacheDir(), "small.jpg");
        java.nio.file.Files.write(small.toPath(), new byte[2048]);
        List<Object> paths = new ArrayList<>();
        page.invoke("FSPhoto", 5, "compressImageAdvanced", small.getPath(),
                new LocalJSCallback(params -> paths.add(params[0])), 200 * 1024, 1080);
        for (int i = 0; i < 100 && paths.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(small.getPath(), paths.get(0));
    }

    public static class ShareHeard {
        final List<Object> shares = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onShare(ShareResponseData data) {
            shares.add(data);
        }
    }

    @Test
    public void shareInfoOfTheOrderIsHandedToTheEventBusAndAFailureToasted() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> answers = new ArrayList<>();
        answers.add("{\"errno\":0,\"data\":{}}");
        answers.add("{\"errno\":5,\"errmsg\":\"no order\"}");
        List<String> asked = new ArrayList<>();
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            byte[] body = answers.remove(0).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        EnvProxy.IEnvConfig env = EnvProxy.config;
        EnvProxy.setConfig(new DJIEnvImpl() {
            @Override
            public String getBaseUrl() {
                return "http://127.0.0.1:" + server.getAddress().getPort() + "/share";
            }
        });
        ShareHeard heard = new ShareHeard();
        org.greenrobot.eventbus.EventBus.getDefault().register(heard);
        try {
            DriverContext.saveOrderInfo("{\"oid\":12}");
            DriverContext.saveDriverInfo("{\"did\":3}");
            ShareManager.getInstance().requestShareInfo();
            for (int i = 0; i < 100 && heard.shares.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, heard.shares.size());
            assertTrue(asked.get(0), asked.get(0).contains("webapp_channel=weixin"));

            ShareManager.getInstance().requestShareInfo();
            for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_fail_msg, ShareManager.CODE_SHARE_REQUEST_FAIL),
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(heard);
            EnvProxy.setConfig(env);
            DriverContext.clearOrderInfo();
            DriverContext.clearDriverInfo();
            server.stop(0);
        }
    }

    @Test
    public void hummerTipShowsItsTextByTheViewAfterAMomentUntilDismissed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "tips");
        HummerRegister$$ph_amap_hummer.a(page);
        page.registerInvoker(new TipsViewUtil$$Invoker());
        HMBase<?> anchor = (HMBase<?>) page.invoke("HMXAMapBubbleView", 1, "constructor", "anchor");
        activity.setContentView(anchor.getView());
        page.invoke("TipsViewUtil", 0, "showGoHomeBusTip", 1L, "The bus stop is here");
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        PopupWindow tip = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertTrue(containsText(tip.getContentView(), "The bus stop is here"));
        page.invoke("TipsViewUtil", 0, "dismissGoHomeBusTip");
        assertFalse(tip.isShowing());
    }

    @Test
    public void hummerTipDismissedBeforeItAppearsStaysAway() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "tips");
        HummerRegister$$ph_amap_hummer.a(page);
        page.registerInvoker(new TipsViewUtil$$Invoker());
        HMBase<?> anchor = (HMBase<?>) page.invoke("HMXAMapBubbleView", 1, "constructor", "anchor");
        activity.setContentView(anchor.getView());
        page.invoke("TipsViewUtil", 0, "showGoHomeBusTip", 1L, "The bus stop is here");
        page.invoke("TipsViewUtil", 0, "dismissGoHomeBusTip");
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void hummerHomeSlideBarAnswersNullForAnIdItDoesNotHold() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "home");
        com.didi.hummer.register.HummerRegister$$base.a(page);
        page.invoke("HomeSlideBar", 6, "constructor");
        assertNull(page.invoke("HomeSlideBar", 6, "getElementById", "missing"));
    }

    @Test
    public void hummerLoadingViewOutlastsTheEarlierResultsTimer() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "progress");
        com.didi.hummer.register.HummerRegister$$base.a(page);
        page.invoke("ProgressView", 7, "constructor");
        page.invoke("ProgressView", 7, "showLoadedView", 1, "Saved", 1, false);
        page.invoke("ProgressView", 7, "showLoadingView", "Loading", false);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.getFragmentManager().findFragmentByTag("ProgressView").isAdded());
    }

    @Test
    public void numberBindDataSavedWithoutAnOrderIdIsNoOrdersData() {
        com.didi.alvilix.driver.base.hummer.export.NumSecurityDelegate.saveNumBindData(null, "bind");
        assertEquals("", com.didi.alvilix.driver.base.hummer.export.NumSecurityDelegate.getNumBindData("12"));
    }

    @Test
    public void hummerStagePanelMovesBetweenItsStagesAndTellsTheScript() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "panel");
        com.didi.hummer.register.HummerRegister$$base.a(page);
        HMBase<?> panel = (HMBase<?>) page.invoke("SDDJTriadePanelView", 5, "constructor");
        List<Object> moves = new ArrayList<>();
        page.invoke("SDDJTriadePanelView", 5, "setPanelHeights", "[100,200]");
        page.invoke("SDDJTriadePanelView", 5, "setStageSlideStartListener", new LocalJSCallback(p -> moves.add("start " + p[1])));
        page.invoke("SDDJTriadePanelView", 5, "setStageSlideStopListener", new LocalJSCallback(p -> moves.add("stop " + p[1])));
        List<Object> scrolls = new ArrayList<>();
        panel.addEventListener("scroll", new LocalJSCallback(p -> scrolls.add(p[0])));
        activity.setContentView(panel.getView());
        ShadowLooper.idleMainLooper();
        View sheet = panel.getView().findViewById(R.id.bottom_sheet);
        int parentHeight = ((View) sheet.getParent()).getHeight();
        // the sheet peeks all but its first 200dp: its top stands 200dp down
        assertEquals(0, page.invoke("SDDJTriadePanelView", 5, "getCurrentStage"));
        assertEquals(parentHeight - sheet.getHeight() + 200, sheet.getTop());

        page.invoke("SDDJTriadePanelView", 5, "moveToStage", 1);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, page.invoke("SDDJTriadePanelView", 5, "getCurrentStage"));
        assertEquals(parentHeight - sheet.getHeight(), sheet.getTop());
        page.invoke("SDDJTriadePanelView", 5, "moveToStage", 0);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, page.invoke("SDDJTriadePanelView", 5, "getCurrentStage"));
        assertEquals(java.util.Arrays.asList("start 1", "stop 1", "start -1", "stop -1"), moves);
        // leaving the top resets the list and tells the script so, once
        assertEquals(1, scrolls.size());
    }

    @Test
    public void hummerStagePanelShownBeforeItsHeightsPeeksOnceTwoAreSet() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "panel");
        com.didi.hummer.register.HummerRegister$$base.a(page);
        HMBase<?> panel = (HMBase<?>) page.invoke("SDDJTriadePanelView", 5, "constructor");
        // laid out with no heights, then with one
        activity.setContentView(panel.getView());
        ShadowLooper.idleMainLooper();
        page.invoke("SDDJTriadePanelView", 5, "setPanelHeights", "[100]");
        panel.getView().requestLayout();
        ShadowLooper.idleMainLooper();
        page.invoke("SDDJTriadePanelView", 5, "setPanelHeights", "[100,200]");
        panel.getView().requestLayout();
        ShadowLooper.idleMainLooper();
        View sheet = panel.getView().findViewById(R.id.bottom_sheet);
        assertEquals(((View) sheet.getParent()).getHeight() - sheet.getHeight() + 200, sheet.getTop());
    }

    @Test
    public void teleporterClientJoinsARoomForTheScriptAndMakesAnEngineAgainAfterDestroy() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        HummerContext page = new HummerContext(new HummerLayout(activity), "video");
        com.didi.hummer.register.HummerRegister$$alvilix.a(page);
        page.invoke("TeleporterClient", 6, "constructor");
        page.invoke("TeleporterClient", 6, "init", "app", "key", 1);
        page.invoke("TeleporterClient", 6, "joinChannel", "token", "room1", "driver1");
        ShadowLooper.idleMainLooper();
        TeleporterEngine engine = TeleporterEngine.SingletonHolder.getInstance();
        assertEquals("driver1", engine.getUserList2().get(0).getId());
        page.invoke("TeleporterClient", 6, "leaveChannel");
        assertNull(engine.getUserList2());
        // a leave before the posted join runs drops that join
        page.invoke("TeleporterClient", 6, "joinChannel", "token", "room1", "driver1");
        page.invoke("TeleporterClient", 6, "leaveChannel");
        ShadowLooper.idleMainLooper();
        assertNull(engine.getUserList2());

        page.invoke("TeleporterClient", 6, "destroy");
        assertFalse(TeleporterEngine.initialized);
        // the next call makes the engine again, so the script can join once more
        page.invoke("TeleporterClient", 6, "joinChannel", "token", "room2", "driver1");
        ShadowLooper.idleMainLooper();
        assertTrue(TeleporterEngine.initialized);
        assertEquals("driver1", engine.getUserList2().get(0).getId());
        TeleporterEngine.destroy2();
    }

    @Test
    public void fusionNavigateOpensTheWebPageTheScriptAsksFor() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerContext page = new HummerContext(new HummerLayout(activity), "fusion");
        com.didi.hummer.register.HummerRegister$$alvilix.a(page);
        page.invoke("FusionNavigate", 0, "openFusionWebPage", "http://localhost/page");
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.didi.alvilix.driver.web.DJWebFusionAct.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost/page", next.getStringExtra("URL"));
    }

    @Test
    public void drnEnvPageSetsTheDevServiceOfTheEngineAndKeepsIt() {
        HummerEngine engine = HummerDrn.getEngine();
        DRNEnvActivity page = Robolectric.setupActivity(DRNEnvActivity.class);
        try {
            assertEquals("http://hostname:3000", page.urlInput.getText().toString());
            // a scanned address keeps only its scheme, host and port
            page.applyUrl("http://devbox.local:8081/dev?drn=1");
            assertEquals("http://devbox.local:8081", page.urlInput.getText().toString());
            page.serviceSwitch.setChecked(true);
            assertFalse(engine.isDevMode());
            page.findViewById(R.id.confirm).performClick();
            assertEquals("http://devbox.local:8081", engine.getDevHost());
            assertTrue(engine.isDevMode());
            assertEquals("http://devbox.local:8081", PrefGlobal.getString(DRNHelper.DEBUG_URL_KEY, null));
            assertTrue(PrefGlobal.getBoolean(DRNHelper.DEBUG_SWITCH_KEY, false));
        } finally {
            engine.setDevHost(HummerEngine.DEFAULT_DEV_HOST);
            engine.setDevMode(false);
        }
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
