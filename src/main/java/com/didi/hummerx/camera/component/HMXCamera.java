/*
 * Exposes photo capture to JS. It checks or requests the camera permission, runs a CameraFragment
 * capture, then saves the resulting bitmap as a JPEG and reports the saved path. Success and
 * failure callbacks are always posted to the main thread through Global.runMainThread. Failures
 * carry errno 1201001 for capture or save problems and 1100004 for a denied permission.
 */
package com.didi.hummerx.camera.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.camera.CameraFragment;
import com.didi.hummerx.container.camera_permission.CameraPermissionService;
import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.OnPermissionCallback;
import com.didi.hummerx.utils.BitmapUtils;
import com.didi.hummerx.utils.FileUtils;
import com.didi.hummerx.utils.Global;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Component("HMXCamera")
@Keep
public class HMXCamera {
  public static final String TAG = "HMXCamera";
  
  /**
   * Gives the JS side one map with errno and errMsg keys, and does nothing when fail is null.
   */
  private static void failCallback(final JSCallback fail, final int errno,
      final String errMsg) {
    if (fail != null)
      Global.runMainThread(new Runnable() {
            public void run() {
              HashMap<String, Object> hashMap = new HashMap<String, Object>();
              hashMap.put("errno", errno);
              hashMap.put("errMsg", errMsg);
              fail.call(new Object[] { hashMap });
            }
          }); 
  }
  
  /**
   * When fileName ends in .jpg, only the part after the last slash is kept, so
   * .../images/pic_12.jpg becomes pic_12.jpg; any other name is replaced by a new
   * pic_<millis>.jpg. Quality is scaled by 100 and rounded, so 0.5 gives 50 and 0.856 gives 86. A
   * null bitmap skips saving, and no callback is made here.
   */
  private static void save(Context context, Bitmap bitmap, String fileName, float quality, final JSCallback success, final JSCallback fail) {
    if (bitmap != null) {
      if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".jpg")) {
        int slashIndex = fileName.lastIndexOf("/");
        fileName = fileName.substring(slashIndex + 1);
      } else {
        fileName = "pic_" + System.currentTimeMillis() + ".jpg";
      } 
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(" fileName# ");
      stringBuilder.append(fileName);
      BitmapUtils.saveBitmapAsync(bitmap, FileUtils.getPicDir(context), fileName, Math.round(quality * 100.0F), new BitmapUtils.SaveBitmapCallback() {
            @Override
            public void failed() {
              HMXCamera.failCallback(fail, 1201001, "拍照失败");
            }
            
            @Override
            public void success(String pathName) {
              // If passing the path on throws, fail is reported instead.
              try {
                HMXCamera.successCallback(success, pathName);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("success pathName:");
                stringBuilder.append(pathName);
                return;
              } catch (Exception exception) {
                HMXCamera.failCallback(fail, 1201001, "拍照失败");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("copy to Album failed: ");
                stringBuilder.append(exception.getMessage());
                return;
              } 
            }
          });
    } 
  }
  
  /**
   * context must be an Activity; startTakePicture checks this before calling.
   */
  private static void showCameraFragment(final Context context, final Map<String, Object> config, final float quality, final JSCallback success, final JSCallback fail) {
    CameraFragment.beginRequest((Activity) context, config, quality, new CameraFragment.TakePicCallback() {
          @Override
          public void getPicBitmapFail() {
            HMXCamera.failCallback(fail, 1201001, "拍照失败");
          }
          
          @Override
          public void getPicBitmapSuccess(String picPath, Bitmap bitmap) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(picPath);
            stringBuilder.append(" ");
            if (bitmap == null) {
              stringBuilder.append("bitmap is null");
            } else {
              stringBuilder.append(bitmap.getByteCount());
            } 
            // With a null bitmap, fail is reported here, and save then returns without calling
            // either callback, so JS gets exactly one answer.
            if (bitmap == null)
              HMXCamera.failCallback(fail, 1201001, "拍照失败"); 
            HMXCamera.save(context, bitmap, picPath, quality, success, fail);
          }
        });
  }
  
  @JsMethod("takePicture")
  public static void startTakePicture(final Context context, final float quality, final Map<String, Object> config, final JSCallback success, final JSCallback fail) {
    // With any other kind of context nothing happens and neither callback is called.
    if (context instanceof Activity) {
      AbstractPermissionService cameraPermissionService = new CameraPermissionService();
      if (cameraPermissionService.checkPermission(context)) {
        showCameraFragment(context, config, quality, success, fail);
      } else {
        // The request is asynchronous, and the capture starts only from onGranted.
        cameraPermissionService.doRequest(context, new OnPermissionCallback() {
              @Override
              public void onDenied(List<String> permissions, boolean never) {
                HMXCamera.failCallback(fail, 1100004, "无权限");
              }
              
              @Override
              public void onGranted(List<String> permissions, boolean all) {
                HMXCamera.showCameraFragment(context, config, quality, success, fail);
              }
            });
      } 
    } 
  }
  
  /**
   * Calls success with the saved path as its only argument, on the main thread.
   */
  private static void successCallback(final JSCallback success, final String pathName) {
    if (success != null)
      Global.runMainThread(new Runnable() {
            public void run() {
              success.call(pathName);
            }
          }); 
  }
}
