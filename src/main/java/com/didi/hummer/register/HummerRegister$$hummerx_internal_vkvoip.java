/*
 * Exposes a native call component to JavaScript in a Hummer context by registering its invoker and
 * then evaluating a script that defines HMXISecurityCall on __GLOBAL__. makeCall is an instance
 * method that sends this.objID, so JS code must create an object with new first.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.internal.vkvoip.HMXISecurityCall$$Invoker;

public class HummerRegister$$hummerx_internal_vkvoip implements HummerModuleRegister {

  // JS binding class evaluated in the Hummer context
  public static final String vkvoipScript = "var HMXISecurityCall = class HMXISecurityCall extends Base {\n" +
      "    constructor(...args) {\n" +
      "        super('HMXISecurityCall', ...args);\n" +
      "    }\n" +
      "    makeCall(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('HMXISecurityCall', this.objID, 'makeCall', ...args);\n" +
      "    }\n" +
      "}\n" +
      "__GLOBAL__.HMXISecurityCall = HMXISecurityCall;\n";

  @Override
  public String getModuleName() {
    return "com.didi.hummer.register.HummerRegister$$hummerx_internal_vkvoip";
  }

  @Override
  public void a(HummerContext context) {
    // Registration comes before evaluation here, in the same order as install below; the two
    // methods must stay in step.
    context.registerInvoker(new HMXISecurityCall$$Invoker());
    context.evaluateJavaScript(vkvoipScript, "hummerx_internal_vkvoip.js");
  }

  public static void install(HummerContext context) {
    context.registerInvoker(new HMXISecurityCall$$Invoker());
    context.evaluateJavaScript(vkvoipScript, "hummerx_internal_vkvoip.js");
  }
}
