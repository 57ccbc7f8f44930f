/*
 * Downloads one URL to a file through HttpUtil, checks the file against an expected MD5, and
 * passes each event on to every registered DownloadCallback. Callers add callbacks with
 * addCallback and then call start. start validates the fields, refuses to begin a second request
 * while one is in flight, and keeps the returned OkHttp Call so cancel can abort it. The status is
 * set before callbacks run, so a callback may call start again to retry.
 */
package com.didi.mait.sdk.installer.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.http.HttpUtil;
import com.didi.mait.sdk.utils.EncryptUtils;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description 下载任务
 */
public class DownloadTask {

    public static final String TAG = "DownloadTask";

    public long taskId;
    public String md5;
    public String url;
    public String savePath;

    /**
     * Passed to HttpUtil.downloadWithBreakpoint on every start, so it must be set before start is
     * called.
     */
    public boolean supportBreakPoint;

    // 0 - 空闲, 1 - 下载中, 2 - 下载成功, 3 - 下载失败
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_SUCCEED = 2;
    public static final int STATUS_FAILED = 3;
    /**
     * Volatile so a status written from one thread is visible to start and isDownloading on
     * another.
     */
    public volatile int status = STATUS_IDLE;

    /**
     * A plain list with no locking; callbacks are never removed, so every callback added over the
     * task's life receives each later event, retries included.
     */
    public List<DownloadCallback> callbacks = new ArrayList<>();
    /**
     * Replaced on each start, so cancel aborts only the most recent request.
     */
    public Call call;

    /**
     * A null or empty md5 turns the hash check in checkMd5 off.
     */
    public DownloadTask(@NonNull long taskId, @Nullable String md5, @NonNull String url,
                        @NonNull String saveFilePath) {
        this.taskId = taskId;
        this.md5 = md5;
        this.url = url;
        this.savePath = saveFilePath;
    }

    public DownloadTask addCallback(DownloadCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    /**
     * Returns the status to idle without notifying any callback, which lets a later start begin a
     * new request.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }

        LogUtil.logInfo(TAG, "DownloadTask cancel");
        status = STATUS_IDLE;
    }

    /**
     * Only the expected value is uppercased and the comparison is exact, so a match needs the
     * local digest in uppercase too: an expected value starting with ab becomes AB and does not
     * equal a local ab. A null local digest fails whenever md5 is set.
     */
    public final boolean checkMd5(String localFileMd5) {
        boolean result = true;
        if (!TextUtils.isEmpty(md5)) {
            result = md5.toUpperCase().equals(localFileMd5);
        }
        LogUtil.logInfo(TAG, "DownloadTask checkMd5Valid: " + result);
        return result;
    }

    public long getId() {
        return this.taskId;
    }

    public boolean isDownloading() {
        return status == STATUS_DOWNLOADING;
    }

    /**
     * Status changes before the callbacks run, so a callback that retries through start is not
     * stopped by isDownloading.
     */
    public final void notifyFailed(Exception e) {
        status = STATUS_FAILED;
        for (DownloadCallback item : callbacks) {
            if (item != null) {
                item.onFailed(e);
            }
        }
    }

    public final void notifyProgress(float progress) {
        if (callbacks != null && !callbacks.isEmpty()) {
            for (DownloadCallback item : callbacks) {
                if (item != null) {
                    item.onProgress(progress);
                }
            }
        }
    }

    public final void notifyStart() {
        if (callbacks != null && !callbacks.isEmpty()) {
            for (DownloadCallback item : callbacks) {
                if (item != null) {
                    item.onStart();
                }
            }
        }
    }

    public final void notifySucceed(File downloadFile) {
        status = STATUS_SUCCEED;
        if (callbacks != null && !callbacks.isEmpty()) {
            for (DownloadCallback item : callbacks) {
                if (item != null) {
                    item.onSucceed(downloadFile);
                }
            }
        }
    }

    public void setSupportBreakPoint(boolean supportBreakPoint) {
        this.supportBreakPoint = supportBreakPoint;
    }

    /**
     * Throws RuntimeException to the caller for a non-positive id or an empty url or savePath.
     * While a download is running, it returns this without starting another.
     */
    public DownloadTask start() {
        // 确保下载任务参数正确性
        if (taskId <= 0 || TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            throw new RuntimeException("download task params is invalid");
        }

        // 正在下载中则直接返回当前任务
        if (isDownloading()) {
            LogUtil.logInfo(TAG, "DownloadTask isDownloading, return");
            return this;
        }

        status = STATUS_DOWNLOADING;
        // Captured on each start and logged as the elapsed time on both success and failure.
        final long startTime = System.currentTimeMillis();
        call = HttpUtil.downloadWithBreakpoint(url, savePath, supportBreakPoint, new DownloadCallback() {
            @Override
            public void onStart() {
                LogUtil.logInfo(TAG, "DownloadTask onStart ~~~~~~~~~~~~~~~~~~~~~ taskId = " + taskId
                        + ", url = " + url + ", saveFilePath = " + savePath);
                notifyStart();
            }

            @Override
            public void onSucceed(File downloadFile) {
                // 校验 md5 是否正确
                String md5 = EncryptUtils.getFileMd5(downloadFile);
                LogUtil.logInfo(TAG, "DownloadTask onSucceed ~~~~~~~~~~~~~~~~~~~~~ md5 = " + md5);
                LogUtil.logInfo(TAG, "DownloadTask onSucceed, time cost: " + (System.currentTimeMillis() - startTime));
                // On a mismatch, the file at savePath is removed and callbacks get a failure
                // instead, the same path a transport error takes.
                if (checkMd5(md5)) {
                    notifySucceed(downloadFile);
                } else {
                    // 删除文件
                    FilesUtil.deleteFileOrDirByPath(savePath);
                    notifyFailed(new RuntimeException("download bundle md5 is invalid"));
                }
            }

            @Override
            public void onProgress(float progress) {
                notifyProgress(progress);
            }

            @Override
            public void onFailed(Exception e) {
                // Failures remove whatever is at savePath before listeners are notified.
                LogUtil.logError(TAG, "DownloadTask onFailed ~~~~~~~~~~~~~~~~~~~~~ e = " + e);
                LogUtil.logInfo(TAG, "DownloadTask onFailed, time cost: " + (System.currentTimeMillis() - startTime));
                e.printStackTrace();
                // 删除文件
                FilesUtil.deleteFileOrDirByPath(savePath);
                notifyFailed(e);
            }
        });

        return this;
    }

}
