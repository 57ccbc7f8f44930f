package com.mivalio.alvilix.driver.bridge.manager.download;

/**
 * What the caller of {@link KDFileDownLoader#startDownload} hears of its download: the progress,
 * then either the path of the finished file or the failure.
 */
public interface DownloadCallback {

    void onDownloadComplete(String filePath);

    void onDownloadFailed();

    void onProgress(long totalBytes, long downloadedBytes, int progress);
}
