/*
 * Lets script code open CustomCameraActivity and receive the resulting image paths. show works
 * only when the context is an Activity. It asks for the camera permission if that is denied, then
 * launches the camera with the values kept by storageConfig and cameraConfig. The result handler
 * calls completion with the original params and the image list, or otherwise calls cancel.
 * cleanCache deletes the photo directory's files on a new thread.
 */
package com.didi.alvilix.driver.hummer.export;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher;
import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.driver.ui.activity.CustomCameraActivity;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

@KeepClassMember
@Component("DJBurstCamera")
public class HMBurstCamera {
    private Context mContext;
    /**
     * Sent as "max_pic_count"; it stays 0 until storageConfig is called.
     */
    private int mMaxCount;
    /**
     * Sent as "flash_mode"; it stays 0 until cameraConfig is called.
     */
    private int mFlashMode;

    public HMBurstCamera(Context context) {
        mContext = context;
    }

    @JsMethod("dismiss")
    public void dismiss() {

    }

    @JsMethod("show")
    public void show(final Map<String, Object> params, final JSCallback completion, final JSCallback cancel) {
        // With a non-Activity context, show does nothing and neither callback fires.
        if (mContext instanceof Activity) {
            final Activity activity = (Activity) mContext;
            // Android6.0以上兼容处理
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                // A device with no camera of any kind gets cancel(-1) without a permission prompt.
                if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    if (cancel != null) {
                        cancel.call(-1);
                    }
                } else {
                    String[] CAMERAGROUP = {Manifest.permission.CAMERA};
                    // The permission description is shown during the request and dismissed in each
                    // of the three callbacks below.
                    PermissionDescUtils.showOnMainThread(activity, PermissionType.CAMERA);
                    PermissionUtils.o(activity, CAMERAGROUP, activity.getString(R.string.permission_description_camera), new EasyPermissions.PermissionCallbacks() {

                        @Override
                        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                            PermissionDescUtils.dismissOnMainThread();
                            // Once permission is granted, the camera opens with the same params
                            // and callbacks as the original call.
                            startCameraActivity(activity, params, completion, cancel);
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                            PermissionDescUtils.dismissOnMainThread();
                            if (cancel != null) {
                                // A denial reports -1, the same value as a missing camera; the
                                // other cancel paths pass an empty string.
                                cancel.call(-1);
                            }
                        }

                        @Override
                        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                            PermissionDescUtils.dismissOnMainThread();
                        }
                    });
                }
            } else {
                // This branch means the permission was not denied, but ImageUtils gives a second
                // check before launching; if that check fails, cancel receives "".
                if (ImageUtils.checkCameraPermission(activity)) {
                    startCameraActivity(activity, params, completion, cancel);
                } else {
                    if (cancel != null) {
                        cancel.call("");
                    }
                }
            }
        }
    }

    private void startCameraActivity(Activity activity, final Map<String, Object> params, final JSCallback completion, final JSCallback cancel) {
        Intent intent = new Intent(mContext, CustomCameraActivity.class);
        intent.putExtra("max_pic_count", mMaxCount);
        intent.putExtra("flash_mode", mFlashMode);
        // The launcher delivers the activity result to this lambda, which uses the callbacks
        // captured from show.
        ActivityLauncher.fromActivity(activity).route(intent, (resultCode, data) -> {
            // 1002: 拍照成功
            if (resultCode == 1002) {
                // A 1002 result with null data fires neither callback.
                if (data != null) {
                    List<String> images = (List<String>) data.getSerializableExtra("imgList");
                    // Success needs a non-empty "imgList" and a non-null completion; otherwise
                    // cancel("") is called. For example, two photos give completion(params,
                    // [path1, path2]), with params passed first.
                    if (completion != null && images != null && images.size() > 0) {
                        completion.call(params, images);
                    } else {
                        if (cancel != null) {
                            cancel.call("");
                        }
                    }
                }
            } else {
                if (cancel != null) {
                    cancel.call("");
                }
            }
        });
    }

    @JsMethod("storageConfig")
    public void storageConfig(int maxStorageCount, int quality, int type) {
        // Only maxStorageCount is kept; quality and type are not stored.
        mMaxCount = maxStorageCount;
    }

    @JsMethod("cameraConfig")
    public void cameraConfig(int maxWidth, boolean cameraFacing, int quality) {
        mFlashMode = maxWidth;
    }

    @JsMethod("cleanCache")
    public void cleanCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File path = new File(FileUtil.getPhotoDir());
                File[] files = path.listFiles();
                // listFiles returns null when the directory is missing or cannot be read, and then
                // nothing is deleted.
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    // A subdirectory is removed only if it is empty, and the results of delete are
                    // ignored.
                    file.delete();
                }
            }
        }).start();
    }
}
