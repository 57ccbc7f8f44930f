package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's manager interface (no registry here serves the library):
 * b queues a request and returns its id, cancelAll cancels every queued or running download, release
 * stops the manager.
 */
public interface DownloadManager {

    int b(DownloadRequest request);

    void cancelAll();

    void release();
}
