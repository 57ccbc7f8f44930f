package com.didichuxing.webcachesdk.download;

import com.didichuxing.webcachesdk.DownloadCallback;
import com.didichuxing.webcachesdk.download.decompress.Decompression;
import com.didichuxing.webcachesdk.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按配置地址（带城市和本地版本）取缓存包：200 时解开到缓存目录，304 表示本地包已是最新
 */
public class DownloadTask implements Runnable {
    private static final int TIMEOUT_MS = 15000;
    private final String url;
    private final Decompression decompression;
    private final String cachePath;
    private final DownloadCallback callback;

    public DownloadTask(String url, Decompression decompression, String cachePath, DownloadCallback callback) {
        this.url = url;
        this.decompression = decompression;
        this.cachePath = cachePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                callback.onSuccess();
            } else if (code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    if (decompression.unpack(in, cachePath)) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure("unpack failed");
                    }
                }
            } else {
                callback.onFailure("HTTP " + code);
            }
        } catch (IOException e) {
            LogUtil.errorWithException(e, "Fail to download " + url);
            callback.onFailure(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
