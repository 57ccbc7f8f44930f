/*
 * Installs the native class HMXSensitiveInfo into the JavaScript runtime of a Hummer context. Its
 * invoker is registered on the context, and then the script held in a is evaluated. That script
 * defines a JS class of the same name and assigns it to __GLOBAL__. The instance method a and the
 * static method b run the same two steps in the same order.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.privateinfo.HMXSensitiveInfo$$Invoker;

/**
 * Registers the native invoker of HMXSensitiveInfo and evaluates its JavaScript binding.
 */
public class HummerRegister$$hummerx_permission_sensitive implements HummerModuleRegister {

    @Override
    public void a(HummerContext context) {
        context.registerInvoker(new HMXSensitiveInfo$$Invoker());
        // The script's static getWifiSSID returns what invoke yields, so the native value reaches
        // the JS caller; it passes 0 where instance methods pass this.objID.
        context.evaluateJavaScript(a, "hummerx_permission_sensitive.js");
    }

    public static final String a = "var HMXSensitiveInfo = class HMXSensitiveInfo extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXSensitiveInfo', ...args);\n" +
            "    }\n" +
            "    static getWifiSSID(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXSensitiveInfo', 0, 'getWifiSSID', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXSensitiveInfo = HMXSensitiveInfo;\n";

    public static void b(HummerContext context) {
        context.registerInvoker(new HMXSensitiveInfo$$Invoker());
        context.evaluateJavaScript(a, "hummerx_permission_sensitive.js");
    }

    @Override
    public String getModuleName() {
        // The fully qualified class name serves as the module name, so each register class reports
        // a distinct one.
        return HummerRegister$$hummerx_permission_sensitive.class.getName();
    }
}
