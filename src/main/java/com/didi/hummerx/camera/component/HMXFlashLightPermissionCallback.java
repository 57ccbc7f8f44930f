/*
 * Carries the arguments of HMXFlashLight.open until the permission request answers, then opens the
 * torch or reports the denial.
 */
package com.didi.hummerx.camera.component;

import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.permissionhelper.OnPermissionCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HMXFlashLightPermissionCallback implements OnPermissionCallback {
  final JSCallback fail;
  
  final boolean isInterval;
  
  final Context context;
  
  final JSCallback success;
  
  public HMXFlashLightPermissionCallback(Context context, boolean isInterval, JSCallback success, JSCallback fail) {
    this.context = context;
    this.isInterval = isInterval;
    this.success = success;
    this.fail = fail;
  }
  
  @Override
  public void onDenied(List<String> permissions, boolean never) {
    // The fail map holds only errno 1100004 with no errMsg, and fail is called directly rather
    // than posted to the main thread.
    if (this.fail != null) {
      Map<Object, Object> map = new HashMap<>();
      map.put("errno", Integer.valueOf(1100004));
      this.fail.call(new Object[] { map });
    } 
  }
  
  @Override
  public void onGranted(List<String> permissions, boolean all) {
    // When not all permissions were granted, neither success nor fail is called.
    if (all)
      HMXFlashLight.doOpen(this.context, this.isInterval, this.success); 
  }
}
