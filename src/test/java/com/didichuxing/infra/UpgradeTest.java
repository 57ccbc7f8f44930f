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

import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.notify.NotificationHelper;
import com.didichuxing.upgrade.request.CheckNewVersionRequester;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.SystemUtil;
import com.didichuxing.upgrade.view.UpgradeDialog;
import com.didichuxing.upgrade.util.ResponseUtils;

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
    public void downloadedApkIsHandedToTheInstallerThroughTheUpgradeProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemUtil.init(activity);
        java.io.File apk = new java.io.File(FileUtils.getUpgradeDir(activity), FileUtils.APK_NAME);
        java.nio.file.Files.write(apk.toPath(), new byte[]{1, 2, 3});

        FileUtils.installApk(activity, apk.getAbsolutePath());

        android.content.Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(activity.getPackageName() + ".mas.upgrade.fileProvider", install.getData().getAuthority());
    }
}
