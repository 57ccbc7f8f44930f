/*
 * Downloads a URL to a local file once and reports the outcome to an optional callback. If the
 * destination already exists it reports success at once. Otherwise it has the shared
 * FileDownLoader fetch into "<localPath>.tmp" and, after that succeeds, moves the temp file onto
 * localPath. A remote toggle, read at each success report, decides whether success is posted to
 * the main thread or delivered on the reporting thread; errors and progress are posted to the main
 * thread in every case. A returned path only means the request was accepted, and null means the
 * input was rejected.
 */
package com.didi.alvilix.driver.base.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didichuxing.apollo.sdk.Apollo;

import java.io.File;

public class DownloadFileManager {
    private static final String TAG = "DownloadFileManager";
    /**
     * Created lazily by getInstance and kept for the life of the process, so every caller shares
     * the one main-thread handler below.
     */
    private static DownloadFileManager mDownloadFileManager;

    /**
     * Bound to the main looper, so callbacks posted from download threads run on the UI thread in
     * the order they were posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 灰度降级开关
    public static final String APOLLO_KEY_VERSION_MANAGER_DOWNGRADE = "alvilix_driver_versionManager_optimize_downgrade";

    /**
     * Get instance.
     *
     * @return DownloadFileManager instance.
     */
    public static synchronized DownloadFileManager getInstance() {
        if (mDownloadFileManager == null) {
            mDownloadFileManager = new DownloadFileManager();
        }
        return mDownloadFileManager;
    }

    /**
     * call common downloadFile
     *
     * @param url       url
     * @param localPath url download loal file path
     */
    public String downloadFile(final String url, final String localPath) {
        return downloadFile(url, localPath, null);
    }


    /**
     * call common downloadFile
     *
     * @param url       url
     * @param localPath url download loal file path
     * @param callback  callback download result
     */
    public String downloadFile(final String url, final String localPath,
                               final FileDownLoaderCallback callback) {
        // Bad input returns null with no callback, for example url "abc" (no slash), an empty url
        // or an empty localPath.
        if (TextUtils.isEmpty(url) || !url.contains("/") || TextUtils.isEmpty(localPath)) {
            return null;
        }

        final FileDownLoader downLoader = FileDownLoader.getInstance();
        if (downLoader == null || localPath == null) {
            return null;
        }

        final File destFile = new File(localPath);
        // Any file at localPath counts as a finished download and its content is not checked.
        // Partial data never lands there, because the bytes go to the .tmp path and are moved only
        // after success.
        if (destFile.exists()) {
            DJLog.logData(TAG, "file " + url + " has downloaded before. localPath = " + localPath);
            // When the toggle allows, the callback is deferred to the main thread. Otherwise it
            // runs here on the caller's thread before localPath is returned.
            if (Apollo.getToggle(APOLLO_KEY_VERSION_MANAGER_DOWNGRADE).allow()) {
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onFileDownLoadOK(localPath);
                    }
                });
            } else {
                if (callback != null) {
                    callback.onFileDownLoadOK(localPath);
                }
            }
            return localPath;
        }

        // For example, "/sdcard/a.apk" downloads to "/sdcard/a.apk.tmp".
        final String tempFilePath = localPath + ".tmp";
        DJLog.logData(TAG, "Download to temp file: " + tempFilePath);
        downLoader.downLoadFile(url, tempFilePath, new FileDownLoaderCallback() {
            @Override
            public void onFileDownLoadOK(String s) {
                DJLog.logData(TAG, "FileDownLoadOK, change filename to: " + localPath);
                File tempFile = new File(tempFilePath);
                File destFile = new File(localPath);
                // Two calls for the same path made before either finished will both download.
                // Clearing the target first lets renameTo, which can fail when the target exists,
                // still move the newer file in.
                if (destFile.exists()) {
                    DJLog.logData(TAG, "DestFile already exists, delete it.");
                    destFile.delete();
                }

                // A failed rename becomes an error callback, so the caller sees a failure even
                // though the bytes arrived.
                boolean result = tempFile.renameTo(destFile);
                if (result) {
                    if (Apollo.getToggle(APOLLO_KEY_VERSION_MANAGER_DOWNGRADE).allow()) {
                        mainHandler.post(() -> {
                            if (callback != null) {
                                callback.onFileDownLoadOK(localPath);
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onFileDownLoadOK(localPath);
                        }
                    }
                } else {
                    DJLog.logWarning(TAG, "Rename temp file to dest file failed, invoke Error callback.");
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onFileDownLoadError();
                        }
                    });
                }
            }

            @Override
            public void onFileDownLoadError() {
                DJLog.logError(TAG, "FileDownLoadError: " + url);
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onFileDownLoadError();
                    }
                });
            }

            @Override
            public void onFileDownLoadProgressUpdate(final long downLoadedSize, final long totalLength, final int percent) {
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onFileDownLoadProgressUpdate(downLoadedSize, totalLength, percent);
                    }
                });
            }
        });
        // Returned as soon as the download is queued, before the file exists.
        return localPath;
    }


}
