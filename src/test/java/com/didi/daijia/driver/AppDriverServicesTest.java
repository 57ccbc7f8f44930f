package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.download.upload.UpDownLoadCallback;
import com.didi.alvilix.driver.base.download.upload.task.UploadTask;
import com.sun.net.httpserver.HttpServer;
import com.didi.daijia.ble.model.CrcTable;
import com.didi.daijia.ble.model.Packet;
import com.didi.daijia.ble.util.CrcUtil;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.drn.turbomodules.driverapp.DJDriverApp;
import com.didi.alvilix.driver.hummer.export.DJHMUPPay$$Invoker;
import com.bumptech.glide.Glide;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.daijia.driver.hummer.export.HMImgUtils;
import com.didi.daijia.driver.hummer.export.HMUniPay;
import com.didi.daijia.driver.hummer.export.HMWebViewDialog;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.alvilix.driver.module.version.CheckVersionResponse;
import com.didi.alvilix.driver.module.version.NewVersionActivity;
import com.didi.alvilix.driver.module.version.ProgressUpdateEvent;
import com.didi.alvilix.driver.module.version.VersionManager;
import com.didi.alvilix.driver.notification.NotificationUtils;
import com.didi.alvilix.driver.service.DJService;
import com.didi.alvilix.driver.service.KeepAliveServiceLauncher;
import com.didi.alvilix.driver.ui.activity.DJBootActivity;
import com.didi.alvilix.driver.web.DJDriverFusionModule;
import com.didi.alvilix.driver.web.DJWebFusionAct;
import com.didi.daijia.driver.base.ui.widget.timepick.RTTimePicker;
import com.didi.daijia.driver.base.ui.widget.timepick.TimePickerDialog;
import com.didi.daijia.driver.component.quality.ServInspectorActivity;
import com.didi.daijia.driver.drn.turbomodules.location.DJLocation;
import com.didi.daijia.driver.component.gohome.KDSearchUtils;
import com.didi.alvilix.driver.base.module.search.geocode.KDGeocodeResult;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;
import com.didi.daijia.driver.db.MessageDBManager;
import com.didi.daijia.driver.component.quality.net.AuditResult;
import com.didi.daijia.driver.hummer.export.HMHomeWork;
import com.didi.daijia.driver.base.hummer.export.HMTipsDialog$$Invoker;
import com.didi.hummer.register.HummerRegister$$ph_amap_hummer;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.daijia.driver.ui.activity.DJHomeActivity;
import com.facebook.react.bridge.BridgeReactContext;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/** The app's service, notifications, boot entry, version check and time picker. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverServicesTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    /** The app's notification manager is kept once a process: it is put back after each test. */
    @Rule
    public final RestoredStatics notifications = new RestoredStatics(NotificationUtils.class, "notificationManager");

    @Test
    public void keepAliveServiceShowsTheForegroundNotificationThatBootsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationUtils.notificationManager = null; // a new process: the manager of this application
        KeepAliveServiceLauncher.startService2();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DJService.class.getName(), started.getComponent().getClassName());

        DJService service = Robolectric.buildService(DJService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(NotificationUtils.CHANNEL_LOW_ONCAR_ID, notification.getChannelId());
        assertEquals(app.getString(R.string.didi_driver_off_work),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent boot = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DJBootActivity.class.getName(), boot.getComponent().getClassName());
        assertEquals(2, NotificationUtils.getNotificationManager().getNotificationChannels().size());
    }

    @Test
    public void driverAppModuleSchedulesANotificationThatBootsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationUtils.notificationManager = null;
        DJDriverApp module = new DJDriverApp(new BridgeReactContext(app));
        assertTrue(module.scheduleNotify("content", "Order reminder", "desc", null));
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf(NotificationUtils.getNotificationManager())
                .getNotification(NotificationUtils.NOTIFICATION_ID_THREE);
        assertEquals("Order reminder", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(DJBootActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootActivityOpensHomeOnlyAsANewTask() {
        ActivityController<DJBootActivity> fresh = Robolectric.buildActivity(DJBootActivity.class);
        fresh.create();
        assertTrue(fresh.get().isFinishing());
        assertEquals(DJHomeActivity.class.getName(),
                shadowOf(fresh.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<DJBootActivity> inTask = Robolectric.buildActivity(DJBootActivity.class);
        shadowOf(inTask.get()).setIsTaskRoot(false);
        inTask.create();
        assertTrue(inTask.get().isFinishing());
        assertNull(shadowOf(inTask.get()).getNextStartedActivity());
    }

    @Test
    public void versionCheckComparesEachNumberOfTheVersion() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "6.2.10";
        VersionManager versions = VersionManager.getInstance();
        assertTrue(versions.isNewerVersion("6.3.0"));
        assertTrue(versions.isNewerVersion("6.2.11"));
        assertTrue(versions.isNewerVersion("6.2.10.1"));
        assertFalse(versions.isNewerVersion("6.2.9"));
        assertFalse(versions.isNewerVersion("6.2.10"));
        assertFalse(versions.isNewerVersion("5.9.99"));
        assertFalse(versions.isNewerVersion("6.x.1"));
        assertFalse(versions.isNewerVersion(""));
    }

    @Test
    public void forcedUpdatePageHidesCancelAndShowsTheDownloadProgress() {
        CheckVersionResponse response = new CheckVersionResponse();
        response.code = 3;
        response.msg = "A new version is out";
        response.url = "https://example.invalid/driver.apk";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewVersionActivity.class)
                .putExtra(NewVersionActivity.EXTRA_CHECK_VERSION_RESP, response);
        NewVersionActivity page = Robolectric.buildActivity(NewVersionActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, page.mPanelProgress.getVisibility());

        ProgressUpdateEvent progress = new ProgressUpdateEvent();
        progress.status = ProgressUpdateEvent.STATUS_PROGRESS;
        progress.progress = 40;
        EventManager.post(progress);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.mPanelProgress.getVisibility());
        assertEquals(40, page.mProgressBar.getProgress());

        progress.status = ProgressUpdateEvent.STATUS_FAILED;
        EventManager.post(progress);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.mPanelButton.getVisibility());
    }

    @Test
    public void startTimePickerReportsTheChosenTimeADayEarlier() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        long start = 1_700_000_000_000L;
        TimePickerDialog dialog = new TimePickerDialog(activity.getSupportFragmentManager());
        dialog.init(0, start, 3);
        AtomicLong chosen = new AtomicLong(-1);
        dialog.setTimerCallback(chosen::set);
        dialog.show();
        ShadowLooper.idleMainLooper();
        RTTimePicker picker = (RTTimePicker) activity.getSupportFragmentManager().findFragmentByTag("abstimepickerview");
        assertEquals(3, picker.getDayList().size());
        picker.getView().findViewById(R.id.tv_dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
        java.util.Calendar today = java.util.Calendar.getInstance();
        // the picker's days start at its earliest time, now rounded up to its 10-minute step (after 23:50, tomorrow)
        today.add(java.util.Calendar.MINUTE, 9);
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        assertEquals(today.getTimeInMillis() - 86_400_000L, chosen.get());
    }

    @Test
    public void cameraPacketCarriesCommandLengthAndChecksum() {
        assertEquals((short) 0x29B1, CrcUtil.calculate(CrcTable.CRC16_TABLE, "123456789".getBytes()));

        Packet packet = Packet.create(0x05, (byte) 0x02, (byte) 0x01, new Byte[]{0x31, 0x32});
        byte[] bytes = packet.toByteArray();
        assertEquals((byte) 0xAA, bytes[0]);
        assertEquals(10, bytes.length);
        Packet parsed = Packet.parse(bytes);
        assertEquals(5, parsed.getHeader().getCommand());
        assertFalse(parsed.getHeader().isAck());
        assertEquals(4, parsed.getHeader().getLength());
        assertTrue(parsed.verifyCrc());
        assertTrue(Packet.matchesCommand(parsed, 0x01));

        bytes[9] ^= 0x01;
        assertFalse(Packet.parse(bytes).verifyCrc());
        assertFalse(Packet.parse(Packet.createEmpty(0x07).toByteArray()).getHeader().isAck());
    }

    @Test
    public void hummerPayWithoutParamsFailsBeforeTheCashierOpens() {
        Application app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        HummerContext page = new HummerContext(new HummerLayout(app), "pay");
        page.registerInvoker(new DJHMUPPay$$Invoker());
        List<Object> failures = new ArrayList<>();
        page.invoke("DJHMUPPay", 0, "pay", null,
                new LocalJSCallback(params -> failures.add("success")),
                new LocalJSCallback(params -> failures.add(params[0])));
        assertEquals(1, failures.size());
        assertEquals(1000000, ((HMUniPay.ErrorBean) failures.get(0)).errno);
    }

    @Test
    public void hummerImageThatFailsToLoadAnswersZero() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.start(); // it serves nothing, so the image answers 404
        try {
            List<Object> answers = new ArrayList<>();
            HMImgUtils.convertBitmap2String(new HummerContext(new HummerLayout(RuntimeEnvironment.getApplication()), "img"),
                    "http://localhost:" + server.getAddress().getPort() + "/car.png", new LocalJSCallback(params -> answers.add(params[0])));
            for (int i = 0; i < 200 && answers.isEmpty(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(List.of(0), answers);
        } finally {
            server.stop(0);
            Glide.tearDown();
        }
    }

    @Test
    public void hummerWebDialogWithoutAnOpenPageShowsNothing() {
        List<Activity> open = ActivityMaintenance.getInstance().activities;
        List<Activity> kept = new ArrayList<>(open);
        open.clear();
        try {
            HMWebViewDialog.show(RuntimeEnvironment.getApplication(), "https://h5.example/notice", null, null);
            HMWebViewDialog.showActionView(RuntimeEnvironment.getApplication(), "https://h5.example/notice", null, null, null);
        } finally {
            open.addAll(kept);
        }
    }

    @Test
    public void uploadTaskPutsTheFileWithItsTypeAndReportsProgress() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        byte[] content = new byte[20_000];
        Arrays.fill(content, (byte) 7);
        Files.write(photo.toPath(), content);
        List<String> received = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/up", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + exchange.getRequestBody().readAllBytes().length);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            CountDownLatch done = new CountDownLatch(1);
            List<Integer> progress = new ArrayList<>();
            List<String> results = new ArrayList<>();
            String url = "http://localhost:" + server.getAddress().getPort() + "/up";
            new UploadTask(photo.getPath(), new UpDownLoadCallback() {
                @Override
                public void onProgress(String url, String path, int percent) {
                    progress.add(percent);
                }

                @Override
                public void onFailure(String url, String path) {
                    results.add("failure");
                    done.countDown();
                }

                @Override
                public void onSuccess(String url, String path) {
                    results.add("success " + path);
                    done.countDown();
                }
            }).uploadFile(url, photo.getPath());
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(List.of("success " + photo.getPath()), results);
            assertEquals(List.of("PUT image/jpeg 20000"), received);
            assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
            assertTrue(progress.size() > 1);
        } finally {
            server.stop(0);
            photo.delete();
        }
    }

    @Test
    public void uploadTaskReportsAFailureWhenTheServerRefusesTheFile() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[100]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/up", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
        try {
            CountDownLatch done = new CountDownLatch(1);
            List<String> results = new ArrayList<>();
            new UploadTask(photo.getPath(), new UpDownLoadCallback() {
                @Override
                public void onProgress(String url, String path, int percent) {
                }

                @Override
                public void onFailure(String url, String path) {
                    results.add("failure");
                    done.countDown();
                }

                @Override
                public void onSuccess(String url, String path) {
                    results.add("success");
                    done.countDown();
                }
            }).uploadFile("http://localhost:" + server.getAddress().getPort() + "/up", photo.getPath());
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(List.of("failure"), results);
        } finally {
            server.stop(0);
            photo.delete();
        }
    }

    @Test
    public void qualityInspectionPageShowsItsTaskAndEndsWhenThePhotosAreHandedIn() {
        Application app = RuntimeEnvironment.getApplication();
        MessageDBManager.getInstance().openDatabase(); // as the start does once the driver has agreed
        HMHomeWork.gotoQuality(false, "12", "Please photograph the car's interior", "34");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ServInspectorActivity.class.getName(), intent.getComponent().getClassName());

        ServInspectorActivity page = Robolectric.buildActivity(ServInspectorActivity.class, intent).setup().get();
        assertEquals(12L, page.mActivityId);
        assertEquals("Please photograph the car's interior",
                ((TextView) page.findViewById(R.id.text_memo)).getText().toString());
        assertFalse(page.findViewById(R.id.btn_upload).isEnabled());
        assertFalse(page.mAuditComplete);

        page.mUploadingDialog.show(page);
        EventManager.post(new AuditResult());
        ShadowLooper.idleMainLooper();
        assertTrue(page.mAuditComplete);
        assertTrue(page.getFragmentManager().findFragmentByTag("AuditCompletedDialog") != null);
    }

    @Test
    public void qualityInspectionPageWithoutItsTaskCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServInspectorActivity.class);
        assertTrue(Robolectric.buildActivity(ServInspectorActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void fusionPageModuleAnswersThePermissionAndTakesTheBackKey() throws Exception {
        DJWebFusionAct page = Robolectric.buildActivity(DJWebFusionAct.class).setup().get();
        DJDriverFusionModule module = (DJDriverFusionModule) page.getWebView().getExportModuleInstance(DJDriverFusionModule.class);
        List<Object> answers = new ArrayList<>();
        module.hasLocationPermission(new JSONObject(), args -> answers.add(args[0].toString()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        module.hasLocationPermission(new JSONObject(), args -> answers.add(args[0].toString()));
        assertEquals(List.of("{\"result\":0}", "{\"result\":1}"), answers);

        module.setBackPressListener(new JSONObject(), args -> answers.add("back"));
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals("back", answers.get(2));

        // denied once, granted later in the system settings
        com.didi.alvilix.driver.base.utils.PrefGlobal.putInt("key_sp_location_permission_state", 2);
        module.requestLocationPermission(new JSONObject(), args -> answers.add(args[0].toString()));
        assertEquals("{\"result\":1}", answers.get(3));
    }

    @Test
    public void drnLocationModuleAnswersTheNextFix() throws Exception {
        // React Native's maps are native: on a device from the APK's lib folder, here from the stand-ins' folder
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                System.getProperty("java.library.path").split(File.pathSeparator)[0];
        SoLoader.init(RuntimeEnvironment.getApplication(), OpenSourceMergedSoMapping.INSTANCE);
        DJLocation module = new DJLocation(new BridgeReactContext(RuntimeEnvironment.getApplication()));
        // the location manager keeps the context it was first made with
        com.didichuxing.bigdata.dp.locsdk.DIDILocationManager.getInstance(RuntimeEnvironment.getApplication());
        Application app = (Application) DIDILocationManagerImpl.getAppContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        List<Object> answers = new ArrayList<>();
        module.startLocationOnce(args -> answers.add(args[0]), args -> answers.add("error"));
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        assertEquals(39.9, ((ReadableMap) answers.get(0)).getDouble("lat"), 1e-6);
    }

    @Test
    public void hummerTipsDialogShowsTheScriptsViewOnItsOwn() {
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "tips");
        HummerRegister$$ph_amap_hummer.a(page);
        page.registerInvoker(new HMTipsDialog$$Invoker());
        HMBase content = (HMBase) page.invoke("HMXAMapBubbleView", 1, "constructor", "content");
        page.invoke("HMTipsDialog", 2, "constructor");
        page.invoke("HMTipsDialog", 2, "show", 1L, null);
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ShadowLooper.idleMainLooper();
        assertTrue(content.getView().getRootView() == shown.getWindow().getDecorView());
        page.invoke("HMTipsDialog", 2, "dismiss");
        assertFalse(shown.isShowing());
    }

    @Test
    public void goHomeGeocodeResultKeepsEveryAddress() {
        assertNull(KDSearchUtils.toKDGeocodeResult(null));
        com.amap.api.services.geocoder.GeocodeQuery query =
                new com.amap.api.services.geocoder.GeocodeQuery("Chaoyang Park", "010");
        KDGeocodeResult empty = KDSearchUtils.toKDGeocodeResult(
                new com.amap.api.services.geocoder.GeocodeResult(query, new ArrayList<>()));
        assertTrue(empty.getGeocodeAddressList().isEmpty());
    }
}
