package com.thin.downloadmanager;

import android.net.Uri;

/**
 * Stand-in for ThinDownloadManager's request (no registry here serves the library): where to
 * download from, where to write it and who hears of it. s sets the destination, u the listener
 * (the names the app calls).
 */
public class DownloadRequest {

    final Uri uri;
    Uri destinationUri;
    DownloadStatusListener statusListener;
    int id;
    volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri is null");
        }
        this.uri = uri;
    }

    public DownloadRequest s(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest u(DownloadStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }
}
