/*
 * Wraps a shared ThinDownloadManager with three worker threads and maps each download id it hands
 * out to the caller's target path and callback. downLoadFile queues a request whose status events
 * come back to this object. This object looks up the entry by id and forwards success (with the
 * stored path), failure or progress to that callback. Entries are dropped after success or failure
 * but kept across progress events. onDestory cancels the manager's work and releases it.
 */
package com.didi.alvilix.driver.base.download;

import android.net.Uri;

import com.thin.downloadmanager.DownloadManager;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.util.Hashtable;

public class FileDownLoader implements DownloadStatusListener {

    private static final int TREAD_POOL_SIZE = 3;
    private DownloadManager mDownloadManager;
    private static FileDownLoader sFileDownLoader;

    /**
     * Keyed by the id the manager returns. Hashtable synchronizes each method and rejects null
     * keys and values.
     */
    private Hashtable<Integer, DownloadEntry> mDownloadEntrys;

    /**
     * Synchronized, like DownloadFileManager.getInstance(), so only one instance is created
     * even when first called from several threads.
     */
    public static synchronized FileDownLoader getInstance() {
        if (sFileDownLoader == null) {
            sFileDownLoader = new FileDownLoader();
        }
        return sFileDownLoader;
    }

    private FileDownLoader() {
        mDownloadManager = new ThinDownloadManager(TREAD_POOL_SIZE);
        mDownloadEntrys = new Hashtable<>();
    }

    /**
     * Both strings go through Uri.parse, so a plain path like "/a/b.tmp" becomes a path-only Uri.
     * The entry is stored under the id the manager hands back.
     */
    public void downLoadFile(String networkURL, String destinationFilePath, FileDownLoaderCallback downLoaderCallback) {

        Uri uri = Uri.parse(networkURL);
        Uri destinationUri = Uri.parse(destinationFilePath);
        DownloadRequest request = new DownloadRequest(uri);
        request.s(destinationUri);
        request.u(this);
        int downLoadId = mDownloadManager.b(request);

        mDownloadEntrys.put(downLoadId, DownloadEntry.ofDownloadEntry(networkURL, destinationFilePath, downLoaderCallback));
    }

    public void onDestory() {
        mDownloadManager.cancelAll();
        mDownloadManager.release();
    }

    @Override
    public void onDownloadComplete(int downloadId) {
        DownloadEntry downloadEntry = mDownloadEntrys.get(downloadId);
        if (downloadEntry != null) {
            if (downloadEntry.callback != null) {
                // The callback gets the path stored when the request was queued, not a value
                // reported by the manager.
                downloadEntry.callback.onFileDownLoadOK(downloadEntry.destinationFilePath);
            }

            mDownloadEntrys.remove(downloadId);
        }
    }

    @Override
    public void onDownloadFailed(int downloadId, int errorCode, String errorMessage) {
        DownloadEntry downloadEntry = mDownloadEntrys.get(downloadId);
        if (downloadEntry != null) {
            if (downloadEntry.callback != null) {
                downloadEntry.callback.onFileDownLoadError();
            }

            mDownloadEntrys.remove(downloadId);
        }
    }

    @Override
    public void onProgress(int downloadId, long totalBytes, long downloadedBytes, int progress) {
        // Progress leaves the entry in place, so later events for the same id still reach the
        // callback.
        DownloadEntry downloadEntry = mDownloadEntrys.get(downloadId);
        if (downloadEntry != null) {
            if (downloadEntry.callback != null) {
                downloadEntry.callback.onFileDownLoadProgressUpdate(totalBytes, downloadedBytes, progress);
            }
        }
    }

    /**
     * Built only through ofDownloadEntry, whose private constructor keeps creation inside
     * FileDownLoader.
     */
    public static class DownloadEntry {

        public String networkURL;
        public String destinationFilePath;
        public FileDownLoaderCallback callback;

        private DownloadEntry() {

        }

        private static DownloadEntry ofDownloadEntry(String networkURL, String destinationFilePath, FileDownLoaderCallback callback) {
            DownloadEntry entry = new DownloadEntry();
            entry.networkURL = networkURL;
            entry.destinationFilePath = destinationFilePath;
            entry.callback = callback;
            return entry;
        }
    }
}
