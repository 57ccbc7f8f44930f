package com.mivalio.alvilix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.utils.AmapPrivacySettings;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.mivalio.alvilix.driver.bridge.manager.db.DBManager;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.InfoEntity;
import com.mivalio.alvilix.driver.bridge.manager.map.offlinemap.KDOfflineMapManager;
import com.mivalio.alvilix.driver.bridge.manager.map.offlinemap.OfflineMapInfo;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.ButtonInfo;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.bridge.manager.download.DownloadCallback;
import com.mivalio.alvilix.driver.bridge.manager.download.KDFileDownLoader;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.event.network.ConnectionChangedEvent;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.event.network.NetworkStateEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.base.NetworkStateManager;
import com.mivalio.alvilix.driver.bridge.manager.map.GpsInfoManager;
import com.mivalio.alvilix.driver.bridge.manager.path.LocalPathManager;
import com.mivalio.alvilix.driver.bridge.manager.phone.PhoneManager;
import com.mivalio.alvilix.driver.bridge.manager.sound.Ringtone;
import com.mivalio.alvilix.driver.bridge.manager.sound.SoundPoolManager;
import com.mivalio.alvilix.driver.bridge.manager.sound.TTSManager;
import com.mivalio.alvilix.driver.bridge.manager.sound.TTSPriority;
import com.mivalio.alvilix.driver.component.monitor.InstalledAppMonitor;
import com.mivalio.alvilix.driver.component.tts.TTSCallback;
import com.didi.alvilix.voice.tts.DidiTTS;
import com.mivalio.alvilix.driver.common.Env;
import com.didi.daijia.driver.RestoredStatics;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.ui.widget.KDWebView;
import com.mivalio.alvilix.driver.ui.widget.SwitchView;
import com.mivalio.android.map.model.LatLng;
import com.mivalio.android.map.model.LatLngBounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The older version's application logic and the server environment the program reads. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyTest {

    /** Env.setEnv, switchEnv and init set the environment for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics env = new RestoredStatics(Env.class, "sIndex");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefGlobal.init(app, "valet");
        PrefGlobal.clear();
    }

    /** The managers a test started: destroyed after it, failed or not. */
    private final List<KeepAliveListener> started = new ArrayList<>();

    private <T extends KeepAliveListener> T started(T manager) {
        manager.onCreate(app);
        started.add(manager);
        return manager;
    }

    @After
    public void destroyStarted() {
        for (KeepAliveListener manager : started) {
            manager.onDestroy();
        }
    }

    @Test
    public void fileDownloadReportsItsPathOnceAndAMissingSourceFails() throws Exception {
        File source = File.createTempFile("apk", ".bin");
        java.nio.file.Files.write(source.toPath(), "package".getBytes("UTF-8"));
        File target = new File(app.getCacheDir(), "update.apk");
        final List<String> events = new ArrayList<>();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onDownloadComplete(String filePath) {
                events.add("done " + filePath);
            }

            @Override
            public void onDownloadFailed() {
                events.add("failed");
            }

            @Override
            public void onProgress(long totalBytes, long downloadedBytes, int progress) {
            }
        };
        KDFileDownLoader loader = started(new KDFileDownLoader());
        loader.startDownload(source.toURI().toString(), target.getPath(), callback);
        loader.startDownload(new File(source.getPath() + ".gone").toURI().toString(),
                new File(app.getCacheDir(), "gone.apk").getPath(), callback);
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains("done " + target.getPath()));
        assertTrue(events.toString(), events.contains("failed"));
        assertEquals(2, events.size());
        assertEquals("package", new String(java.nio.file.Files.readAllBytes(target.toPath()), "UTF-8"));
    }

    @Test
    public void offlineMapDownloadReportsProgressToItsCallerUntilDone() throws Exception {
        new App().attachBaseContext(app);
        PrefGlobal.putBoolean("key_sp_agreement_agree", true);
        AmapPrivacySettings.apply(app);
        KDOfflineMapManager manager = started(KDOfflineMapManager.getInstance());
        final List<String> seen = new ArrayList<>();
        KDOfflineMapManager.DownloadCallback callback = new KDOfflineMapManager.DownloadCallback() {
            @Override
            public void onInfoUpdated(OfflineMapInfo info) {
                seen.add(info.cityName + ":" + info.state + ":" + info.completeCode);
            }
        };
        OfflineMapInfo info = new OfflineMapInfo();
        info.cityCode = "110000";
        info.cityName = "Beijing";
        manager.startDownload(info, callback);
        assertEquals("Beijing:0:0", seen.get(0));

        // AMap's answers come to the listener that the manager handed it.
        java.lang.reflect.Field field = KDOfflineMapManager.class.getDeclaredField("downloadListener");
        field.setAccessible(true);
        OfflineMapManager.OfflineMapDownloadListener amap =
                (OfflineMapManager.OfflineMapDownloadListener) field.get(manager);
        amap.onDownload(OfflineMapStatus.LOADING, 40, "Beijing");
        amap.onDownload(OfflineMapStatus.LOADING, 10, "Shanghai");
        amap.onDownload(OfflineMapStatus.SUCCESS, 100, "Beijing");
        amap.onDownload(OfflineMapStatus.LOADING, 100, "Beijing");
        assertEquals(Arrays.asList("Beijing:0:0", "Beijing:0:40", "Beijing:4:100"), seen);
    }

    @Test
    public void switchedEnvironmentIsKeptForTheNextStart() {
        Env.setEnv(0);
        Env.switchEnv(2);
        assertEquals(2, Env.getEnvIndex());
        assertTrue(Env.isTestEnv());
        assertFalse(Env.isRelease());
        Env.switchEnv(9);
        assertEquals("an unknown index changes nothing", 2, Env.getEnvIndex());

        Env.setEnv(0);
        Env.init(app);
        assertEquals(2, Env.getEnvType());
        assertEquals("test", Env.getEnvName());
    }

    @Test
    public void debugHostsAndOsimApplyOnlyOutsideOnline() {
        PrefGlobal.putString("KOP_HTTPS_HOST", "http://127.0.0.1:8080/gateway");
        PrefGlobal.putString("KEY_SP_CONFIG_OSIM", "zjy-dev-v");
        Env.setEnv(3);
        assertEquals("http://127.0.0.1:8080/gateway", Env.getKopGateway());
        assertEquals("zjy-dev-v", Env.getSimCluster());

        Env.setEnv(0);
        assertTrue(Env.isOnline());
        assertFalse(Env.getKopGateway().contains("127.0.0.1"));
        assertNull(Env.getSimCluster());
    }

    @Test
    @Config(application = DriverApplication.class)
    public void legacyAppTracksWhetherItsScreensAreInFront() {
        // DriverApplication hands its start to App, a fresh App for each call.
        assertTrue(app instanceof DriverApplication);
        assertSame(app, App.getContext());
        assertSame(app, App.getInstance().getBaseContext());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(App.isBackground());
        assertFalse(App.isBackRunning());
        controller.pause();
        assertTrue(App.isBackground());
        assertFalse(App.isBackRunning());
        controller.stop();
        assertTrue(App.isBackRunning());
    }

    @Test
    public void pushButtonComesBackWholeFromAParcel() {
        ButtonInfo button = new ButtonInfo();
        button.text = "OK";
        button.jumpType = 2;
        button.jumpTo = "index";
        button.isMajor = 0;
        button.eventId = "e1";
        Parcel parcel = Parcel.obtain();
        button.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ButtonInfo read = ButtonInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("OK", read.text);
        assertEquals(2, read.jumpType);
        assertEquals("index", read.jumpTo);
        assertEquals(0, read.isMajor);
        assertEquals("e1", read.eventId);
    }

    @Test
    public void boundsAcrossTheAntimeridianKeepTheShortSpan() {
        LatLngBounds bounds = LatLngBounds.builder()
                .include(new LatLng(10, 170))
                .include(new LatLng(20, -170))
                .build();
        assertEquals(170, bounds.southwest.lng, 0);
        assertEquals(-170, bounds.northeast.lng, 0);
        assertTrue(bounds.contains(new LatLng(15, 179)));
        assertFalse(bounds.contains(new LatLng(15, 0)));
        assertEquals(180, bounds.getCenter().lng, 0);

        Parcel parcel = Parcel.obtain();
        bounds.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LatLngBounds read = LatLngBounds.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(20, read.northeast.lat, 0);
        assertEquals(170, read.southwest.lng, 0);
    }

    @Test
    public void switchPaintsItsTrackInTheOnAndOffColoursItsLayoutSets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchView switchView = new SwitchView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bg_on_color, "#FF00AA00")
                .addAttribute(R.attr.bg_border_off_color, "#FFAA0000")
                .build());
        switchView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(130, View.MeasureSpec.EXACTLY));
        switchView.layout(0, 0, 200, 130);
        final List<Integer> colours = new ArrayList<>();
        android.graphics.Canvas canvas = new android.graphics.Canvas() {
            @Override
            public void drawPath(android.graphics.Path path, android.graphics.Paint paint) {
                colours.add(paint.getColor());
            }
        };

        switchView.draw(canvas);
        assertEquals(Integer.valueOf(0xFFAA0000), colours.get(0));
        switchView.setState(true);
        colours.clear();
        switchView.draw(canvas);
        assertEquals(Integer.valueOf(0xFF00AA00), colours.get(0));
    }

    @Test
    public void switchTurnsOnlyAfterItsDelayAndReloadBringsThePageBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        SwitchView switchView = new SwitchView(activity);
        KDWebView kdWebView = new KDWebView(activity);
        root.addView(switchView);
        root.addView(kdWebView);
        activity.setContentView(root);

        switchView.setStateDelayed(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(SwitchView.STATE_CLOSED, switchView.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(SwitchView.STATE_OPEN, switchView.getState());

        kdWebView.showError();
        kdWebView.findViewById(R.id.btn_reload).performClick();
        assertEquals(1, shadowOf(kdWebView.getWebView()).getReloadInvocations());
        assertEquals(View.GONE, kdWebView.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.VISIBLE, kdWebView.getWebView().getVisibility());
    }

    @Test
    @Config(application = DriverApplication.class)
    public void phoneManagerHandsCallStatesToItsListenersUntilDestroyed() {
        PhoneManager phone = PhoneManager.getInstance();
        List<Integer> states = new ArrayList<>();
        phone.addListener((state, number) -> states.add(state));
        phone.onCreate(app);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertTrue(states.contains(TelephonyManager.CALL_STATE_RINGING));
        assertTrue(phone.isCalling());

        phone.onDestroy();
        states.clear();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(states.isEmpty());
    }

    @Test
    public void localPathsAreMadeUnderTheAppFolderOnCreate() {
        LocalPathManager paths = LocalPathManager.getInstance();
        paths.onCreate(app);
        assertTrue(paths.getSplashPath().endsWith("kuaidi/.nomedia/image/splash"));
        assertTrue(new File(paths.getSplashPath()).isDirectory());
        assertTrue(new File(paths.getVoicePath()).isDirectory());
    }

    @Test
    public void pushMessageKeepsItsFieldsThroughTheStoreAndParcels() {
        Info info = new Info();
        info.id = "m1";
        info.did = 42;
        info.priority = 3;
        info.sticky = 1;
        info.json = "{\"content\":{\"title\":\"Notice\",\"summary\":\"Read me\"},\"listen\":{}}";
        info.businessInfo = "{\"data\":\"[1,2]\"}";

        Info stored = new Info(Info.getInfoGreen(info));
        assertEquals("m1", stored.id);
        assertEquals(42, stored.did);
        assertEquals(3, stored.priority);
        assertEquals(1, stored.sticky);
        assertEquals("Notice", stored.getContent().title);
        assertEquals("[1,2]", stored.getBusinessInfo().data);

        stored.getListen();
        Parcel parcel = Parcel.obtain();
        stored.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Info read = Info.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("m1", read.id);
        assertEquals("Read me", read.getContent().summary);
        assertNotNull(read.getListen());
        assertNull(Info.getInfoGreen(null));
    }

    @Test
    public void gpsLevelGoesToListenersUntilRemoved() {
        GpsInfoManager gps = new GpsInfoManager();
        List<GpsInfoManager.GPSLevel> heard = new ArrayList<>();
        GpsInfoManager.GpsLevelListener listener = heard::add;
        gps.addListener(listener);
        gps.onLocationChanged(new AMapLocation("gps"));
        gps.onLocationChanged(new AMapLocation("network"));
        gps.removeListener(listener);
        gps.onLocationChanged(new AMapLocation("gps"));
        assertEquals(Arrays.asList(GpsInfoManager.GPSLevel.EXCELLENT, GpsInfoManager.GPSLevel.GOOD), heard);
    }

    @Test
    public void ringtonesPlayOnceLoadedAndADelayedPlayIsDroppedByStop() throws Exception {
        SoundPoolManager sounds = started(SoundPoolManager.getInstance());
        java.lang.reflect.Field poolField = SoundPoolManager.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        // Loading starts 500 ms later on its own thread (the clock moves with the main looper).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < 100 && poolField.get(sounds) == null; i++) {
            Thread.sleep(50);
        }
        SoundPool pool = (SoundPool) poolField.get(sounds);
        assertNotNull(pool);
        sounds.play(Ringtone.ORDER_NEW);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_order_new));

        sounds.playDelayed(Ringtone.LEVEL_UP, 1000);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound_level_up));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_level_up));

        sounds.playDelayed(Ringtone.WORK_ON, 500);
        sounds.stopSound();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.ringtone_work_on));
    }

    @Test
    public void driverDatabaseStoresPushMessagesAndVehicleDatabaseComesFromTheBundle() {
        DBManager db = started(DBManager.getInstance());
        Info info = new Info();
        info.id = "m2";
        info.did = 7;
        info.businessInfo = "{}";
        info.sticky = 1;
        db.getDriverDaoSession().insert(Info.getInfoGreen(info));
        Cursor row = db.getDriverDb().rawQuery("SELECT did, sticky FROM info WHERE id = ?", new String[]{"m2"});
        assertTrue(row.moveToFirst());
        assertEquals(7, row.getLong(0));
        assertEquals(1, row.getInt(1));
        row.close();
        assertTrue(db.getVehicleDaoSession().getVehicleBrandGreenDao().count() > 0);
    }

    @Test
    public void olderDriverDatabaseGetsTheNewInfoColumnsAndAnEmptyVehicleFileIsReplaced() throws Exception {
        File driverFile = app.getDatabasePath("driver.db");
        driverFile.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(driverFile, null);
        old.execSQL("CREATE TABLE info (id TEXT PRIMARY KEY NOT NULL, did INTEGER, categories INTEGER,"
                + " notify INTEGER, priority INTEGER, type INTEGER, viewType INTEGER, toList INTEGER,"
                + " json TEXT, isRead INTEGER, isShow INTEGER, deadline INTEGER, receiveTime INTEGER)");
        old.execSQL("INSERT INTO info (id, did) VALUES ('old', 3)");
        old.setVersion(4);
        old.close();
        assertTrue(app.getDatabasePath("vehicle2.db").createNewFile());

        DBManager db = started(DBManager.getInstance());
        Cursor cursor = db.getDriverDb().rawQuery("SELECT sticky, stickyExpiTime, businessInfo FROM info", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(0, cursor.getInt(0));
        assertEquals(0, cursor.getLong(1));
        assertTrue(cursor.isNull(2));
        cursor.close();
        assertEquals(14, db.getDriverDb().getVersion());
        assertEquals(3, db.getDriverDaoSession().load(InfoEntity.class, "old").getDid());
        assertTrue(db.getVehicleDaoSession().getVehicleBrandGreenDao().count() > 0);
    }

    private TTSManager startSpeech() throws InterruptedException {
        new App().attachBaseContext(app);
        DidiTTS.instance = null;
        TTSManager tts = TTSManager.getInstance();
        tts.onCreate(app);
        // The app's engine makes its synthesizer 500 ms later on a thread of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < 100 && !DidiTTS.instance.isEngineReady(); i++) {
            Thread.sleep(50);
        }
        return tts;
    }

    private static TTSCallback heard(final String name, final List<String> log) {
        return new TTSCallback() {
            public void onStart() { log.add("start " + name); }
            public void onFinish() { log.add("finish " + name); }
            public void onStop() { log.add("stop " + name); }
            public void onError(int code) { log.add("error " + name); }
        };
    }

    @Test
    public void speechIsQueuedByPriorityAndADelayedOneComesOnTime() throws Exception {
        TTSManager tts = startSpeech();
        try {
            List<String> log = new ArrayList<>();
            tts.speakWithCallback("first", heard("first", log), TTSPriority.P3);
            tts.speakWithCallback("later", heard("later", log), TTSPriority.P5);
            tts.speakWithCallback("now", heard("now", log));
            assertEquals(2, tts.getQueueSize());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(Arrays.asList("start first", "finish first", "start now", "finish now",
                    "start later", "finish later"), log);

            tts.speakDelayed("late", TTSPriority.P3, 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
            assertFalse(tts.hasPendingSpeech());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(tts.hasPendingSpeech());
        } finally {
            tts.onDestroy();
            DidiTTS.instance = null;
        }
    }

    @Test
    public void urgentSpeechCutsInACallHoldsItAndStopDropsWhatIsDelayed() throws Exception {
        TTSManager tts = startSpeech();
        try {
            List<String> log = new ArrayList<>();
            tts.speakWithCallback("calm", heard("calm", log), TTSPriority.P4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tts.speakWithCallback("urgent", heard("urgent", log), TTSPriority.P2);
            PhoneManager.getInstance().onCreate(app);
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(log.contains("finish urgent"));
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(log.toString(), log.contains("finish urgent"));
            assertFalse(log.contains("finish calm"));

            tts.speakDelayed("late", TTSPriority.P3, 1000);
            tts.stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(tts.hasPendingSpeech());
        } finally {
            tts.onDestroy();
            PhoneManager.getInstance().onDestroy();
            DidiTTS.instance = null;
        }
    }

    @Test
    public void installedAppMonitorKeepsTheAppsAsTheyAreInstalledAndRemoved() {
        // The application the legacy App hands out; its one-time start is left to the App test.
        new App().attachBaseContext(app);
        PackageInfo rider = new PackageInfo();
        rider.packageName = "com.example.rider";
        rider.applicationInfo = new ApplicationInfo();
        rider.applicationInfo.packageName = rider.packageName;
        shadowOf(app.getPackageManager()).installPackage(rider);
        InstalledAppMonitor.init(app);
        assertTrue(InstalledAppMonitor.getInstance().getInstalledApps().containsKey("com.example.rider"));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fake.gps")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.rider")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.fake.gps",
                InstalledAppMonitor.getInstance().getInstalledApps().get("com.example.fake.gps").label);
        assertFalse(InstalledAppMonitor.getInstance().getInstalledApps().containsKey("com.example.rider"));
    }

    @Test
    public void networkReceiverPostsEachChangeAndAConnectionChangeOnlyWhenItFlips() {
        // The legacy App's start initializes AppState once a process; each test has its own app.
        AppState.init(app);
        NetworkStateManager.init(app);
        NetworkHeard heard = new NetworkHeard();
        EventBusHelper.register(heard);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        EventBusHelper.unregister(heard);
        assertEquals(Arrays.asList(true, true, false), heard.states);
        assertEquals(Arrays.asList(true, false), heard.changes);
    }

    public static class NetworkHeard {
        final List<Boolean> states = new ArrayList<>();
        final List<Boolean> changes = new ArrayList<>();

        public void onEvent(NetworkStateEvent event) {
            states.add(event.isConnected);
        }

        public void onEvent(ConnectionChangedEvent event) {
            changes.add(event.isConnected);
        }
    }
}
