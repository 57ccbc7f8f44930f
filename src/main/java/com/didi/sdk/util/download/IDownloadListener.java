package com.didi.sdk.util.download;

/**
 * Follows one file download: started, bytes so far of the total (the total is negative while
 * the server hasn't told it), finished into the local file, or failed.
 */
public interface IDownloadListener {

    void onStart(String url);

    void onProgress(long downloadedSize, long totalSize);

    void onComplete(String url, String localFile);

    void onError(String message);
}
