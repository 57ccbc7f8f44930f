package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.widget.TextView;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.push.DDPushSocketService;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.drn.DRNHelper;
import com.didi.alvilix.driver.drn.DRNValueUtils;
import com.didi.alvilix.driver.module.version.NewVersionActivity;
import com.didi.alvilix.driver.push.PushManager;
import com.didi.alvilix.driver.utils.AppUpgradeHelper;
import com.didi.alvilix.driver.utils.DetectDoubleOpen;
import com.didi.alvilix.driver.utils.StorageUtils;
import com.didi.alvilix.tcp.TcpManager;
import com.didi.alvilix.tcp.base.SocketConfig;
import com.didi.alvilix.tcp.base.decoder.SeparateJsonDecoder;
import com.didi.alvilix.tcp.connect.ConnectManager;
import com.didi.daijia.driver.ui.activity.DJHomeActivity;
import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.drn.hummer.framework.HummerEngine;
import com.didi.drn.hummer.framework.engine.notifycenter.NotifyCenterEvent;
import com.didi.drn.hummer.framework.engine.notifycenter.OnNotifyCenterEventListener;
import com.didi.hummer.Hummer;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummer.register.HummerRegister$$base;
import com.didi.hummer.register.HummerRegister$$djhummer;
import com.didi.hummer.register.HummerRegister$$hummerx_appinfo;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummerx.appinfo.PushTransformActivity;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.dispatcher.PushDispatchManager;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushOption;
import com.didi.sdk.util.SystemUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.sdk.UpgradeSDK;
import com.didichuxing.upgrade.view.DialogHelper;
import com.didichuxing.upgrade.view.UpgradeDialog;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import com.sun.net.httpserver.HttpServer;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Jobs that a page, a push and the start run through the app's own code, on a page's context as the app makes it. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverJobsTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    /** The long connection and its settings are the process's own: each test has a fresh one, and the old one comes back. */
    @Rule
    public final RestoredStatics connection = new RestoredStatics(ConnectManager.class, "instance").cleared();

    @Rule
    public final RestoredStatics socketConfig = new RestoredStatics(SocketConfig.class, "config");

    @Rule
    public final RestoredStatics push = new RestoredStatics(PushManager.class, "pushInitialized", "hummerReady", "pendingMessage");

    @Rule
    public final RestoredStatics messageCenter = new RestoredStatics(MessageCenter.class, "sContext");

    /** DRNHelper.init sets the centre listener that hands page events to the DRN side: it is put back after each test. */
    @Rule
    public final RestoredStatics centerListener = new RestoredStatics(NotifyCenter.class, "centerEventListener");

    /** The home screen configures the upgrade SDK, whose settings are the process's own: they are put back after each test. */
    @Rule
    public final RestoredStatics upgradeHelper = new RestoredStatics(AppUpgradeHelper.class, "upgradeInitialized");

    @Rule
    public final RestoredStatics upgradeConfig = new RestoredStatics(UpgradeConfig.class, "apiUrl", "packageId", "extraParams",
            "notifyParams", "didiTokenProvider", "cityIdProvider", "phoneProvider", "businessIdProvider", "uidProvider");

    private Application app;
    private HummerContext page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        // as BaseHummerActivity and PhoneProtectUtil make a page's context
        page = Hummer.b(new HummerLayout(app), "_HUMMER_SDK_NAMESPACE_DEFAULT_");
        HummerRegister$$djhummer.a(page);
        HummerRegister$$base.c(page);
        HummerRegister$$hummerx_appinfo.b(page);
    }

    @After
    public void tearDown() {
        page.releaseJSContext();
    }

    @Test
    public void aPageEventReachesThePageAndTheDrnSideOnceWithItsValue() throws Exception {
        HummerEngine engine = HummerDrn.getEngine();
        List<OnNotifyCenterEventListener> before = new ArrayList<>(engine.listeners);
        try {
            // as the start's DRN init: React Native's maps are native, here from the stand-ins' folder
            app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path").split(File.pathSeparator)[0];
            SoLoader.init(app, OpenSourceMergedSoMapping.INSTANCE);
            DRNHelper.initNotifyCenter();
            List<Object> heard = new ArrayList<>();
            List<Object> drn = new ArrayList<>();
            page.invoke("NotifyCenter", 0, "addEventListener", "orderChanged", (ICallback) p -> heard.add(p[0]));
            engine.addListener((namespace, key, event) -> drn.add(DRNValueUtils.toJavaObject(event.params)));

            Map<String, Object> order = Collections.singletonMap("oid", "o-1");
            page.invoke("NotifyCenter", 0, "triggerEvent", "orderChanged", order);
            assertEquals(Collections.singletonList(order), heard);
            assertEquals(Collections.singletonList(order), drn);

            engine.notifyEvent("__hummer_default__", "orderChanged", NotifyCenterEvent.of(DRNValueUtils.toWritableMap("o-2")));
            assertEquals(Arrays.asList(order, "o-2"), heard);
        } finally {
            engine.clearListeners();
            engine.listeners.addAll(before);
        }
    }

    @Test
    public void aLocalPushGivenAsJsonTextIsShownAndItsTapReachesThePagesListener() {
        List<Object> taps = new ArrayList<>();
        List<Object> errors = new ArrayList<>();
        page.invoke("HMXLocalPush", 0, "setEventListener", "7", "click", new LocalJSCallback(p -> taps.add("tap")));
        try {
            page.invoke("HMXLocalPush", 0, "push", "{\"notifyId\":\"7\",\"content\":\"Pick up at gate 2\","
                    + "\"android\":{\"channelId\":\"orders\",\"channelName\":\"Orders\",\"channelImportance\":4}}",
                    null, new LocalJSCallback(p -> errors.add(p[0])));
            assertEquals(Collections.emptyList(), errors);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(manager).getNotification(7);
            assertEquals("Pick up at gate 2", shown.extras.getCharSequence("android.text").toString());

            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            Robolectric.buildActivity(PushTransformActivity.class, tap).setup();
            assertEquals(Collections.singletonList("tap"), taps);
        } finally {
            page.invoke("HMXLocalPush", 0, "remove", "7");
            NotifyCenter.removeEventListener(null, page.getNamespace() + "notify_pushclick", null);
        }
    }

    @Test
    public void aPageSetsTheClipboard() {
        page.invoke("Clipboard", 0, "setString", "Gate 2, row 3");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Gate 2, row 3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPageConnectsTheLongConnectionWithoutWaitingOnItThenSendsAndCloses() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10_000);
            // as the start does, with the push host's address pointed at this machine
            TcpManager.initialize(app, "127.0.0.1", server.getLocalPort(), 70);
            page.invoke("HMTcpClient", 9, "constructor");
            Thread caller = new Thread(() -> page.invoke("HMTcpClient", 9, "connect"));
            caller.start();
            caller.join(5_000);
            assertFalse("connect waits for the connection to end", caller.isAlive());

            try (Socket peer = server.accept()) {
                peer.setSoTimeout(10_000);
                for (long end = System.currentTimeMillis() + 10_000;
                     !ConnectManager.getInstance().isConnected() && System.currentTimeMillis() < end; ) {
                    Thread.sleep(20);
                }
                assertEquals(true, page.invoke("HMTcpClient", 9, "sendMessage", "{\"type\":1}"));
                InputStream in = peer.getInputStream();
                ByteArrayOutputStream got = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != '\u0007'; ) {
                    got.write(b);
                }
                assertEquals("{\"type\":1}", new String(got.toByteArray(), StandardCharsets.UTF_8));

                page.invoke("HMTcpClient", 9, "close");
                assertEquals(-1, in.read());
                assertEquals(-2, page.invoke("HMTcpClient", 9, "getConnectState"));
            }
        }
    }

    @Test
    public void theLongConnectionReadsAMessageWhoseTextEndsInABackslash() {
        // as ClientSocket's pipeline decodes what the server sends
        EmbeddedChannel channel = new EmbeddedChannel(new SeparateJsonDecoder());
        channel.writeInbound(Unpooled.copiedBuffer("{\"text\":\"C:\\\\\"}", StandardCharsets.UTF_8));
        assertEquals(Collections.singletonMap("text", "C:\\"), channel.readInbound());
    }

    @Test
    public void aPageConnectsThePushAtItsSettingAndItsListenerHearsTheResult() throws Exception {
        PushClient client = PushClient.getClient();
        PushOption before = client.getOption();
        String token = OneLoginFacade.getStore().getToken();
        List<Object> heard = new ArrayList<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10_000);
            System.setProperty("ddpush.host", "127.0.0.1"); // online's host, the environment here
            System.setProperty("ddpush.port", String.valueOf(server.getLocalPort()));
            OneLoginFacade.getStore().setAndSaveToken("tk");
            page.invoke("HMDDSocketService", 0, "setConnectResultListener", new LocalJSCallback(p -> heard.add(p[0])));
            assertEquals(DDPushSocketService.CODE_OK, page.invoke("HMDDSocketService", 0, "setup"));
            page.invoke("HMDDSocketService", 0, "startConnect");
            try (Socket peer = server.accept()) {
                for (long end = System.currentTimeMillis() + 10_000; heard.isEmpty() && System.currentTimeMillis() < end; ) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper();
                }
                assertEquals(Collections.singletonList(PushClient.RET_OK), heard);
                assertEquals(true, page.invoke("HMDDSocketService", 0, "isConnected"));
                page.invoke("HMDDSocketService", 0, "stopSocket");
            }
        } finally {
            client.stopPush();
            DDPushSocketService.getInstance().setConnectResultListener(null);
            client.setPushOptionCallback(null);
            client.setOption(before);
            OneLoginFacade.getStore().setAndSaveToken(token);
            System.clearProperty("ddpush.host");
            System.clearProperty("ddpush.port");
        }
    }

    @Test
    public void theHomeScreenShowsTheVersionThatTheUpgradeServerOffers() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/muse/update/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("cube")
                    ? "{\"err_no\":0,\"data\":{\"update\":true,\"interval\":60}}"
                    : "{\"err_no\":0,\"data\":{\"need_update\":\"true\",\"update_url\":\"http://127.0.0.1/a.apk\","
                    + "\"package_md5\":\"abc\",\"version\":\"8.14.0\",\"abn_title\":\"8.14.0 is out\","
                    + "\"abn_content\":\"Fixes\",\"abn_update\":\"Update\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String hostBefore = System.setProperty("upgrade.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // as on a device, the data partition has room for the package
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        ActivityController<DJHomeActivity> home = Robolectric.buildActivity(DJHomeActivity.class).setup();
        try {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the check starts a second after the home comes up
            for (int i = 0; i < 250 && !DialogHelper.getInstance().hasDialog(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            UpgradeDialog dialog = (UpgradeDialog) DialogHelper.getInstance().dialog;
            assertTrue(dialog.isShowing2());
            assertEquals("8.14.0 is out", dialog.titleView.getText().toString());
        } finally {
            UpgradeSDK.getInstance().release();
            home.pause().stop().destroy();
            server.stop(0);
            if (hostBefore == null) {
                System.clearProperty("upgrade.host");
            } else {
                System.setProperty("upgrade.host", hostBefore);
            }
        }
    }

    @Test
    public void withTheDowngradeSwitchOnTheHomeScreenOpensTheNewerVersionOfTheToggle() {
        assertEquals("8.13.0", SystemUtil.getVersionName(app));
        DJDriverManager.saveDriver("{\"did\":7,\"cityId\":12}");
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"dj_version_upgrade_downgrade_switch\",\"allow\":1},"
                        + "{\"name\":\"dj_android_updateversion\",\"allow\":1,\"experiment\":{\"params\":"
                        + "{\"version\":\"8.14.0\",\"url\":\"https://example.org/update\",\"msg\":\"New\",\"type\":0}}}]}").commit();
        Apollo.w(app);
        ActivityController<DJHomeActivity> home = Robolectric.buildActivity(DJHomeActivity.class);
        Intent opened;
        try {
            opened = shadowOf(home.setup().get()).getNextStartedActivity();
        } finally {
            home.pause().stop().destroy();
            DJDriverManager.clearDriver();
            app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles", "{\"toggles\":[]}").commit();
            Apollo.w(app);
        }
        NewVersionActivity page = Robolectric.buildActivity(NewVersionActivity.class, opened).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("https://example.org/update", page.mRespBodyCheckVersion.url);
        assertEquals("New", ((TextView) page.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void withTheDiskSpaceToggleOnTheDiskSpaceOfTheStorageIsReported() throws Exception {
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"dj_disk_space_detect\",\"allow\":1}]}").commit();
        Apollo.w(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        OmegaConfig.IS_INIT = false; // start Omega again on this test's files folder
        Omega.init(app);
        try {
            StorageUtils.reportDiskSpace();
        } finally {
            app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles", "{\"toggles\":[]}").commit();
            Apollo.w(app);
        }
        File log = new File(app.getFilesDir(), "omega/events.log");
        List<String> lines = Collections.emptyList();
        for (int i = 0; i < 100 && lines.isEmpty(); i++) {
            Thread.sleep(20);
            lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : lines;
            lines.removeIf(line -> !line.contains("\"e\":\"" + StorageUtils.DISK_SPACE_EVENT + "\""));
        }
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains("\"available\":\"0.20\""));
    }

    @Test
    public void withTheOtherAppsToggleOnAListedAppWithADataFolderOfTheStorageIsReportedByItsPlace() throws Exception {
        String apps = Base64.encodeToString("com.example.absent,com.example.present".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        JSONObject toggle = new JSONObject().put("name", "dj_detect_other_app_switch").put("allow", 1)
                .put("experiment", new JSONObject().put("params", new JSONObject().put("app_name", apps)));
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                new JSONObject().put("toggles", new JSONArray().put(toggle)).toString()).commit();
        Apollo.w(app);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.present").mkdirs());
        OmegaConfig.IS_INIT = false; // start Omega again on this test's files folder
        Omega.init(app);
        try {
            DetectDoubleOpen.detectOtherApps();
        } finally {
            app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles", "{\"toggles\":[]}").commit();
            Apollo.w(app);
        }
        File log = new File(app.getFilesDir(), "omega/events.log");
        List<String> lines = Collections.emptyList();
        for (int i = 0; i < 100 && lines.isEmpty(); i++) {
            Thread.sleep(20);
            lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : lines;
            lines.removeIf(line -> !line.contains("\"e\":\"tech_detect_other_app_bt\""));
        }
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("\"other_apps\":\"[2]\""));
    }

    @Test
    public void pushStartsWithNoToggleFromTheServerAndAClickReachesTheReadyPage() {
        List<Object> clicks = new ArrayList<>();
        PushManager.initPush(app); // as the agreed start does
        try {
            assertTrue(PushManager.pushInitialized);
            page.invoke("NotifyCenter", 0, "addEventListener", PushManager.CLICK_EVENT_NAME, (ICallback) p -> clicks.add(p[0]));
            page.invoke("NotifyCenter", 0, "triggerEvent", PushManager.ALREADY_EVENT_NAME, null);
            PushDispatchManager.getInstance().dispatchPush("xiaomi", "{\"title\":\"New order\"}", ExternalMessage.Action.CLICK);
            assertEquals(1, clicks.size());
            assertEquals("{\"title\":\"New order\"}", ((ExternalMessage) clicks.get(0)).body);
        } finally {
            MessageCenter.stopPush();
            MessageCenter.release(BaseApplication.getApplication());
            NotifyCenter.removeEventListener(null, PushManager.ALREADY_EVENT_NAME, null);
        }
    }
}
