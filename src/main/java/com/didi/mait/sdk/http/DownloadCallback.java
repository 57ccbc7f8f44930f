/*
 * Listener for a download's start, fractional progress, saved file or failure.
 */
package com.didi.mait.sdk.http;

import java.io.File;

public interface DownloadCallback {

    void onStart();

    void onProgress(float progress);

    void onSucceed(File file);

    void onFailed(Exception e);
}
