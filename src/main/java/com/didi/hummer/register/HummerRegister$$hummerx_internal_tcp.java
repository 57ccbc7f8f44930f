/*
 * Exposes a native socket component to JavaScript in a Hummer context. The native invoker for
 * HMXISocket is registered first, then a script is evaluated that defines a matching JS class and
 * publishes it on __GLOBAL__. Each JS method passes its arguments through transArgs and calls
 * invoke with the class name and method name as strings, so those strings have to match what the
 * invoker handles.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.internal.tcp.HMXISocket$$Invoker;

/**
 * All seven HMXISocket methods are static and pass 0 as the object id, so JS code calls them on
 * the class itself. Only setup and isConnected return the invoke result; the other five return
 * undefined to the JS caller.
 */
public class HummerRegister$$hummerx_internal_tcp implements HummerModuleRegister {

  // JS binding class evaluated in the Hummer context
  public static final String tcpScript = "var HMXISocket = class HMXISocket extends Base {\n" +
      "    constructor(...args) {\n" +
      "        super('HMXISocket', ...args);\n" +
      "    }\n" +
      "    static setup(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        return invoke('HMXISocket', 0, 'setup', ...args);\n" +
      "    }\n" +
      "    static isConnected(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        return invoke('HMXISocket', 0, 'isConnected', ...args);\n" +
      "    }\n" +
      "    static startConnect(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('HMXISocket', 0, 'startConnect', ...args);\n" +
      "    }\n" +
      "    static stopSocket(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('HMXISocket', 0, 'stopSocket', ...args);\n" +
      "    }\n" +
      "    static setConnectResultListener(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('HMXISocket', 0, 'setConnectResultListener', ...args);\n" +
      "    }\n" +
      "    static addRecvDataListener(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('HMXISocket', 0, 'addRecvDataListener', ...args);\n" +
      "    }\n" +
      "    static removeRecvDataListener(...args) {\n" +
      "        let stash = args;\n" +
      "        args = transArgs(...args);\n" +
      "        invoke('HMXISocket', 0, 'removeRecvDataListener', ...args);\n" +
      "    }\n" +
      "}\n" +
      "__GLOBAL__.HMXISocket = HMXISocket;\n";

  /**
   * Returns this class's fully qualified name as a literal string, so the string must be edited by
   * hand if the class is moved or renamed.
   */
  @Override
  public String getModuleName() {
    return "com.didi.hummer.register.HummerRegister$$hummerx_internal_tcp";
  }

  @Override
  public void a(HummerContext context) {
    // The invoker is registered before the script runs, so the native side is in place by the time
    // the JS class exists.
    context.registerInvoker(new HMXISocket$$Invoker());
    context.evaluateJavaScript(tcpScript, "hummerx_internal_tcp.js");
  }

  /**
   * Static copy of the same two steps for callers that hold no instance. Calling both this and a
   * on one context makes both calls twice.
   */
  public static void install(HummerContext context) {
    context.registerInvoker(new HMXISocket$$Invoker());
    context.evaluateJavaScript(tcpScript, "hummerx_internal_tcp.js");
  }
}
