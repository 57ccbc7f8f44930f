/*
 * Gives scripts camera capture, thumbnail compression and upload of image files. takePhoto needs
 * an Activity context: it launches the camera into a new image file, compresses the shot with
 * Luban, schedules a copy of the result into the media store and reports the compressed path.
 * compressPhoto writes a thumbnail on this instance's single-thread executor and reports the path
 * back on the main thread. uploadPhoto hands a list of paths to UpDownLoadImpl and relays each
 * reported outcome to the script on the main thread.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.daijia.driver.base.R;
import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.download.upload.UpDownLoadCallback;
import com.didi.alvilix.driver.base.download.upload.UpDownLoadImpl;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.sdk.push.thread.MainHandler;
import com.didi.sdk.util.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import top.bert.luban.luban.CompressionPredicate;
import top.bert.luban.luban.Luban;
import top.bert.luban.luban.OnCompressListener;

/**
 * 拍照、压缩、上传
 */
@Component("HMPhoto")
@KeepClassMember
public class HMPhoto {

    private static final String TAG = "HMPhoto";
    /**
     * Created per instance in the constructor, so compress jobs from one HMPhoto run one at a time
     * in submission order, while separate instances each have their own executor.
     */
    private ExecutorService mSingleThreadPool;
    /**
     * The context given at construction. takePhoto works only when it is an Activity, and it is
     * also used for toasts, media saving and Luban.
     */
    private Context mContext;


    /**
     * HMPhoto$$Invoker builds one instance for each script object, passing the hummer context's
     * Android context.
     */
    public HMPhoto(Context context) {
        mContext = context;
        mSingleThreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * Builds the thumbnail path by inserting _thumb before the last dot, so /data/img/p.jpg
     * becomes /data/img/p_thumb.jpg.
     */
    private String generateThumbnailPath(String originalPath) {
        // Empty or null input gives an empty string, never null.
        if (TextUtils.isEmpty(originalPath)) {
            return "";
        }
        String resultPath = "";
        // lastIndexOf searches the whole path, so a dot in a directory name counts too: /a.b/photo
        // gives /a_thumb.b/photo. A path with no dot at all gives an empty string.
        int suffixPos = originalPath.lastIndexOf(".");
        if (suffixPos != -1) {
            String suffix = originalPath.substring(suffixPos, originalPath.length());
            resultPath = originalPath.substring(0, suffixPos);
            resultPath += "_thumb" + suffix;
        }
        return resultPath;
    }

    /**
     * 保存到本地
     */
    private void savePhotoToMedia(final String filePath) {
        // 保存图片到本地
        new MainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = ImageUtils.savePhotoToMedia(mContext, filePath);
                if (result) {
                    DJLog.logData(TAG, "takePhoto savePhotoToMedia success ");
                } else {
                    DJLog.logError(TAG, "takePhoto savePhotoToMedia error ");
                    ToastUtil.show(mContext, R.string.image_takephoto_save_failure);
                }
            }
        }, 1000L);
    }


    @JsMethod("compressPhoto")
    public void compressPhoto(final String filePath, final JSCallback jsCallback) {
        // An empty path is only logged, and the callback is not called in that case.
        if (TextUtils.isEmpty(filePath)) {
            DJLog.logError(TAG, "compressPhoto filePath is empty");
            return;
        }

        // Compression runs off the calling thread on the single-thread executor, and its result is
        // then posted back to the main thread.
        mSingleThreadPool.submit(new Runnable() {
            @Override
            public void run() {

                // 生成缩略图
                final String compressFilePath = ImageUtils.createCompressPhoto(filePath, generateThumbnailPath(filePath), 300);
                // Moves back to the main thread, so the toast and the script callback run there.
                new MainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result shows a toast but does not stop the flow: the callback
                        // below still receives the empty string.
                        if (TextUtils.isEmpty(compressFilePath)) {
                            DJLog.logError(TAG, "create thumbnail compressFilePath is empty ");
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
     * 拍照功能，选择拍照图片后，将图片进行缩放压缩
     *
     * @param jsCallback 回调压缩后的文件路径，失败时为空字符串
     */
    @JsMethod("takePhoto")
    public void takePhoto(final JSCallback jsCallback) {
        // With a context that is not an Activity, nothing happens: no toast and no callback.
        if (mContext instanceof Activity) {

            Activity activity = (Activity) mContext;
            boolean result = ImageUtils.checkCameraPermission(activity);
            // Without camera permission, the user sees a toast and the script callback is never
            // called.
            if (result) {

                // The camera intent is built for this file, and the launcher callback reads the
                // same file back, so it is captured as final for the anonymous class.
                final File targetFile = ImageUtils.getImageFile();
                ActivityLauncher.e(mContext).g(ImageUtils.getPhotoIntent(mContext, targetFile), new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // Any result code other than a cancel goes on to check the file.
                        if (resultCode == Activity.RESULT_CANCELED) {
                            DJLog.logData(TAG, "takePhoto canceled");
                            // 被取消，不做处理
                            return;
                        }
                        // Success is judged by the file having content, not by the result code, so
                        // any result that is not a cancel and leaves a non-empty file gets
                        // compressed.
                        if (targetFile != null && targetFile.length() > 0) {
                            final String originalFilePath = targetFile.getAbsolutePath();
                            DJLog.logData(TAG, "takePhoto originalFilePath = " + originalFilePath + " time = " + System.currentTimeMillis());

                            // Luban reads the original capture and writes its compressed output
                            // into the app cache directory from FileUtil.
                            Luban.with(mContext)
                                    .load(originalFilePath)
                                    .ignoreBy(100)
                                    .setTargetDir(FileUtil.getCacheDir())
                                    .filter(new CompressionPredicate() {
                                        @Override
                                        public boolean apply(String path) {
                                            // Null or empty paths and GIFs fail this predicate.
                                            // The match ignores case, so PHOTO.GIF fails as well
                                            // as a.gif.
                                            return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                                        }
                                    })
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            // Only an existing, non-empty output counts as
                                            // success. The media-store copy is then scheduled, and
                                            // the script gets the compressed path straight away,
                                            // about a second before that delayed save runs.
                                            if (file != null && file.exists() && file.length() > 0) {
                                                String compressFilePath = file.getAbsolutePath();
                                                savePhotoToMedia(compressFilePath);
                                                DJLog.logData(TAG, "Luban compress path = " + compressFilePath + " time = " + System.currentTimeMillis());
                                                if (jsCallback != null) {
                                                    jsCallback.call(compressFilePath);
                                                }
                                            } else {
                                                DJLog.logError(TAG, "Luban compress error ");
                                                if (jsCallback != null) {
                                                    jsCallback.call("");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A compression error reports an empty string to the
                                            // script, the same as an empty Luban output.
                                            DJLog.logError(TAG, "compressPhoto onError " + System.currentTimeMillis());
                                            if (jsCallback != null) {
                                                jsCallback.call("");
                                            }
                                        }
                                    })
                                    .launch();
                        } else {
                            // A missing or empty capture file is logged, along with its length
                            // when the file object exists, and is reported to the script as an
                            // empty string.
                            DJLog.logError(TAG, "takePhoto error");
                            if (targetFile != null) {
                                DJLog.logError(TAG, "takePhoto targetFile.length = " + targetFile.length());
                            } else {
                                DJLog.logError(TAG, "takePhoto targetFile is null ");
                            }
                            if (jsCallback != null) {
                                jsCallback.call("");
                            }
                        }
                    }
                });

            } else {
                ToastUtil.show(mContext, R.string.image_capture_failure);
            }
        }

    }

    /**
     * 上传图片
     *
     * @param jsCallback 回调 path、url 与结果：0 失败 1 成功
     */
    @JsMethod("uploadPhoto")
    public void uploadPhoto(List<String> paths, final JSCallback jsCallback) {


        // Whether paths is null only changes what gets logged; the list is still passed to
        // uploadFile as it is.
        if (paths != null) {
            DJLog.logData(TAG, "uploadPhoto , paths size = " + paths.size());
        } else {
            DJLog.logError(TAG, "uploadPhoto , paths is null");
        }
        UpDownLoadImpl upDownLoadImpl = new UpDownLoadImpl();
        // This callback object receives the outcomes UpDownLoadImpl reports. Progress updates are
        // ignored.
        upDownLoadImpl.uploadFile(paths,
                new UpDownLoadCallback() {
                    @Override
                    public void onProgress(String url, String path, int progress) {

                    }

                    @Override
                    public void onFailure(final String url, final String path) {
                        // Posting to the main thread makes the script callback run there,
                        // whichever thread UpDownLoadImpl reports on. The arguments go in the
                        // order path, url, status.
                        new MainHandler().post(new Runnable() {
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
                    public void onSuccess(final String url, final String path) {
                        new MainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                DJLog.logData(TAG, "uploadPhoto success , path = " + path + " url = " + url);
                                if (jsCallback != null) {
                                    jsCallback.call(path, url, 1);
                                }
                            }
                        });
                    }

                });
    }

}
