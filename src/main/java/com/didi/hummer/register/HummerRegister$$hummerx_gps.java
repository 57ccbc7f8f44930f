/*
 * Registers a new HMXGPS$$Invoker with a HummerContext and then evaluates a script that defines
 * HMXGPS on __GLOBAL__. The script's one static method, isGpsOpen, converts its arguments with
 * transArgs, calls invoke('HMXGPS', 0, 'isGpsOpen', ...), and returns that result to the script
 * caller.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.gps.HMXGPS$$Invoker;

public class HummerRegister$$hummerx_gps implements HummerModuleRegister {
    /**
     * The registration methods pass an identical inline literal instead of reading this field, so
     * edits here alone change nothing that is evaluated.
     */
    public static final String JS_CODE = "var HMXGPS = class HMXGPS extends Base {\n    constructor(...args) {\n        super('HMXGPS', ...args);\n    }\n    static isGpsOpen(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXGPS', 0, 'isGpsOpen', ...args);\n    }\n}\n__GLOBAL__.HMXGPS = HMXGPS;\n";

    @Override
    public void a(HummerContext context) {
        context.registerInvoker(new HMXGPS$$Invoker());
        context.evaluateJavaScript("var HMXGPS = class HMXGPS extends Base {\n    constructor(...args) {\n        super('HMXGPS', ...args);\n    }\n    static isGpsOpen(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXGPS', 0, 'isGpsOpen', ...args);\n    }\n}\n__GLOBAL__.HMXGPS = HMXGPS;\n", "hummerx_gps.js");
    }

    @Override
    public String getModuleName() {
        // This is the class's fully qualified name as a literal, so it does not follow a rename or
        // a package move.
        return "com.didi.hummer.register.HummerRegister$$hummerx_gps";
    }

    /**
     * Static form of a, with the same steps in the same order.
     */
    public static void registerModule(HummerContext context) {
        context.registerInvoker(new HMXGPS$$Invoker());
        context.evaluateJavaScript("var HMXGPS = class HMXGPS extends Base {\n    constructor(...args) {\n        super('HMXGPS', ...args);\n    }\n    static isGpsOpen(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXGPS', 0, 'isGpsOpen', ...args);\n    }\n}\n__GLOBAL__.HMXGPS = HMXGPS;\n", "hummerx_gps.js");
    }
}
