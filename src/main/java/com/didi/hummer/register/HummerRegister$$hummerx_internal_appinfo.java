/*
 * Makes the HMXIAppInfo native invoker and its JavaScript wrapper class available in a
 * HummerContext. Both registerModules and a register the invoker first and then evaluate a script.
 * The script defines HMXIAppInfo, whose static isRecording forwards to invoke, and puts the class
 * on __GLOBAL__.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.internal.appinfo.HMXIAppInfo$$Invoker;

public class HummerRegister$$hummerx_internal_appinfo implements HummerModuleRegister {
    // JS binding that forwards the static calls to the native invoker
    public static final String appInfoScript = "var HMXIAppInfo = class HMXIAppInfo extends Base {\n    constructor(...args) {\n        super('HMXIAppInfo', ...args);\n    }\n    static isRecording(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXIAppInfo', 0, 'isRecording', ...args);\n    }\n}\n__GLOBAL__.HMXIAppInfo = HMXIAppInfo;\n";

    public static void registerModules(HummerContext hummerContext) {
        hummerContext.registerInvoker(new HMXIAppInfo$$Invoker());
        hummerContext.evaluateJavaScript(appInfoScript, "hummerx_internal_appinfo.js");
    }

    @Override
    public void a(HummerContext hummerContext) {
        hummerContext.registerInvoker(new HMXIAppInfo$$Invoker());
        // Same two steps, in the same order, as registerModules, with the evaluated script
        // labelled hummerx_internal_appinfo.js.
        hummerContext.evaluateJavaScript(appInfoScript, "hummerx_internal_appinfo.js");
    }

    @Override
    public String getModuleName() {
        return "com.didi.hummer.register.HummerRegister$$hummerx_internal_appinfo";
    }
}
