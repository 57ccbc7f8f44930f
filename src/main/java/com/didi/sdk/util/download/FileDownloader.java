/*
 * Downloads a file into a public external-storage folder. It prefers the platform DownloadManager
 * and falls back to the in-app HTTP downloader when the download provider is missing or disabled,
 * or when the request is rejected. initDownloader must run first, because it sets the context, the
 * main-looper handler and the content observer that later steps use. On the system path, changes
 * under the downloads URI call updateProgress, which queries bytes and status for the enqueued id
 * and posts them to the handler; the handler turns them into listener calls on the main thread.
 * destroyDownloader unregisters the observer.
 */
package com.didi.sdk.util.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;

public class FileDownloader {
    /**
     * 系统下载管理器操作的Uri。
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    /**
     * 下载管理器相关类
     */
    private android.app.DownloadManager downloadManager;
    private String mUrl;
    /**
     * Id returned by enqueue. It is set to -1 once a final status has been reported, which stops
     * later queries and callbacks.
     */
    private long downloadId;
    private DownLoadHandler handler;
    private DownloadChangeObserver downloadObserver;

    private Context mContext;
    private String folderName;
    private String fileName;
    private IDownloadListener mIDownloadListener;

    private final String TAG = "FileDownloader";

    /**
     * 初始化
     */
    public void initDownloader(Context context) {
        mContext = context;
        // The handler is created before the observer because the observer's constructor passes it
        // to ContentObserver, so onChange runs on the main looper.
        handler = new DownLoadHandler(Looper.getMainLooper());
        downloadObserver = new DownloadChangeObserver();

        if (mContext != null) {
            // Passing true makes changes to rows below this URI notify the observer as well as
            // changes to the URI itself.
            mContext.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
            downloadManager = (android.app.DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
    }

    /**
     * 注销
     */
    public void destroyDownloader() {
        try {
            // Any exception is ignored, for example when initDownloader never ran and mContext is
            // null.
            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
        } catch (Exception e) {
        }
    }

    /**
     * 设置下载回调
     */
    public void setOnDownloadListener(IDownloadListener iDownloadListener) {
        mIDownloadListener = iDownloadListener;
    }

    /**
     * 开始下载
     */
    public void startDownloadFile(String url,String folder, String name) {
        mUrl = url;
        fileName = name;
        folderName = folder;
        // Any old file at the target path is deleted before either downloader writes there.
        String filePath = getFilePath();
        File f = new File(filePath);
        if (f.exists()) {
            new File(filePath).delete();
        }

        // The fallback runs synchronously on the calling thread, so this call returns only when
        // the custom transfer has ended.
        if (!downloadBySystemDownloadManager()) {
            downloadByCustomDownloadManger();
        }
    }

    /**
     * 使用系统下载管理器下载
     */
    private boolean downloadBySystemDownloadManager() {
        if (!isSystemDownloaderEnable()) {
            return false;
        }
        try {
            Uri resource = Uri.parse(mUrl);
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(resource);
            // The file goes to folderName under the public external storage root, the same
            // directory that getFilePath resolves.
            request.setDestinationInExternalPublicDir(folderName, fileName);
            // The system notification is hidden, so progress is visible only through the listener.
            request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_HIDDEN);
            downloadId = downloadManager.enqueue(request);
            Log.i(TAG, "downloadBySystemDownloadManager");
            return true;
        } catch (Exception e) {
            // Any failure to build or enqueue the request, such as an unparsable URL, returns
            // false, so startDownloadFile switches to the custom downloader.
            return false;
        }
    }

    /**
     * 系统下载管理器不可用时，使用自定义下载管理器进行下载
     */
    private void downloadByCustomDownloadManger() {
        Log.i(TAG, "downloadByCustomDownloadManger");
        DownloadManager.getInstance().download(mUrl,getFilePath(),mIDownloadListener);
    }

    public void updateProgress() {
        // A finished or failed download is dropped here, so no DownloadManager query runs for it;
        // the handler checks again for a result that ends while a message is queued.
        if (downloadId == -1) {
            return;
        }
        // The array holds bytes so far, total bytes and status; they travel as arg1, arg2 and obj
        // of a what-0 message.
        int[] str = getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, str[0], str[1], str[2]));
    }

    /**
     * 类DownloadChangeObserver，监听内容提供者的改变。
     */
    class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateProgress();
        }
    }

    private String getFilePath() {
        // Returns null when the platform gives no directory. Otherwise it creates the folder if
        // needed and appends the name, so folder Download and name a.apk end in Download/a.apk.
        File sdCardDir = Environment.getExternalStoragePublicDirectory(folderName);
        if (sdCardDir == null) {
            return null;
        }
        if (!sdCardDir.exists()) {
            sdCardDir.mkdirs();
        }

        return sdCardDir.getPath() + File.separator + fileName;
    }

    /**
     * 通过query查询下载状态，包括已下载数据大小，总大小，下载状态
     */
    private int[] getBytesAndStatus(long downloadId) {
        // The defaults -1, -1 and status 0 stay when the query fails or finds no row. Status 0
        // matches none of the states the handler acts on, so such a message produces no callback.
        int[] bytesAndStatus = new int[] { -1, -1, 0 };
        android.app.DownloadManager.Query query = new android.app.DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));

            }
        } catch (Throwable e) {
            // 查询失败时返回默认值
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return bytesAndStatus;
    }

    /**
     * 判断系统下载管理器是否可以正常使用
     */
    private boolean isSystemDownloaderEnable() {
        ApplicationInfo appInfo = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            // Looks up the platform download provider package. A NameNotFoundException leaves
            // appInfo null, which selects the fallback downloader.
            appInfo = pm.getApplicationInfo("com.android.providers.downloads", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (appInfo != null && appInfo.enabled);
    }

    /**
     * 判断statusCode是否是下载中
     */
    public boolean isDownloading(int statusCode) {
        // Pending, running and paused all count as in progress.
        return (statusCode == android.app.DownloadManager.STATUS_RUNNING 
        		|| statusCode == android.app.DownloadManager.STATUS_PAUSED 
                || statusCode == android.app.DownloadManager.STATUS_PENDING);
    }

    /**
     * 更新UI主线程
     */
    private class DownLoadHandler extends Handler {

        public DownLoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Without a listener, messages are dropped before any status check, so downloadId is
            // not reset here either.
            if (mIDownloadListener == null) {
                return;
            }

            if (msg.what == 0) {
                if (downloadId == -1) {
                    return;
                }
                // obj is the boxed status from getBytesAndStatus.
                int statusCode = (Integer) msg.obj;
                if (isDownloading(statusCode)) {
                    // A negative total means the size is not known yet (for example, arg2 of -1)
                    // and is reported as onStart. Once the size is known, each update gives
                    // onProgress(bytes, total).
                    if (msg.arg2 < 0) {
                        mIDownloadListener.onStart(mUrl);
                    } else {
                        mIDownloadListener.onProgress(msg.arg1, msg.arg2);
                    }
                } else if (statusCode == android.app.DownloadManager.STATUS_FAILED) { 
                    // Clearing the id before the callback makes later observer changes and queued
                    // messages return early, so the final callback for this id fires once.
                    downloadId = -1;
                    mIDownloadListener.onError(null);
                } else if (statusCode == android.app.DownloadManager.STATUS_SUCCESSFUL) { 
                    downloadId = -1;
                    mIDownloadListener.onComplete(mUrl, getFilePath());
                }
            }
        }

    }
}
