/*
 * Takes a picture for script code. takePicture needs the host context to be an Activity; it checks
 * or requests camera permission and then opens CameraFragment. When the fragment returns a bitmap,
 * save writes it asynchronously into the app's picture directory, and the success function
 * receives the saved path as a string. Failures reach the fail function with an error code and
 * message: a denial, a missing bitmap, a failed write, or an exception while reporting success.
 * Both functions are handed to Global.runMainThread inside a lambda rather than called inline, and
 * each is skipped when null.
 */
package com.didi.hummerx2.camera.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.bridge.JsiString;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.module.Component;
import com.didi.hummerx2.camera.CameraFragment;
import com.didi.hummerx2.container.camera_permission.CameraPermissionService;
import com.didi.hummerx2.permissionhelper.AbstractPermissionService;
import com.didi.hummerx2.permissionhelper.OnPermissionCallback;
import com.didi.hummerx.utils.BitmapUtils;
import com.didi.hummerx2.utils.ErrorCodeUtils;
import com.didi.hummerx.utils.FileUtils;
import com.didi.hummerx.utils.Global;

import java.util.List;
import java.util.Map;

@Keep
@HMComponent("HMXCamera")
public class HMXCamera extends Component {

    public static final String TAG = "HMXCamera";

    public HMXCamera(HummerContext context) {
        super(context);
    }

    /**
     * The error value is built by ErrorCodeUtils from the code and message inside the posted
     * lambda. A null function means the script passed none, so the failure is dropped.
     */
    private void failCallback(JsiFunction jsfailuncallback, int code, String msg) {
        if (jsfailuncallback == null) {
            return;
        }
        Global.runMainThread(() -> {
            JsiValue jsiValue = ErrorCodeUtils.createErrorResult(code, msg);
            jsfailuncallback.call(jsiValue);
        });
    }

    private void save(Context context, Bitmap bitmap, String filePathNameFromCamera, float qualityScale,
                      JsiFunction jsSuccessCallback, JsiFunction jsFailCallback ) {
        if (bitmap == null) {
            return;
        }

        String fileName;
        // A camera path ending in .jpg keeps only its last segment, so /x/DCIM/a.jpg gives a.jpg.
        // A path with no slash is kept whole, because lastIndexOf returns -1 and adding 1 gives 0.
        // An empty path or another extension gets the name pic_<current millis>.jpg instead.
        if (!TextUtils.isEmpty(filePathNameFromCamera) && filePathNameFromCamera.endsWith(".jpg")) {
            fileName = filePathNameFromCamera.substring(filePathNameFromCamera.lastIndexOf("/") + 1);

        } else {
            fileName = "pic_" + System.currentTimeMillis() + ".jpg";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" fileName# ").append(fileName);

        // qualityScale is turned into a percent for the writer, so 0.8 becomes 80, 1.0 becomes 100
        // and the invoker default 0.0 becomes 0.
        BitmapUtils.saveBitmapAsync(bitmap, FileUtils.getPicDir(context), fileName, Math.round(qualityScale * 100), new BitmapUtils.SaveBitmapCallback() {
            @Override
            public void success(String pathName) {
                // If handing the path to the success function throws, the script receives failure
                // code 1201001 instead.
                try {
                    successCallback(jsSuccessCallback, pathName);
                    StringBuilder sb = new StringBuilder();
                    sb.append("success pathName:").append(pathName);
                } catch (Exception e) {
                    failCallback(jsFailCallback, 1201001,"拍照失败");
                    StringBuilder sb = new StringBuilder();
                    sb.append("copy to Album failed: ").append(e.getMessage());
                }
            }

            @Override
            public void failed() {
                failCallback(jsFailCallback, 1201001,"拍照失败");
            }
        });

    }

    private void showCameraFragment(Context context, Map<String, Object> camera_buttons,
                                    float qualityScale, JsiFunction jsSuccessCallback, JsiFunction jsFailCallback) {
        CameraFragment.TakePicCallback callback = new CameraFragment.TakePicCallback() {
            @Override
            public void getPicBitmapFail() {
                failCallback(jsFailCallback, 1201001,"拍照失败");
            }

            @Override
            public void getPicBitmapSuccess(String filePathNameFromCamera, Bitmap bitmap) {
                StringBuilder sb = new StringBuilder();
                sb.append(filePathNameFromCamera).append(" ").append(bitmap == null ? "bitmap is null" : bitmap.getByteCount());
                // A null bitmap reports failure here. save then returns at its own null check, so
                // only the fail function fires.
                if (bitmap == null) {
                    failCallback(jsFailCallback, 1201001,"拍照失败");
                }

                save(context, bitmap, filePathNameFromCamera, qualityScale, jsSuccessCallback, jsFailCallback);
            }
        };
        // The cast depends on takePicture having already returned for any context that is not an
        // Activity.
        CameraFragment.start(((Activity) context), camera_buttons, qualityScale, callback);
    }

    private void successCallback(JsiFunction jsfuncallback, String pathName) {
        if (jsfuncallback == null) {
            return;
        }
        Global.runMainThread(() -> {
            JsiValue jsiValue = new JsiString(pathName);
            jsfuncallback.call(jsiValue);
        });
    }

    @HMMethod("takePicture")
    public void takePicture(HummerContext context, float qualityScale,
                            Map<String, Object> camera_buttons,
                            JsiFunction jsSuccessCallback, JsiFunction jsFailCallback) {

        // A context that is not an Activity returns here without calling either function, so the
        // script gets no answer.
        Context activity = context.getContext();
        if (!(activity instanceof Activity)) {
            return;
        }
        AbstractPermissionService permissionService = new CameraPermissionService();
        // With permission already held, the fragment opens at once; otherwise it opens from
        // onGranted, and a denial reports code 1100004. onGranted ignores the all flag, while the
        // flashlight permission callback requires it.
        if (permissionService.checkPermission(activity)) {
            showCameraFragment(activity, camera_buttons, qualityScale, jsSuccessCallback, jsFailCallback);
        } else {
            permissionService.doRequest(activity, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    showCameraFragment(activity, camera_buttons, qualityScale, jsSuccessCallback, jsFailCallback);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    failCallback(jsFailCallback, 1100004,"无权限");
                }
            });
        }

    }
}
