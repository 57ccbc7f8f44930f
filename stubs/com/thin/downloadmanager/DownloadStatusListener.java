package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's status listener (no registry here serves the library): hears,
 * on the main thread, of a download's progress and of its end.
 */
public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
