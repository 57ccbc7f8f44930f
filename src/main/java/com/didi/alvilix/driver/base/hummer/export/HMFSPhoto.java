/*
 * Exposes photo capture, compression, directory cleanup and upload to Hummer JavaScript as the
 * "FSPhoto" component. Capture runs through takePhotoImpl: it checks the camera permission,
 * launches the camera into a timestamped file, compresses that file with Luban into the chosen
 * directory, optionally saves the result to the media store a second later, reports the compressed
 * path and deletes the original. compressImage, compressPhoto and compressImageAdvanced2 share one
 * single-thread executor, so their jobs run one at a time in the order they are submitted, and
 * each job posts its result to the main thread before calling back. Uploads go either through
 * UpDownLoadImpl or, when an Apollo toggle is on, through UploadFileManager once per path, and
 * report the path, the url and a status of 1 or 0.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.alvilix.driver.base.download.upload.UpDownLoadCallback;
import com.didi.alvilix.driver.base.download.upload.UpDownLoadImpl;
import com.didi.alvilix.driver.base.download.upload.UpDownLoadPrivacyCallback;
import com.didi.alvilix.driver.base.download.upload.kop.BaseKopUploadCallback;
import com.didi.alvilix.driver.base.download.upload.kop.UploadFileManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.push.thread.MainHandler;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.kop.ErrorBean;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import top.bert.luban.luban.FileUtils;
import top.bert.luban.luban.Luban;
import top.bert.luban.luban.OnCompressListener;

@KeepClassMember
@Component("FSPhoto")
public class HMFSPhoto {
    /**
     * compressImageAdvanced compares incoming paths against this prefix and sends matching album
     * URIs to compressImageAdvanced2 instead of Luban.
     */
    public static final String PREFIX_ALBUM_PATH = "content://";
    private static final String TAG = HMFSPhoto.class.getSimpleName();
    /**
     * Toggle name read by uploadPrivacyPhoto; when its check returns true, uploads go through
     * UploadFileManager rather than oldUploadPrivacyPhoto.
     */
    private static final String APOLLO_GIFT_UPLOAD_USE_KOP = "djsj_gift_upload_use_kop";
    /**
     * Created once per instance and shared by all executor-based compress calls, so a slow
     * compression delays every later one queued behind it.
     */
    private ExecutorService mSingleThreadPool;
    private Context mContext;

    /**
     * Context is kept for toasts, Luban and media saving; takePhotoImpl additionally needs it to
     * be an Activity, otherwise it returns without doing anything.
     */
    public HMFSPhoto(Context context) {
        this.mContext = context;
        mSingleThreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * The file name is the current time in milliseconds plus ".jpg", for example "<millis>.jpg",
     * so two captures in the same millisecond would get the same name.
     */
    private File getImageFile(String imageCacheDir) {
        String imgPath = System.currentTimeMillis() + ".jpg";
        return FileUtil.createFile(imageCacheDir + File.separator + imgPath);
    }

    /**
     * Runs on the main handler 1000 ms after the call, so it always finishes after takePhotoImpl
     * has already handed the path to JavaScript; a failure only logs and shows a toast.
     */
    private void savePhotoToMedia(final String imgPath) {
        new MainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ImageUtils.savePhotoToMedia(mContext, imgPath)) {
                    DJLog.logData(TAG, "takePhoto savePhotoToMedia success ");
                } else {
                    DJLog.logError(TAG, "takePhoto savePhotoToMedia error ");
                    ToastUtil.show(mContext, R.string.image_takephoto_save_failure);
                }
            }
        }, 1000);
    }

    /**
     * Deletes the direct entries of the persistent image directory on a new background thread and
     * gives JavaScript no callback, so callers cannot tell when it has finished.
     */
    @JsMethod("clearPersistentImageDir")
    public void clearPersistentDir() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(FileUtil.getPersistentImageDir());
                File[] files = file.listFiles();
                // listFiles returns null when the directory does not exist or cannot be read, in
                // which case nothing is deleted; return values of delete are not checked.
                if (files != null) {
                    for (File deleteFile : files) {
                        deleteFile.delete();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Returns with no callback when filePath is empty; maxSourceSize is not read here.
     */
    @JsMethod("compressImage")
    public void compressImage(final String filePath, long maxSourceSize, final JSCallback jsCallback) {
        if (TextUtils.isEmpty(filePath)) {
            DJLog.logError(TAG, "compressPhoto filePath is empty");
            return;
        }
        mSingleThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                long startCompressTime = System.currentTimeMillis();
                // Writes to the thumbnail path derived from filePath; the only differences from
                // compressPhoto are this 600 argument (900 there) and the tracking event name.
                final String compressFilePath = ImageUtils.createCompressPhoto(filePath, ImageUtils.generateThumbnailPath(filePath), 600);
                long compressDuration = System.currentTimeMillis() - startCompressTime;
                PLog.debug(TAG, "compressImage duration = " + compressDuration + "ms, resultPath = " + compressFilePath);

                // The result is handed to the main thread so the toast and the JavaScript callback
                // run there rather than on the executor thread.
                MainHandler mainHandler = new MainHandler();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // There is no return here: after the toast, the callback still receives
                        // the empty value, so JavaScript has to treat an empty path as failure.
                        if (TextUtils.isEmpty(compressFilePath)) {
                            DJLog.logError(TAG, "create thumbnail compressFilePath is empty ");
                            OmegaHelper.trackDataCheck("compressImage_empty");
                            ToastUtil.show(mContext, R.string.image_takephoto_save_failure);
                        }

                        DJLog.logData(TAG, "thumbnail compress resultPath = " + compressFilePath + " time = " + System.currentTimeMillis());
                        if (jsCallback != null) {
                            jsCallback.call(compressFilePath);
                        }
                    }
                });
            }
        });
    }

    /**
     * @param filePath           图片路径
     * @param jsCallback         回调
     * @param maxImageSourceSize 原图最大阈值(不超过此值无需改变品质因数)
     * @param maxWidthAndHeight  压缩后宽高最大边长
     */
    @JsMethod("compressImageAdvanced")
    public void compressImageAdvanced(final String filePath, final JSCallback jsCallback, int maxImageSourceSize, int maxWidthAndHeight) {
        // Like the other compress entry points, an empty path ends the call without any callback.
        if (TextUtils.isEmpty(filePath)) {
            DJLog.logError(TAG, "compressImageAdvanced originPath is empty");
            return;
        }
        // Converts the byte threshold to KB with integer division, e.g. 204800 becomes 200; any
        // value under 1024, including zero or a negative one, falls back to 100.
        int maxFileSize = maxImageSourceSize / 1024;
        if (maxFileSize <= 0) {
            maxFileSize = 100;
        }
        final String filePath2 = filePath;
        // 相册 content:// 路径改用 ImageUtils 压缩
        if (filePath.startsWith(PREFIX_ALBUM_PATH)) {
            // compressImageAdvanced2 takes the byte threshold and makes it KB itself.
            // maxWidthAndHeight is passed on but not used there.
            compressImageAdvanced2(filePath, jsCallback, maxImageSourceSize, maxWidthAndHeight);
        } else {
            // Luban skips files at or under maxFileSize KB, caps output at the same value and
            // writes into the temp image directory; the filter excludes empty paths and any ".gif"
            // path regardless of letter case.
            final long startCompressTime = System.currentTimeMillis();
            Luban.with(mContext)
                    .load(filePath2)
                    .ignoreBy(maxFileSize)
                    .setMaxSize(maxFileSize)
                    .setTargetDir(FileUtil.getTempImageDir())
                    .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            long compressDuration = System.currentTimeMillis() - startCompressTime;
                            DJLog.logError(TAG, "compressImageAdvanced onError " + e.getMessage() + ", duration = " + compressDuration + "ms");
                            OmegaHelper.trackDataCheck("compressImageAdvanced_luban_error");
                            if (jsCallback != null) {
                                jsCallback.call();
                            }
                        }

                        @Override
                        public void onSuccess(File compressFile) {
                            long compressDuration = System.currentTimeMillis() - startCompressTime;
                            PLog.debug(TAG, "compressImageAdvanced Luban duration = " + compressDuration + "ms");
                            // Luban reporting success with a missing or zero-length file is
                            // treated the same as an error.
                            if (compressFile == null || !compressFile.exists() || compressFile.length() <= 0) {
                                DJLog.logError(TAG, "Luban compress error ");
                                OmegaHelper.trackDataCheck("compressImageAdvanced_luban_success_empty");
                                if (jsCallback != null) {
                                    jsCallback.call();
                                }
                                return;
                            }
                            String compressFilePath = compressFile.getAbsolutePath();
                            PLog.debug(TAG, "compressImageAdvanced , compressFilePath = " + compressFilePath + "，size" + FileUtils.o(compressFilePath));
                            if (jsCallback != null) {
                                jsCallback.call(compressFilePath);
                            }
                        }
                    }).launch();
        }
    }


    public void compressImageAdvanced2(final String filePath, final JSCallback jsCallback, int maxImageSourceSize, int maxWidthAndHeight) {
        if (TextUtils.isEmpty(filePath)) {
            DJLog.logError(TAG, "compressImageAdvanced originPath is empty");
            return;
        }
        // Same KB conversion as compressImageAdvanced: 512000 bytes gives 500, and anything below
        // 1024 bytes gives 100.
        int qualityFactor = maxImageSourceSize / 1024;
        if (qualityFactor <= 0) {
            qualityFactor = 100;
        }
        final int finalQualityFactor = qualityFactor;
        mSingleThreadPool.submit(() -> {
            long startCompressTime = System.currentTimeMillis();
            // Passes the quality value and 1080 to ImageUtils, writing to the thumbnail path
            // derived from filePath.
            final String compressFilePath = ImageUtils.createCompressPhoto(filePath, finalQualityFactor, ImageUtils.generateThumbnailPath(filePath), 1080);
            long compressDuration = System.currentTimeMillis() - startCompressTime;
            PLog.debug(TAG, "compressImageAdvanced2 duration = " + compressDuration + "ms, size = " + FileUtils.o(compressFilePath) + ", path = " + compressFilePath);

            MainHandler mainHandler = new MainHandler();
            mainHandler.post(() -> {
                // As in compressImage, the empty case falls through and the callback still
                // receives the empty path.
                if (TextUtils.isEmpty(compressFilePath)) {
                    DJLog.logError(TAG, "create thumbnail compressFilePath is empty ");
                    OmegaHelper.trackDataCheck("compressImageAdvanced2_empty");
                    ToastUtil.show(mContext, R.string.image_takephoto_save_failure);
                }

                DJLog.logData(TAG, "thumbnail compress resultPath = " + compressFilePath + " size = " + FileUtils.o(compressFilePath));
                if (jsCallback != null) {
                    jsCallback.call(compressFilePath);
                }
            });
        });
    }

    /**
     * Same flow as compressImage but passes 900 to ImageUtils and tracks "compressPhoto_empty" on
     * an empty result.
     */
    @JsMethod("compressPhoto")
    public void compressPhoto(final String filePath, final JSCallback jsCallback) {
        if (TextUtils.isEmpty(filePath)) {
            DJLog.logError(TAG, "compressPhoto filePath is empty");
            return;
        }
        mSingleThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                long startCompressTime = System.currentTimeMillis();
                final String compressFilePath = ImageUtils.createCompressPhoto(filePath, ImageUtils.generateThumbnailPath(filePath), 900);
                long compressDuration = System.currentTimeMillis() - startCompressTime;
                PLog.debug(TAG, "compressPhoto duration = " + compressDuration + "ms, resultPath = " + compressFilePath);

                MainHandler mainHandler = new MainHandler();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(compressFilePath)) {
                            DJLog.logError(TAG, "create thumbnail compressFilePath is empty ");
                            OmegaHelper.trackDataCheck("compressPhoto_empty");
                            ToastUtil.show(mContext, R.string.image_takephoto_save_failure);
                        }

                        DJLog.logData(TAG, "thumbnail compress resultPath = " + compressFilePath + " time = " + System.currentTimeMillis());
                        if (jsCallback != null) {
                            jsCallback.call(compressFilePath);
                        }
                    }
                });
            }
        });
    }

    /**
     * Pure alias: behaves exactly like compressImage, including its 600 argument and its handling
     * of maxSourceSize.
     */
    @JsMethod("compressValetImage")
    public void compressValetImage(String filePath, long maxSourceSize, JSCallback jsCallback) {
        compressImage(filePath, maxSourceSize, jsCallback);
    }

    /**
     * Legacy privacy upload, used when the Apollo toggle is off; a null list is only logged and
     * then passed on to uploadPrivacyFile.
     */
    public void oldUploadPrivacyPhoto(List<String> paths, final JSCallback jsCallback) {
        if (paths != null) {
            PLog.info(TAG, "oldUploadPrivacyPhoto , paths size = " + paths.size());
        } else {
            PLog.error(TAG, "oldUploadPrivacyPhoto , paths is null");
        }
        new UpDownLoadImpl().uploadPrivacyFile(paths, new UpDownLoadPrivacyCallback() {
            @Override
            public void onSuccess(final String url, final String path) {
                // Every upload callback is posted to the main thread before JavaScript is called,
                // with status 1 on success and 0 on failure.
                MainHandler mainHandler = new MainHandler();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PLog.info(TAG, "oldUploadPrivacyPhoto success , path = " + path + " url = " + url);
                        if (jsCallback != null) {
                            jsCallback.call(path, url, 1);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final String url, final String path, String fileName) {
                MainHandler mainHandler = new MainHandler();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PLog.info(TAG, "oldUploadPrivacyPhoto success , path = " + path + " url = " + url);
                        if (jsCallback != null) {
                            jsCallback.call(path, url, 1, fileName);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String url, final String path) {
                MainHandler mainHandler = new MainHandler();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PLog.info(TAG, "oldUploadPrivacyPhoto failure , path = " + path + ",url = " + url);
                        if (jsCallback != null) {
                            jsCallback.call(path, url, 0);
                        }
                    }
                });
            }

            @Override
            public void onProgress(String url, String path, int progress) {

            }
        });
    }

    /**
     * 拍照
     */
    @JsMethod("takePhoto")
    public void takePhoto(final JSCallback jsCallback) {
        // Stores the capture in the image cache directory and also saves the compressed result to
        // the media store.
        takePhotoImpl(jsCallback, true, FileUtil.getImageCacheDir());
    }

    /**
     * JavaScript receives either a compressed file path or an empty string, except when mContext
     * is not an Activity, where no callback is made at all.
     */
    public void takePhotoImpl(final JSCallback jsCallback, boolean saveToAlbum, final String imageCacheDir) {
        PLog.debug(TAG, "takePhotoImpl imageCacheDir = " + imageCacheDir + ",isSaveToAlbum = " + saveToAlbum);
        if (!(mContext instanceof Activity)) {
            PLog.error(TAG, "mContext is not instanceof Activity, cannot take photo");
            return;
        }
        // Without camera permission the user sees a toast and JavaScript gets "" immediately; the
        // camera is never launched.
        if (!ImageUtils.checkCameraPermission((Activity) mContext)) {
            ToastUtil.show(mContext, R.string.image_capture_failure);
            if (jsCallback != null) {
                jsCallback.call("");
            }
            return;
        }

        // The file is created before launch and the capture is later read from it, not from the
        // result Intent.
        File saveFile = getImageFile(imageCacheDir);
        final File targetFile = saveFile;
        final boolean isSaveToAlbum = saveToAlbum;
        ActivityLauncher.e(mContext).g(ImageUtils.getPhotoIntent(mContext, saveFile), new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Success is judged only by the file having bytes; resultCode is logged and
                // tracked but not otherwise checked, so a cancelled capture is reported as "".
                if (null == targetFile || targetFile.length() <= 0) {
                    DJLog.logError(TAG, "takePhoto error");
                    OmegaHelper.trackDataCheck("takePhotoImpl_file_empty" + (targetFile == null) + ",resultCode=" + resultCode);
                    if (targetFile != null) {
                        DJLog.logError(TAG, "takePhoto targetFile.length = " + targetFile.length());
                    } else {
                        DJLog.logError(TAG, "takePhoto targetFile is null ");
                    }
                    if (jsCallback != null) {
                        jsCallback.call("");
                    }
                    return;
                }
                String originalFilePath = targetFile.getAbsolutePath();
                DJLog.logData(TAG, "takePhoto originalFilePath = " + originalFilePath + ",size:" + FileUtils.o(originalFilePath));

                final long startCompressTime = System.currentTimeMillis();
                // Fixed 100 KB threshold and cap; output goes to the same directory as the
                // original, which is deleted afterwards so only the compressed copy remains.
                Luban.with(mContext)
                        .load(originalFilePath)
                        .ignoreBy(100)
                        .setMaxSize(100)
                        .setTargetDir(imageCacheDir)
                        .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                        .setCompressListener(new OnCompressListener() {

                            @Override
                            public void onStart() {
                                PLog.debug(TAG, "Luban compress start");
                            }

                            @Override
                            public void onError(Throwable e) {
                                long compressDuration = System.currentTimeMillis() - startCompressTime;
                                DJLog.logError(TAG, "compressPhoto onError " + e.getMessage() + ", duration = " + compressDuration + "ms");
                                OmegaHelper.trackDataCheck("takePhotoImpl_luban_error");
                                if (jsCallback != null) {
                                    jsCallback.call("");
                                }
                                // The uncompressed original is removed after a Luban error, so
                                // only the JavaScript callback with "" remains.
                                targetFile.delete();
                            }

                            @Override
                            public void onSuccess(File compressFile) {
                                long compressDuration = System.currentTimeMillis() - startCompressTime;
                                PLog.debug(TAG, "Luban compress onSuccess duration = " + compressDuration + "ms");
                                if (compressFile == null || !compressFile.exists() || compressFile.length() <= 0) {
                                    DJLog.logError(TAG, "Luban compress error ");
                                    OmegaHelper.trackDataCheck("takePhotoImpl_luban_success_empty");
                                    if (jsCallback != null) {
                                        jsCallback.call("");
                                    }
                                    return;
                                }

                                String compressFilePath = compressFile.getAbsolutePath();
                                // savePhotoToMedia is delayed by one second, so the callback below
                                // reaches JavaScript before the album save runs.
                                if (isSaveToAlbum) {
                                    savePhotoToMedia(compressFilePath);
                                }

                                if (jsCallback != null) {
                                    jsCallback.call(compressFilePath);
                                }
                                // Deleting the original here leaves only the compressed file in
                                // imageCacheDir.
                                targetFile.delete();
                            }
                        }).launch();
            }
        });
    }

    @JsMethod("takePhotoWithOutAlbum")
    public void takePhotoWithOutAlbum(final JSCallback jsCallback) {
        // Capture into the temp directory with no album save; the compressed file stays in the
        // temp directory.
        takePhotoImpl(jsCallback, false, FileUtil.getTempImageDir());
    }

    @JsMethod("takePhotoWithPersistent")
    public void takePhotoWithPersistent(final JSCallback jsCallback) {
        // Capture into the persistent directory with no album save; clearPersistentImageDir
        // empties this directory.
        takePhotoImpl(jsCallback, false, FileUtil.getPersistentImageDir());
    }

    /**
     * 图片上传
     * 出参回调循环返回：标志原始路径、图片url地址，状态：1成功，0失败
     */
    @JsMethod("uploadPhoto")
    public void uploadPhoto(List<String> paths, final JSCallback jsCallback) {
        // The callback can fire once per path, each time with the original path, the url and a
        // status of 1 or 0; a null list is only logged and then passed on.
        if (paths != null) {
            DJLog.logData(TAG, "uploadPhoto , paths size = " + paths.size());
        } else {
            DJLog.logError(TAG, "uploadPhoto , paths is null");
        }
        new UpDownLoadImpl().uploadFile(paths, new UpDownLoadCallback() {
            @Override
            public void onSuccess(final String url, final String path) {
                // Results are posted to the main thread before JavaScript is called, matching the
                // legacy privacy upload.
                MainHandler mainHandler = new MainHandler();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DJLog.logData(TAG, "uploadPhoto success , path = " + path + " url = " + url);
                        if (jsCallback != null) {
                            jsCallback.call(path, url, 1);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String url, final String path) {
                MainHandler mainHandler = new MainHandler();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DJLog.logData(TAG, "uploadPhoto failure , path = " + path + " url = " + url);
                        if (jsCallback != null) {
                            jsCallback.call(path, url, 0);
                        }
                    }
                });
            }

            @Override
            public void onProgress(String url, String path, int progress) {

            }
        });
    }

    /**
     * 隐私图片上传
     * 出参回调循环返回：标志原始路径、原图url地址、状态（0失败、1成功）
     */
    @JsMethod("uploadPrivacyPhoto")
    public void uploadPrivacyPhoto(List<String> paths, final JSCallback jsCallback) {
        // A null or empty list produces a single failure callback ("", "", 0) and starts no
        // upload.
        if (paths == null || paths.isEmpty()) {
            PLog.error(TAG, "uploadPrivacyPhoto , paths is null or empty");
            if (jsCallback != null) {
                jsCallback.call("", "", 0);
            }
            return;
        }
        PLog.info(TAG, "uploadPrivacyPhoto , paths size = " + paths.size());
        // Apollo.o and a are used exactly as written; when the toggle check is false, the whole
        // list goes to oldUploadPrivacyPhoto.
        if (!Apollo.o(APOLLO_GIFT_UPLOAD_USE_KOP).a()) {
            oldUploadPrivacyPhoto(paths, jsCallback);
        } else {
            // Each path starts its own upload to "alvilix-driver-quality", and the callbacks below
            // call JavaScript directly with no main-thread post.
            for (final String path : paths) {
                UploadFileManager.upload(path, "alvilix-driver-quality", new BaseKopUploadCallback() {
                    @Override
                    public void onSuccess(String url, String filePath, String fileName) {
                        PLog.info(TAG, "uploadPrivacyPhoto success , path = " + filePath + " url = " + url);
                        if (jsCallback != null) {
                            jsCallback.call(filePath, url, 1, fileName);
                        }
                    }

                    @Override
                    public void onFailure(ErrorBean errorBean) {
                        if (errorBean != null) {
                            DJLog.logError(TAG, "uploadPrivacyPhoto onFailure,errorCode: " + errorBean.code + ",errorMsg:" + errorBean.msg);
                        }
                        if (jsCallback != null) {
                            jsCallback.call(path, "", 0);
                        }
                    }
                });
            }
        }


    }

}
