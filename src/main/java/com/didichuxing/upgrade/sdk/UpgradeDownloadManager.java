/*
 * Downloads an upgrade package through the download engine, checks its MD5, and reports each stage
 * to one IUpgradeCallback. Engine-listener events and verification results are turned into Handler
 * messages. The Handler runs them on the main looper, where the callback and the downloading flag
 * are updated. start() must come first: it stores the context and callback and builds the engine
 * that verifyFile and release2 use. A verified file is passed to onDownloadSuccess and then handed
 * to the system installer.
 */
package com.didichuxing.upgrade.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.download.engine.DownloadEngine;
import com.didichuxing.download.engine.DownloadFactory;
import com.didichuxing.download.engine.load.DownloadFileListener;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.bean.DownloadEntity;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;

import java.io.File;

/**
 * 升级包的下载工具类
 */
public class UpgradeDownloadManager {

    public static final String TAG = "UpgradeSDK_DownLoad";

    /** 下载开始 */
    public static final int MSG_START = 1;
    /** 下载进度 */
    public static final int MSG_PROGRESS = 2;
    /** 下载完成 */
    public static final int MSG_COMPLETE = 3;
    /** 下载失败 */
    public static final int MSG_FAILED = 4;
    /** 开启 md5 校验 */
    public static final int MSG_VERIFYING = 5;
    /** 下载后处理失败，具体参照 error code */
    public static final int MSG_ERROR = 6;
    /** 下载成功*/
    public static final int MSG_SUCCESS = 7;

    /**
     * Set by start() and used by verifyFile to create the apk file and by the MSG_SUCCESS handler
     * to install it.
     */
    public Context context;
    /** 下载升级包的引擎 */
    public DownloadEngine engine;
    /** 下载是否在执行中 */
    public boolean downloading = false;
    /** 下载升级包的回调 */
    public IUpgradeCallback callback;
    /**
     * Shared instance returned by getInstance; start() overwrites the context, callback and engine
     * on it, so a second start replaces the first caller's callback.
     */
    public static UpgradeDownloadManager instance;

    public static UpgradeDownloadManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeDownloadManager.class) {
                if (instance == null) {
                    instance = new UpgradeDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so every IUpgradeCallback method runs on the main thread,
     * whichever thread posted the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START: // 下载开始
                    // downloading follows the messages as they are handled, not the submit call,
                    // so isDownloading can read false briefly after start() returns.
                    downloading = true;
                    if (callback != null) {
                        callback.onStart();
                    }
                    break;

                case MSG_PROGRESS: // 下载进度更新
                    downloading = true;
                    if (callback != null) {
                        callback.onProgress(msg.arg1);
                    }
                    break;

                case MSG_COMPLETE: // 下载完成
                    downloading = false;
                    if (callback != null) {
                        callback.onDownloadComplete();
                    }
                    break;

                case MSG_FAILED: // 下载失败
                    downloading = false;
                    if (callback != null) {
                        callback.onDownloadFailed(msg.arg1, (String) msg.obj);
                    }
                    break;

                // MSG_VERIFYING and MSG_ERROR leave downloading unchanged; MSG_COMPLETE has
                // already cleared it before verification starts.
                case MSG_VERIFYING: // md5 校验
                    if (callback != null) {
                        callback.onVerifying();
                    }
                    break;

                case MSG_ERROR: // 下载异常
                    if (callback != null) {
                        callback.onError(msg.arg1);
                    }
                    break;

                // Installation only starts when a callback is registered; with a null callback the
                // verified file is neither reported nor installed.
                case MSG_SUCCESS:// 下载成功
                    if (callback != null) {
                        File file = (File) msg.obj;
                        callback.onDownloadSuccess(file);
                        FileUtils.installApk(context, file.getAbsolutePath());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下载升级包
     * @param entity 具体参数
     * @param callback 下载回调
     */
    public void start(final Context context, final DownloadEntity entity, IUpgradeCallback callback) {
        this.context = context;
        this.callback = callback;
        engine = new DownloadFactory(context).create();

        // A one-element array, so the anonymous listener can update the last progress it sent.
        final int progresses[] = new int[]{0};
        DownloadRequest request = new DownloadRequest.Builder()
                .setListener(new DownloadFileListener() {

                    @Override
                    public void onProgress(int progress) {
                        // Only rising values are forwarded: the sequence 10, 10, 12, 11 produces
                        // messages for 10 and 12 only, so the UI is not flooded with repeats.
                        if (progress <= progresses[0]) {
                            return;
                        }
                        progresses[0] = progress;
                        sendMessage(MSG_PROGRESS, progress, null);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 下载完成，释放下载引擎后校验文件
                        sendEmptyMessage(MSG_COMPLETE);
                        // The engine is released before verification because the download itself
                        // is finished; verification then runs on whichever thread delivered
                        // onSuccess.
                        engine.release();
                        verifyFile(entity, file);
                    }

                    @Override
                    public void onFailure(Throwable t, int code) {
                        String msg = t != null ? t.getMessage() : "";
                        sendMessage(MSG_FAILED, code, msg);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).setPriority(100).setUrl(entity.downloadUrl).setMd5(entity.fileMd5).build();
        // Queued before submit so that onStart is handled before any progress message from the
        // engine.
        sendEmptyMessage(MSG_START);
        engine.submit(request);
    }

    public boolean isDownloading() {
        return downloading;
    }

    public final void verifyFile(DownloadEntity entity, File file) {
        sendEmptyMessage(MSG_VERIFYING);
        // A full package is the apk itself and is checked against fileMd5. A patch is first
        // checked against patchMd5, then the resulting apk is checked against fileMd5.
        if (entity.isFullPackage) { // 全量包的 md5 校验
            // 完成后文件的 MD5 校验
            if (FileUtils.verifyMd5(entity.fileMd5, file)) {
                sendMessage(MSG_SUCCESS, 0, file);
            } else {
                // Error code 7 is sent for every MD5 mismatch of the final apk, whether full or
                // patched.
                sendMessage(MSG_ERROR, 7, null);
            }
        } else { // 增量包的 md5 校验

            if (FileUtils.verifyMd5(entity.patchMd5, file)) {

                // A patch whose MD5 matches is rejected with code 5 when Utils.hasEnoughSpace says
                // entity.size does not fit; the downloaded patch file is then deleted.
                if (!Utils.hasEnoughSpace(entity.size)) {
                    // 下载空间不足
                    sendMessage(MSG_ERROR, 5, null);
                    FileUtils.deleteFile(file);
                    UpLogger.e(TAG, "文件空间不足");
                    return;
                }

                // 构建 apk 文件
                FileProvider provider = FileProvider.getInstance();
                File apk = FileUtils.createUpgradeFile(context, FileUtils.APK_NAME);
                if (apk == null) {
                    UpLogger.e(TAG, "文件创建失败");
                    // Code 9 means the upgrade directory file could not be created, for example
                    // when createUpgradeFile returns null after an IOException.
                    sendMessage(MSG_ERROR, 9, null);
                    return;
                }
                FileUtils.deleteFile(apk);

                // 校验 apk 文件的 md5
                if (!FileUtils.verifyMd5(entity.fileMd5, apk)) {
                    UpLogger.e(TAG, "apk 文件md5 校验失败");
                    sendMessage(MSG_ERROR, 7, null);
                    FileUtils.deleteFile(file);
                    return;
                }

                // 重命名为最终的 apk 文件
                File targetFile = provider.getApkFile("");
                if (targetFile == null) {
                    targetFile = apk;
                }
                boolean success = apk.renameTo(targetFile);
                if (!success) {
                    UpLogger.e(TAG, "apk 重新命名失败");
                    sendMessage(MSG_ERROR, 4, null);
                    return;
                } else {
                    sendMessage(MSG_SUCCESS, 0, targetFile);
                }
            } else {
                UpLogger.e(TAG, "patch md5 = " + "");
                // Code 6 means the downloaded patch did not match patchMd5.
                sendMessage(MSG_ERROR, 6, null);
            }
        }
    }

    /**
     * Releases the engine built by the last start() call; nothing happens if start() was never
     * called.
     */
    public void release2() {
        if (engine != null) {
            engine.release();
        }
    }

    /**
     * Packs the message type, an integer argument (progress, response code or error code) and an
     * optional object (error text or File) into one message.
     */
    public final void sendMessage(int what, int arg1, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    public final void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }
}
