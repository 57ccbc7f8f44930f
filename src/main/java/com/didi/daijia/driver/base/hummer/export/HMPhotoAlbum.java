/*
 * Gives scripts gallery picking, thumbnail compression and upload of image files. pickerPhoto
 * opens the system image picker and returns the chosen Uri as text. compressPhoto writes a
 * thumbnail on a worker thread and reports its path on the main thread. uploadPhoto hands paths to
 * UpDownLoadImpl and relays each reported outcome on the main thread. Every instance shares one
 * static compress executor.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.daijia.driver.base.R;
import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.alvilix.driver.base.download.upload.UpDownLoadCallback;
import com.didi.alvilix.driver.base.download.upload.UpDownLoadImpl;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.sdk.push.thread.MainHandler;
import com.didi.sdk.util.ToastUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册、压缩、上传
 */
@Component("PhotoAlbum")
@KeepClassMember
public class HMPhotoAlbum {

    private static final String TAG = "HMPhotoAlbum";
    /**
     * Static, so a single executor serves every HMPhotoAlbum instance, unlike HMPhoto, which
     * creates one per instance.
     */
    private static final ExecutorService sCompressExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService mSingleThreadPool;
    private Context mContext;


    public HMPhotoAlbum(Context context) {
        mContext = context;
        // One shared worker thread, so compress jobs run in submission order.
        mSingleThreadPool = sCompressExecutor;
    }


    @JsMethod("compressPhoto")
    public void compressPhoto(final String filePath, final JSCallback jsCallback) {
        // An empty path is logged and the method returns without calling the callback.
        if (TextUtils.isEmpty(filePath)) {
            DJLog.logError(TAG, "compressPhoto filePath is empty");
            return;
        }

        mSingleThreadPool.submit(new Runnable() {
            @Override
            public void run() {

                // 生成缩略图
                final String compressFilePath = ImageUtils.createCompressPhoto(filePath, ImageUtils.generateThumbnailPath(filePath), 900);
                new MainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result still reaches the callback as an empty string, after the
                        // toast is shown.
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
     * 相册，选择图片
     *
     * @param callback 回调所选图片的 Uri 字符串，无数据时为空字符串
     */
    @JsMethod("pickerPhoto")
    public void pickerPhoto(final JSCallback callback) {
        // Only an Activity context can launch the picker; with any other context nothing happens
        // and the callback is never called.
        if (mContext instanceof Activity) {
            Intent innerIntent = new Intent();
            innerIntent.setAction(Intent.ACTION_PICK);
            innerIntent.setType("image/*");
            ActivityLauncher.e(mContext).g(innerIntent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // -1 is Activity.RESULT_OK. Cancels and any other result codes end without
                    // calling the callback.
                    if (resultCode == -1){
                        if (callback != null) {
                            if (data != null && data.getData() != null){
                                // The script receives the Uri in string form, not a file system
                                // path.
                                callback.call(data.getData().toString());
                            }else {
                                callback.call("");
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * 上传图片
     *
     * @param jsCallback 回调 path、url 与结果：0 失败 1 成功
     */
    @JsMethod("uploadPhoto")
    public void uploadPhoto(List<String> paths, final JSCallback jsCallback) {


        // paths only affects what gets logged here; a null list is still passed to uploadFile
        // unchanged.
        if (paths != null) {
            DJLog.logData(TAG, "uploadPhoto , paths size = " + paths.size());
        } else {
            DJLog.logError(TAG, "uploadPhoto , paths is null");
        }
        UpDownLoadImpl upDownLoadImpl = new UpDownLoadImpl();
        upDownLoadImpl.uploadFile(paths,
                new UpDownLoadCallback() {
                    @Override
                    public void onProgress(String url, String path, int progress) {

                    }

                    @Override
                    public void onFailure(final String url, final String path) {
                        // Each outcome is posted to the main thread so the script callback runs
                        // there, with its arguments in the order path, url, status.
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
