package com.didichuxing.upgrade.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the old upgrade SDK's entry point ({@code com.didichuxing.upgrade.e.f}), an outside
 * SDK that can't be had here; written from the home page's calls only. After the delay it asks
 * the set host whether a newer version exists (through the app's downloader, on the app's
 * executor), downloads the package where the app says, on Wi-Fi with enough battery, and hands
 * it to the notification listener. Its listener types are the ones the home page hands in; their
 * real names are unknown, so they are nested here. It holds no licence or expiry check.
 */
public class f {

    /** The app's version and user. */
    public interface ParamProvider {
        String getVersionName();

        long getUserId();
    }

    /** Where a package is downloaded to. */
    public interface DownloadConfig {
        File getDownloadDir();
    }

    public interface BatteryListener {
        boolean isBatteryLow();
    }

    /** Asked before each step; true stops the check. */
    public interface StopListener {
        boolean shouldStop();
    }

    public interface NetworkListener {
        boolean isConnected();

        boolean isWifi();
    }

    public interface HttpDownloader {
        String get(String url) throws IOException;

        void download(String url, File to) throws IOException;
    }

    public interface IoExecutor {
        void execute(Runnable task);
    }

    public interface NotificationListener {
        void onNewVersion(String versionName, File apk);
    }

    private static final f INSTANCE = new f();

    private String host;
    private ParamProvider paramProvider;
    private DownloadConfig downloadConfig;
    private BatteryListener batteryListener;
    private StopListener stopListener;
    private NetworkListener networkListener;
    private HttpDownloader httpDownloader;
    private IoExecutor ioExecutor;
    private NotificationListener notificationListener;

    public static f Nu() {
        return INSTANCE;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void a(ParamProvider provider) {
        this.paramProvider = provider;
    }

    public void a(DownloadConfig config) {
        this.downloadConfig = config;
    }

    public void a(BatteryListener listener) {
        this.batteryListener = listener;
    }

    public void a(StopListener listener) {
        this.stopListener = listener;
    }

    public void a(NetworkListener listener) {
        this.networkListener = listener;
    }

    public void a(HttpDownloader downloader) {
        this.httpDownloader = downloader;
    }

    public void a(IoExecutor executor) {
        this.ioExecutor = executor;
    }

    public void a(NotificationListener listener) {
        this.notificationListener = listener;
    }

    /** Starts the check after delayMs. */
    public void f(Context context, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ioExecutor != null && !stopped() && networkListener != null && networkListener.isConnected()) {
                    ioExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            check();
                        }
                    });
                }
            }
        }, delayMs);
    }

    private boolean stopped() {
        return stopListener != null && stopListener.shouldStop();
    }

    void check() {
        if (host == null || paramProvider == null || httpDownloader == null) {
            return;
        }
        try {
            String answer = httpDownloader.get(host + "/upgrade/check?version="
                    + paramProvider.getVersionName() + "&uid=" + paramProvider.getUserId());
            JSONObject json = new JSONObject(answer);
            String url = json.optString("url");
            String version = json.optString("version");
            if (TextUtils.isEmpty(url) || stopped() || !networkListener.isWifi()
                    || (batteryListener != null && batteryListener.isBatteryLow()) || downloadConfig == null) {
                return;
            }
            File apk = new File(downloadConfig.getDownloadDir(), "upgrade_" + version + ".apk");
            httpDownloader.download(url, apk);
            if (notificationListener != null && !stopped()) {
                notificationListener.onNewVersion(version, apk);
            }
        } catch (Exception e) {
            // no answer from the upgrade host: no upgrade this time
        }
    }
}
