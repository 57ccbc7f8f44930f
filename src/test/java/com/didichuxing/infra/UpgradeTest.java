package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.didichuxing.download.engine.load.DownloadDelivery;
import com.didichuxing.download.engine.load.DownloadFileListener;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.bean.DownloadEntity;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.notify.NotificationHelper;
import com.didichuxing.upgrade.request.CheckNewVersionRequester;
import com.didichuxing.upgrade.sdk.IUpgradeCallback;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.sdk.UpgradeDownloadManager;
import com.didichuxing.upgrade.sdk.UpgradeSDK;
import com.didichuxing.upgrade.view.DialogHelper;
import com.didichuxing.upgrade.util.SystemUtil;
import com.didichuxing.upgrade.view.UpgradeDialog;
import com.didichuxing.upgrade.util.ResponseUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The upgrade server's answer as the SDK reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeTest {

    // the SDK's server and notification settings, its context, download folder and download
    // manager are process-wide: each test puts back what it found
    private final String apiUrlBefore = UpgradeConfig.apiUrl;
    private final UpgradeConfig.IGetNotifyParams notifyParamsBefore = UpgradeConfig.notifyParams;
    private final Context systemContextBefore = SystemUtil.context;
    private final FileProvider filesBefore = FileProvider.instance;
    private final java.io.File filesDirectoryBefore = filesBefore == null ? null : filesBefore.directory;
    private final UpgradeDownloadManager downloadsBefore = UpgradeDownloadManager.instance;

    @After
    public void tearDown() {
        // the SDK's own release closes its dialogs and stops its version check
        UpgradeSDK.getInstance().release();
        if (UpgradeDownloadManager.instance != downloadsBefore) {
            UpgradeDownloadManager.instance.release2();
            UpgradeDownloadManager.instance = downloadsBefore;
        }
        if (filesBefore != null) {
            filesBefore.directory = filesDirectoryBefore;
        }
        FileProvider.instance = filesBefore;
        SystemUtil.context = systemContextBefore;
        UpgradeConfig.apiUrl = apiUrlBefore;
        UpgradeConfig.notifyParams = notifyParamsBefore;
    }

    @Test
    public void offeredUpdateIsReadUnderBothNames() {
        UpdateResponse response = ResponseUtils.parseUpdateResponse("{\"err_no\":0,\"data\":{"
                + "\"need_update\":\"true\",\"is_force\":true,\"update_url\":\"https://dl.example/a.apk\","
                + "\"package_md5\":\"abc\",\"package_size\":10,\"version\":\"2.0\",\"abn_title\":\"New\","
                + "\"abn_content\":\"Fixes\",\"abn_update\":\"Update\"}}");
        assertTrue(response.needUpdate);
        assertTrue(response.hasNewVersion);
        assertTrue(response.forceUpdate);
        assertEquals("https://dl.example/a.apk", response.downloadUrl);
        assertEquals("abc", response.md5);
        assertEquals("2.0", response.versionName);
        assertEquals("New", response.title);

        UpdateResponse error = ResponseUtils.parseUpdateResponse("{\"err_no\":5,\"err_msg\":\"busy\"}");
        assertEquals(5, error.errorCode);
        assertEquals("busy", error.errorMessage);
        assertFalse(error.hasNewVersion);
    }

    @Test
    public void versionCheckSendsItsParamsEncodedAndAnswersTheOffer() throws Exception {
        final AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/muse/update/v2", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"err_no\":0,\"data\":{\"need_update\":\"true\",\"version\":\"3.1\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            UpgradeConfig.apiUrl = "http://localhost:" + server.getAddress().getPort();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("a b", "1&2");
            params.put("v", null);
            final List<String> answers = new ArrayList<>();
            new CheckNewVersionRequester(params, new CheckNewVersionRequester.RequestCallback() {
                @Override
                public void onSuccess(boolean success, UpdateResponse info) {
                    answers.add(success + " " + info.versionName);
                }

                @Override
                public void onError(int code, String message) {
                    answers.add("error " + code);
                }
            }).requestNewVersion();
            ShadowLooper.idleMainLooper();
            assertEquals("a+b=1%262&v=", query.get());
            assertEquals(Collections.singletonList("true 3.1"), answers);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void versionCheckThatCannotReachTheServerAnswersWithAnError() throws Exception {
        int closedPort;
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        UpgradeConfig.apiUrl = "http://localhost:" + closedPort;
        final List<String> answers = new ArrayList<>();
        new CheckNewVersionRequester(new LinkedHashMap<String, String>(), new CheckNewVersionRequester.RequestCallback() {
            @Override
            public void onSuccess(boolean success, UpdateResponse info) {
                answers.add("success");
            }

            @Override
            public void onError(int code, String message) {
                answers.add("error " + code);
            }
        }).requestNewVersion();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("error " + CheckNewVersionRequester.ERROR_CODE_PARSE), answers);
    }

    @Test
    public void upgradeDialogShowsTheOfferAndThenTheDownloadProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemUtil.init(activity);
        UpdateResponse response = new UpdateResponse();
        response.abnTitle = "New version";
        response.abnContent = "a|b|c|d";
        response.abnUpdate = "Update";
        UpgradeDialog dialog = new UpgradeDialog(activity);
        dialog.setResponse(response);
        dialog.onShow();

        assertTrue(dialog.isShowing2());
        assertEquals("New version", dialog.titleView.getText().toString());
        assertEquals(3, dialog.msgRoot.getChildCount());
        assertEquals(View.VISIBLE, dialog.ignoreButton.getVisibility());
        dialog.updateProgress(40);
        assertEquals(View.GONE, dialog.oneButton.getVisibility());
        assertEquals("Downloading 40%", dialog.progressText.getText().toString());
        assertEquals(40, dialog.progressBar.getProgress());
    }

    @Test
    public void downloadNotificationFollowsTheProgressOnItsChannel() {
        Application application = RuntimeEnvironment.getApplication();
        UpgradeConfig.notifyParams = new UpgradeConfig.IGetNotifyParams() {
            @Override
            public int getNotifyIconId() {
                return android.R.drawable.stat_sys_download;
            }

            @Override
            public String getNotifyTitle() {
                return "Updating";
            }

            @Override
            public String getNotifyContent() {
                return "New version";
            }

            @Override
            public String getNotifyChannel() {
                return "Downloading";
            }
        };
        NotificationHelper.getInstance().showNotification(application);
        NotificationHelper.getInstance().showProgressNotification(application, 42);

        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(manager).getNotification(NotificationHelper.PROGRESS_NOTIFY_ID);
        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        assertEquals(42, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("App updates", manager.getNotificationChannel(NotificationHelper.CHANNEL_ID).getName().toString());
    }

    @Test
    public void apkIsDownloadedByRangeThenVerifiedAndHandedToTheInstaller() throws Exception {
        final byte[] apk = new byte[300000];
        new java.util.Random(7).nextBytes(apk);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(apk.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                String[] range = exchange.getRequestHeaders().getFirst("Range").substring(6).split("-");
                int from = Integer.parseInt(range[0]);
                int to = Integer.parseInt(range[1]);
                exchange.sendResponseHeaders(206, to - from + 1);
                exchange.getResponseBody().write(apk, from, to - from + 1);
            }
            exchange.close();
        });
        server.start();
        Application application = RuntimeEnvironment.getApplication();
        SystemUtil.init(application);
        // the SDK's download folder is set once a process; each test has its own files folder
        FileProvider.getInstance().initDirectory(application);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 10000, 10000, 10000);
        String md5 = String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(apk)));
        DownloadEntity entity = new DownloadEntity.Builder()
                .withDownloadUrl("http://localhost:" + server.getAddress().getPort() + "/app.apk")
                .withFileMd5(md5).withSize(apk.length).build();
        final List<String> events = new ArrayList<>();
        final AtomicReference<java.io.File> done = new AtomicReference<>();
        try {
            UpgradeDownloadManager.getInstance().start(application, entity, new IUpgradeCallback() {
                public void onUpdateResult(boolean hasUpgrade, UpdateResponse response) { }
                public void onStart() { events.add("start"); }
                public void onProgress(int progress) { }
                public void onVerifying() { events.add("verifying"); }
                public void onDownloadComplete() { events.add("complete"); }
                public void onError(int errCode) { events.add("error " + errCode); }
                public void onDownloadFailed(int code, String msg) { events.add("failed " + code); }
                public void onDownloadSuccess(java.io.File file) { done.set(file); }
                public void onStateChanged(int newState) { }
            });
            for (int i = 0; i < 500 && done.get() == null && events.size() < 4; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }
        assertEquals(java.util.Arrays.asList("start", "complete", "verifying"), events);
        assertTrue(java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(done.get().toPath())));
        android.content.Intent install = Shadows.shadowOf(application).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(application.getPackageName() + ".mas.upgrade.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void twoRangesFinishingTogetherReportOneFullProgressAndOneSuccess() {
        FileProvider.getInstance().initDirectory(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        DownloadRequest request = new DownloadRequest.Builder().setMd5("0123456789abcdef0123456789abcdef")
                .setListener(new DownloadFileListener() {
                    public void onProgress(int progress) { events.add("progress " + progress); }
                    public void onSuccess(java.io.File file) { events.add("success"); }
                    public void onFailure(Throwable t, int code) { events.add("failure " + code); }
                    public void onCancel() { events.add("cancel"); }
                }).build();
        DownloadDelivery delivery = new DownloadDelivery(request, 2, 100, FileProvider.getInstance());
        // both ranges finish before the main thread runs what they posted
        delivery.onSuccess(request.copy());
        delivery.onSuccess(request.copy());
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("progress 100", "success"), events);
    }

    @Test
    public void manualCheckAsksTheSwitchThenTheServerAndOffersTheUpdate() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/muse/update/", exchange -> {
            String body = exchange.getRequestURI().getPath().endsWith("cube")
                    ? "{\"err_no\":0,\"data\":{\"update\":true,\"interval\":60}}"
                    : "{\"err_no\":0,\"data\":{\"need_update\":\"true\",\"update_url\":\"https://dl.example/a.apk\","
                    + "\"package_md5\":\"abc\",\"version\":\"3.2\",\"abn_title\":\"New\",\"abn_content\":\"Fixes\","
                    + "\"abn_update\":\"Update\"}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            UpgradeConfig.apiUrl = "http://localhost:" + server.getAddress().getPort();
            UpgradeSDK.getInstance().checkUpgrade(activity, false);
            for (int i = 0; i < 250 && !DialogHelper.getInstance().hasDialog(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }
        UpgradeDialog dialog = (UpgradeDialog) DialogHelper.getInstance().dialog;
        assertTrue(dialog.isShowing2());
        assertEquals("New", dialog.titleView.getText().toString());
    }
}
