/*
 * Exposes a native permission component to JavaScript in a Hummer context by registering its
 * invoker and then evaluating a script that defines HMXPermission on __GLOBAL__.
 * requestPermissions and checkRequiredPermissions are static and pass 0 as the object id, and
 * neither returns the invoke result, so their JS calls evaluate to undefined.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.permissions.HMXPermission$$Invoker;

public class HummerRegister$$hummerx_permission_core implements HummerModuleRegister {

  // JS binding class evaluated in the Hummer context
  public static final String permissionCoreScript = "var HMXPermission = class HMXPermission extends Base {\n" +
      "    constructor(...args) {\n" +
      "        super('HMXPermission', ...args);\n" +
      "    }\n" +
      "    static requestPermissions(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('HMXPermission', 0, 'requestPermissions', ...args);\n" +
      "    }\n" +
      "    static checkRequiredPermissions(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('HMXPermission', 0, 'checkRequiredPermissions', ...args);\n" +
      "    }\n" +
      "}\n" +
      "__GLOBAL__.HMXPermission = HMXPermission;\n";

  @Override
  public String getModuleName() {
    return "com.didi.hummer.register.HummerRegister$$hummerx_permission_core";
  }

  @Override
  public void a(HummerContext context) {
    // Both a and install register the invoker and then evaluate permissionCoreScript. Keep them
    // identical when either changes.
    context.registerInvoker(new HMXPermission$$Invoker());
    context.evaluateJavaScript(permissionCoreScript, "hummerx_permission_core.js");
  }

  public static void install(HummerContext context) {
    context.registerInvoker(new HMXPermission$$Invoker());
    context.evaluateJavaScript(permissionCoreScript, "hummerx_permission_core.js");
  }
}
