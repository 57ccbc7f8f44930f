/*
 * Exposes a native adapter to JavaScript in a Hummer context by registering its invoker and then
 * evaluating a script that defines HMXIWSGAdapter on __GLOBAL__. Both JS methods, collect and
 * getCustomId, are static, pass 0 as the object id and return what invoke yields, so JS callers
 * receive the native result directly.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.internal.wsg.HMXIWSGAdapter$$Invoker;

public class HummerRegister$$hummerx_internal_wsg implements HummerModuleRegister {

  // JS binding class evaluated in the Hummer context
  public static final String wsgScript = "var HMXIWSGAdapter = class HMXIWSGAdapter extends Base {\n" +
      "    constructor(...args) {\n" +
      "        super('HMXIWSGAdapter', ...args);\n" +
      "    }\n" +
      "    static collect(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        return invoke('HMXIWSGAdapter', 0, 'collect', ...args);\n" +
      "    }\n" +
      "    static getCustomId(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        return invoke('HMXIWSGAdapter', 0, 'getCustomId', ...args);\n" +
      "    }\n" +
      "}\n" +
      "__GLOBAL__.HMXIWSGAdapter = HMXIWSGAdapter;\n";

  @Override
  public String getModuleName() {
    return "com.didi.hummer.register.HummerRegister$$hummerx_internal_wsg";
  }

  @Override
  public void a(HummerContext context) {
    // The invoker goes in before the script is evaluated, and install repeats both steps for
    // callers without an instance. The name passed with the script is hummerx_internal_wsg.js.
    context.registerInvoker(new HMXIWSGAdapter$$Invoker());
    context.evaluateJavaScript(wsgScript, "hummerx_internal_wsg.js");
  }

  public static void install(HummerContext context) {
    context.registerInvoker(new HMXIWSGAdapter$$Invoker());
    context.evaluateJavaScript(wsgScript, "hummerx_internal_wsg.js");
  }
}
