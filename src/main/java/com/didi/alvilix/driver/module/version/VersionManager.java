/*
 * Decides whether a newer app version is configured, announces it, downloads the APK and launches
 * the system installer. checkUpdate reads remote config, compares versions with isNewerVersion and
 * posts a CheckVersionResponse. downloadApk saves the file to a path from buildLocalPath and posts
 * one shared ProgressUpdateEvent as it goes. It then checks an MD5 embedded in the URL and, on
 * success, posts the finished state and opens the install screen on the UI thread. installApk
 * builds the same install Intent for a file already on disk.
 */
package com.didi.alvilix.driver.module.version;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.daijia.driver.DJApplication;
import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.download.DownloadFileManager;
import com.didi.alvilix.driver.base.download.FileDownLoaderCallback;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.alvilix.driver.base.utils.UriTransformUtils;
import com.didi.alvilix.driver.module.cache.LocalPathManager;
import com.didi.alvilix.driver.service.DJService;
import com.didi.alvilix.driver.service.KeepAliveServiceLauncher;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.util.MD5;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.kop.utils.CipherUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class VersionManager {
    public static final String TAG = "VersionManager";
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public static final String MD5_PATTERN = "([a-fA-F0-9]{32})";

    public static VersionManager INSTANCE;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized VersionManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new VersionManager();
        }
        return INSTANCE;
    }

    /**
     * Compares dot-separated numeric parts from left to right, over the remote version's length
     * only, and treats missing local parts as 0; the first part that differs decides. Remote 5.3.1
     * against local 5.3 ties on 5 and 3, then 1 > 0 gives true. Remote 5.2 against local 5.2.1
     * stops after two ties and gives false.
     */
    public final boolean isNewerVersion(String urgent) {
        boolean flag = false;
        String versionName = SystemUtil.getVersionName(DJApplication.getContext());

        if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(urgent)) {
            PLog.error(TAG, "checkVersionCode error : remoteversion empty");
            return false;
        }

        String[] remoteVersion = urgent.split("\\.");
        String[] currentSystemVersion = versionName.split("\\.");

        if (remoteVersion.length == 0 || currentSystemVersion.length == 0) {
            PLog.error(TAG, "checkVersionCode code解析异常 ");
            return false;
        }

        for (int i = 0, len = remoteVersion.length; i < len; i++) {
            // -1 marks a part that failed to parse. A non-numeric part in either string ends the
            // loop with false, since every earlier part must have been equal to get there.
            int remote = -1;
            int local = -1;
            try {
                remote = Integer.parseInt(remoteVersion[i]);
                local = i < currentSystemVersion.length ? Integer.parseInt(currentSystemVersion[i]) : 0;
            } catch (Exception e) {
                //版本号转成int失败
                PLog.error(TAG, "checkVersionCode 强转int异常: " + e.toString());
                e.printStackTrace();
            }

            if (remote == -1 || local == -1) {
                //异常 退出
                PLog.error(TAG, "checkVersionCode  解析异常 退出 ");
                break;
            } else {
                if (remote > local) {
                    //需要升级
                    PLog.debug(TAG, "有新版本：" + urgent);
                    flag = true;
                    break;
                } else if (remote < local) {
                    //不需要升级
                    break;
                }
            }
        }

        PLog.debug(TAG, "checkVersionCode apollo配置版本号: " + urgent + ", 本地版本号: " + versionName + " ,是否需要升级： " + flag);

        return flag;
    }

    /**
     * 下载版本
     */
    public ProgressUpdateEvent downloadApk(String downloadUrl, final boolean autoInstall) {
        // Empty URLs and URLs without a slash are rejected with null, so callers must handle a
        // missing event.
        if (TextUtils.isEmpty(downloadUrl) || !downloadUrl.contains("/")) {
            return null;
        }
        final String url = downloadUrl;
        // This single event object is returned to the caller and is mutated and reposted by every
        // callback below, so anyone holding the reference sees the latest state.
        final ProgressUpdateEvent progressEvent = new ProgressUpdateEvent();
        progressEvent.downloadId = DownloadFileManager.getInstance().downloadFile(url, buildLocalPath(url), new FileDownLoaderCallback() {
            @Override
            public void onFileDownLoadOK(final String savePath) {
                long start = System.currentTimeMillis();
                PLog.info(TAG, "FileDownLoadOK: " + savePath + ",ThreadName:" + Thread.currentThread().getName());

                File file = new File(savePath);
                PLog.info(TAG, "Check file hash...");
                String fileMD5 = "";
                // The hash check runs only when the URL contains a run of 32 hex characters. The
                // file passes if its computed MD5 appears anywhere in the URL as a substring.
                boolean contains = Pattern.compile(MD5_PATTERN).matcher(url).find();
                if (contains) {
                    try {
                        fileMD5 = MD5.getFileMD5(file);
                        PLog.info(TAG, "MD5: " + fileMD5);
                        if (!url.contains(fileMD5)) {
                            PLog.error(TAG, "Apk file md5 not correct, delete file.");

                            Map<String, Object> params = new HashMap<>();
                            params.put("localFile", savePath);
                            params.put("url", url);
                            params.put("localLength", file.length());
                            params.put("localFileMd5", fileMD5);

                            // A mismatched file is deleted and reported through the error path,
                            // which posts STATUS_FAILED. The method then returns before the
                            // finished event or any install.
                            file.delete();
                            onFileDownLoadError();
                            return;
                        }

                    } catch (FileNotFoundException e) {
                        // If the file cannot be read for hashing, the check is skipped and
                        // installation goes ahead.
                        PLog.error(TAG, "Check file hash failed. Ignore check.");
                    }
                } else {
                    PLog.warn(TAG, "Remote url not contains MD5. Ignore check.");
                }

                // The finished event is posted before the install is launched, so listeners can
                // restore their UI even when autoInstall is false.
                progressEvent.status = ProgressUpdateEvent.STATUS_FINISHED;
                progressEvent.progress = 100;
                EventManager.post(progressEvent);


                final Context context = BaseApplication.getApplication();
                // 未允许安装未知来源应用时提示
                if (APPConstants.sdkVersion >= Build.VERSION_CODES.O) {
                    if (!context.getPackageManager().canRequestPackageInstalls()) {
                        ToastUtils.showToastOnUiThread(R.string.permission_description_install_apk);
                    }
                }

                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(UriTransformUtils.getUriForFileWithContext(BaseApplication.getApplication(), file), APK_MIME_TYPE);
                // On Android 7.0 and later, these flags grant the installer access to the file's
                // URI.
                if (APPConstants.sdkVersion >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startAutoInstall(autoInstall, context, savePath, intent);
                    }
                });
                // The elapsed time logged here covers hashing and Intent setup only; the install
                // itself runs later on the UI thread.
                PLog.info(TAG, "Auto install complete: " + savePath + ",time:" + (System.currentTimeMillis() - start));
            }

            private void startAutoInstall(boolean autoInstall, Context context, String savePath, Intent intent) {
                if (autoInstall) {
                    // DJService is stopped before installing only when the keep-alive toggle is
                    // off. With autoInstall false, nothing is started.
                    if (!KeepAliveServiceLauncher.isToggleEnabled()) {
                        context.stopService(new Intent(context, DJService.class));
                    }
                    PLog.info(TAG, "Auto install: " + savePath);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFileDownLoadProgressUpdate(long downLength, long totalLength, int percent) {
                // Events are posted only when the percent changes: callbacks reporting 10, 10 and
                // 11 produce two events.
                if (percent != progressEvent.progress) {
                    progressEvent.progress = percent;
                    progressEvent.totalBytes = totalLength;
                    progressEvent.progress = percent;
                    progressEvent.downloadedBytes = downLength;
                    progressEvent.status = ProgressUpdateEvent.STATUS_PROGRESS;
                    EventManager.post(progressEvent);
                }
            }

            @Override
            public void onFileDownLoadError() {
                progressEvent.status = ProgressUpdateEvent.STATUS_FAILED;
                EventManager.post(progressEvent);
                PLog.info(TAG, "Set download failed notification.");

                ToastUtils.showToastOnUiThread(R.string.notificatioin_download_failed);
            }
        });
        return progressEvent;
    }

    /**
     * 组装本地路径
     */
    @Nullable
    public final String buildLocalPath(@NonNull String mDownloadUrl) {
        // The file name is the part after the last slash, prefixed with the MD5 of the URL's UTF-8
        // bytes and an underscore. A URL ending in /app.apk becomes <md5>_app.apk in the base
        // directory, so different URLs with the same file name do not collide. If hashing throws,
        // the bare name is used.
        String fileName = mDownloadUrl.substring(mDownloadUrl.lastIndexOf("/") + 1);
        try {
            String fileNamePrefix = CipherUtils.md5(mDownloadUrl.getBytes("UTF-8"));
            fileName = fileNamePrefix + "_" + fileName;
        } catch (UnsupportedEncodingException e) {
            PLog.errorWithStack(TAG, "md5 failed.", e);
        }

        return LocalPathManager.getInstance().getBaseDir() + '/' + fileName;
    }


    /**
     * 请求新版本信息后，判断是否需要升级
     */
    public void checkUpdate() {
        // A missing driver aborts the check before any config is read.
        if (DJDriverManager.getInstance().getDriver() == null) {
            PLog.error(TAG, "could not found cityId,request abort.");
            return;
        }
        try {
            // All four settings come from one config namespace with empty or zero defaults, so an
            // unset version makes isNewerVersion return false.
            String urgent = HMXApollo.readApolloParam("dj_android_updateversion", "version", "");
            String updateViewUrl = HMXApollo.readApolloParam("dj_android_updateversion", "url", "");
            String letterContext = HMXApollo.readApolloParam("dj_android_updateversion", "msg", "");
            int force = HMXApollo.readApolloParam("dj_android_updateversion", "type", 0);

            if (isNewerVersion(urgent)) {
                if (TextUtils.isEmpty(updateViewUrl)) {
                    PLog.error(TAG, "有新版本，但URL未配置");
                    return;
                }

                CheckVersionResponse respBodyCheckVersion = new CheckVersionResponse();
                respBodyCheckVersion.url = updateViewUrl;
                respBodyCheckVersion.msg = letterContext;
                //type 1强制升级；其他为选择升级
                if (force == 1) {
                    // Code 3 is the value NewVersionActivity treats as a forced upgrade.
                    respBodyCheckVersion.code = 3;
                } else {
                    respBodyCheckVersion.code = 2;
                }
                // The response is only posted on the event bus; nothing here opens the update
                // screen directly.
                EventManager.post(respBodyCheckVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用安装方法
     */
    public void installApk(String path) {
        // Unlike the download path, this method skips the install-permission warning and does not
        // stop DJService. A missing file is only logged, and the method returns.
        File file = new File(path);
        if (!file.exists()) {
            PLog.error(TAG, "file " + path + " not exists.");
            return;
        }
        Context context = BaseApplication.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(UriTransformUtils.getUriForFileWithContext(BaseApplication.getApplication(), file), APK_MIME_TYPE);
        if (APPConstants.sdkVersion >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        context.startActivity(intent);
    }
}
