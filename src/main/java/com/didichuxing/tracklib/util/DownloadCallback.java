/*
 * Download listener: onStart fires on a usable response, then onSucceed or onFailed reports the
 * result.
 */
package com.didichuxing.tracklib.util;

import java.io.File;

/**
 * 下载回调
 */
public interface DownloadCallback {

    void onStart();

    void onSucceed(File file);

    void onFailed(Exception e);
}
