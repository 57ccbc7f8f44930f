/*
 * Runs file downloads on a three-thread download manager and routes each download's status back to
 * the callback given when it was started. onCreate must run before startDownload, since it builds
 * both the manager and the id table. onDestroy cancels every download and releases the manager.
 * startDownload stores each request under its download id; the three status methods look that id
 * up, forward to the callback and, except for progress, drop the entry.
 */
package com.mivalio.alvilix.driver.bridge.manager.download;

import android.content.Context;
import android.net.Uri;

import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.thin.downloadmanager.DownloadManager;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.util.Hashtable;

/**
 * 文件下载工具类。
 */
public class KDFileDownLoader implements KeepAliveListener, DownloadStatusListener {

    /**
     * 线程数。
     */
    private static final int THREAD_COUNT = 3;
    /**
     * Null until onCreate runs, so startDownload or onDestroy called before onCreate throws a
     * NullPointerException.
     */
    private DownloadManager downloadManager;
    /**
     * Keyed by download id; Hashtable synchronizes each get, put and remove on the map.
     */
    private Hashtable<Integer, PendingDownload> pendingDownloads;

    @Override
    public void onCreate(Context context) {
        downloadManager = new ThinDownloadManager(THREAD_COUNT);
        pendingDownloads = new Hashtable<>();
    }

    @Override
    public void onDestroy() {
        // Downloads are cancelled before the manager is released.
        downloadManager.cancelAll();
        downloadManager.release();
    }

    /**
     * 开启一个包执行下载任务。
     */
    public void startDownload(String uri, String destinationUri, DownloadCallback DownloadCallback) {
        Uri downloadUri = Uri.parse(uri);
        Uri destinationFile = Uri.parse(destinationUri);

        DownloadRequest downloadRequest = new DownloadRequest(downloadUri);
        downloadRequest.s(destinationFile);
        downloadRequest.u(this);
        // The int returned by b becomes the key that the status callbacks receive and look up.
        int downloadId = downloadManager.b(downloadRequest);
        pendingDownloads.put(downloadId, PendingDownload.create(uri, destinationUri, DownloadCallback));
    }

    @Override
    public void onDownloadComplete(int downloadId) {
        // Ids with no entry are ignored.
        PendingDownload pendingDownload = pendingDownloads.get(downloadId);
        if (pendingDownload != null) {
            DownloadCallback callback = pendingDownload.callback;
            if (callback != null) {
                callback.onDownloadComplete(pendingDownload.filePath);
            }
            // The entry is removed even when the callback is null, so completed ids do not stay in
            // the map.
            pendingDownloads.remove(downloadId);
        }
    }

    @Override
    public void onDownloadFailed(int downloadId, int errorCode, String errorMessage) {
        PendingDownload pendingDownload = pendingDownloads.get(downloadId);
        if (pendingDownload != null) {
            DownloadCallback callback = pendingDownload.callback;
            if (callback != null) {
                // The error code and message from the manager are not passed on to the callback.
                callback.onDownloadFailed();
            }
            pendingDownloads.remove(downloadId);
        }
    }

    @Override
    public void onProgress(int downloadId, long totalBytes, long downloadedBytes, int progress) {
        PendingDownload pendingDownload = pendingDownloads.get(downloadId);
        // Progress leaves the entry in place, so later progress, completion or failure for the
        // same id still finds it.
        if (pendingDownload != null) {
            DownloadCallback callback = pendingDownload.callback;
            if (callback != null) {
                callback.onProgress(totalBytes, downloadedBytes, progress);
            }
        }
    }

    /**
     * 记录正在下载中的url 和 文件名字 以便于异步回调是根据DownloadId 返回文件路径。
     */
    private static class PendingDownload {
        public String url;
        /**
         * Destination string given to startDownload, returned to the callback on completion.
         */
        public String filePath;
        public DownloadCallback callback;

        /**
         * Copies the three values into a new holder; a null callback is allowed and only means no
         * status is forwarded.
         */
        private static PendingDownload create(String url, String filePath, DownloadCallback callback) {
            PendingDownload pendingDownload = new PendingDownload();
            pendingDownload.url = url;
            pendingDownload.filePath = filePath;
            pendingDownload.callback = callback;
            return pendingDownload;
        }
    }
}
