/*
 * Bridges the JS component "MFEContext" to the static info methods of MFEContext. createInstance
 * ignores its arguments, and invoke returns the map from the method named by methodName.
 */
package com.valrelin.info;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

import java.util.Map;

public class MFEContext$$Invoker extends BaseInvoker<MFEContext> {
  @Override
  public String getName() {
    return "MFEContext";
  }

  @Override
  public MFEContext createInstance(JSValue jsValue, Object[] objects) {
    MFEContext context = new MFEContext();

    return context;
  }

  @Override
  public Object invoke(MFEContext context, String methodName, Object[] params) {
    Map<String, Object> value;
    switch (methodName) {
      case "appInfo":
        value = MFEContext.appInfo();
        break;
      case "userInfo":
        value = MFEContext.userInfo();
        break;
      case "deviceInfo":
        value = MFEContext.deviceInfo();
        break;
      case "location":
        value = MFEContext.location();
        break;
      default:
        // Unknown method names return null; the context instance and params are not used.
        value = null;
    }
    return value;
  }
}
