/*
 * Bridges JS calls on the HMXFlashLight component to its static open and close methods. Any other
 * method name is ignored, and every call returns null.
 */
package com.didi.hummerx.camera.component;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXFlashLight$$Invoker extends BaseInvoker<HMXFlashLight> {
  @Override
  public String getName() {
    return "HMXFlashLight";
  }
  
  @Override
  public HMXFlashLight createInstance(JSValue jsValue, Object[] params) {
    return new HMXFlashLight();
  }
  
  @Override
  public Object invoke(HMXFlashLight instance, String methodName, Object[] params) {
    if (!methodName.equals("open")) {
      // close takes no params and needs no permission.
      if (methodName.equals("close"))
        HMXFlashLight.close(this.mHummerContext.getContext()); 
      return null;
    } 
    boolean isInterval;
    // params[0] is the blink flag and is false when missing or null; a non-Boolean value fails the
    // cast. For example, [true, cb] starts blinking and passes cb as success with no fail.
    if (params.length <= 0 || params[0] == null) {
      isInterval = false;
    } else {
      isInterval = ((Boolean)params[0]).booleanValue();
    } 
    JSCallback success;
    if (params.length > 1 && params[1] != null) {
      success = (JSCallback)params[1];
    } else {
      success = null;
    } 
    // fail is called when the camera permission is denied.
    JSCallback fail = null;
    if (params.length > 2 && params[2] != null)
      fail = (JSCallback)params[2]; 
    HMXFlashLight.open(this.mHummerContext.getContext(), isInterval, success, fail);
    return null;
  }
}
