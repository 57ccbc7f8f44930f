/*
 * Bridges JS calls on the HMXCamera component to its static Java methods by turning the loosely
 * typed params array into typed arguments. Only startTakePicture is dispatched, and every call
 * returns null.
 */
package com.didi.hummerx.camera.component;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HMXCamera$$Invoker extends BaseInvoker<HMXCamera> {
  @Override
  public String getName() {
    return "HMXCamera";
  }
  
  @Override
  public HMXCamera createInstance(JSValue jsValue, Object[] params) {
    return new HMXCamera();
  }
  
  @Override
  public Object invoke(HMXCamera instance, String methodName, Object[] params) {
    if (!methodName.equals("startTakePicture"))
      return null; 
    float quality;
    // Params are positional: quality, config as a JSON string, success, then fail. A missing or
    // null entry gives a quality of 0.0 or a null value, so params [0.8] yield a quality of 0.8
    // with no config and no callbacks.
    if (params.length > 0 && params[0] != null) {
      quality = ((Number)params[0]).floatValue();
    } else {
      quality = 0.0F;
    } 
    Map<String, Object> config;
    if (params.length > 1 && params[1] != null) {
      // params[1] must be a String; any other type fails the cast.
      config = (Map<String, Object>)HMGsonUtil.fromJson((String)params[1], new TypeToken<Map<String, Object>>() {
          
          }.getType());
    } else {
      config = null;
    } 
    JSCallback success;
    if (params.length > 2 && params[2] != null) {
      success = (JSCallback)params[2];
    } else {
      success = null;
    } 
    JSCallback fail;
    if (params.length > 3 && params[3] != null) {
      fail = (JSCallback)params[3];
    } else {
      fail = null;
    } 
    HMXCamera.startTakePicture(this.mHummerContext.getContext(), quality, config, success, fail);
    return null;
  }
}
