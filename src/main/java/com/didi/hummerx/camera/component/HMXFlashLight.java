/*
 * Exposes the torch to JS through FlashLightManager and checks the camera permission before any
 * open.
 */
package com.didi.hummerx.camera.component;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.camera.FlashLightManager;
import com.didi.hummerx.container.camera_permission.CameraPermissionService;
import com.didi.hummerx.permissionhelper.AbstractPermissionService;

@Component("HMXFlashLight")
public class HMXFlashLight {
  @JsMethod("close")
  public static void close(Context context) {
    FlashLightManager.getInstance(context).close();
  }
  
  /**
   * success is called on the caller's thread right after the work is queued on the manager's
   * thread, before the torch has actually switched on.
   */
  static void doOpen(Context context, boolean isInterval, JSCallback success) {
    FlashLightManager.getInstance(context).open(isInterval);
    if (success != null)
      success.call(new Object[0]); 
  }
  
  @JsMethod("open")
  public static void open(Context context, boolean isInterval, JSCallback success, JSCallback fail) {
    AbstractPermissionService cameraPermissionService = new CameraPermissionService();
    if (cameraPermissionService.checkPermission(context)) {
      doOpen(context, isInterval, success);
    } else {
      cameraPermissionService.doRequest(context, new HMXFlashLightPermissionCallback(context, isInterval, success, fail));
    } 
  }
}
