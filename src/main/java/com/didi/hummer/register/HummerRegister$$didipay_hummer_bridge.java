/*
 * Exposes a native adapter to Hummer JavaScript. register adds the DDPHummerAdapter invoker to a
 * context, then runs a script that defines a global DDPHummerAdapter class whose static methods
 * forward their calls to that invoker.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.didipay.hummer.bridge.DDPHummerAdapter$$Invoker;

public class HummerRegister$$didipay_hummer_bridge {

    /**
     * Each of the four static methods passes its arguments through transArgs, then calls invoke
     * with 'DDPHummerAdapter', object id 0 and its own method name. None of them returns invoke's
     * result, so JS callers always get undefined.
     */
    public static final String bridgeScript = "var DDPHummerAdapter = class DDPHummerAdapter extends Base {\n    constructor(...args) {\n        super('DDPHummerAdapter', ...args);\n    }\n    static startPay(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('DDPHummerAdapter', 0, 'startPay', ...args);\n    }\n    static openPage(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('DDPHummerAdapter', 0, 'openPage', ...args);\n    }\n    static openNativeWeb(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('DDPHummerAdapter', 0, 'openNativeWeb', ...args);\n    }\n    static verifyPassword(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('DDPHummerAdapter', 0, 'verifyPassword', ...args);\n    }\n}\n__GLOBAL__.DDPHummerAdapter = DDPHummerAdapter;\n";

    // Registers the native invoker, then evaluates the JS bridge script in the context.
    public static void register(HummerContext context) {
        context.registerInvoker(new DDPHummerAdapter$$Invoker());
        // Runs after registerInvoker, so the class the script installs has a native target ready.
        // The second argument gives the evaluated source the name didipay_hummer_bridge.js.
        context.evaluateJavaScript(bridgeScript, "didipay_hummer_bridge.js");
    }
}
