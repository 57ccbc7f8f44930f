/*
 * Makes a native client callable from script in a HummerContext. Each registration path gives the
 * context a new HMXDJKopClient$$Invoker and then evaluates a script that defines the
 * HMXDJKopClient class on __GLOBAL__. In that script, post, download and upload each convert their
 * arguments with transArgs and call invoke with the class name, 0 and the method name. None of
 * them returns invoke's result.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.kop.component.HMXDJKopClient$$Invoker;

public class HummerRegister$$hummerx_dj_kop implements HummerModuleRegister {
    /**
     * Holds the same script text that a and registerModule pass as inline literals, so editing
     * only this field does not change what gets evaluated.
     */
    public static final String JS_CODE = "var HMXDJKopClient = class HMXDJKopClient extends Base {\n    constructor(...args) {\n        super('HMXDJKopClient', ...args);\n    }\n    static post(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJKopClient', 0, 'post', ...args);\n    }\n    static download(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJKopClient', 0, 'download', ...args);\n    }\n    static upload(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJKopClient', 0, 'upload', ...args);\n    }\n}\n__GLOBAL__.HMXDJKopClient = HMXDJKopClient;\n";

    @Override
    public void a(HummerContext context) {
        // The invoker is registered before the script runs. The script needs Base, transArgs,
        // invoke and __GLOBAL__ to exist in the context already, because its class extends Base
        // and its methods call the other two.
        context.registerInvoker(new HMXDJKopClient$$Invoker());
        // The second argument is the name given to this script. Evaluating the script again
        // re-runs the var declaration and overwrites __GLOBAL__.HMXDJKopClient.
        context.evaluateJavaScript("var HMXDJKopClient = class HMXDJKopClient extends Base {\n    constructor(...args) {\n        super('HMXDJKopClient', ...args);\n    }\n    static post(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJKopClient', 0, 'post', ...args);\n    }\n    static download(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJKopClient', 0, 'download', ...args);\n    }\n    static upload(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJKopClient', 0, 'upload', ...args);\n    }\n}\n__GLOBAL__.HMXDJKopClient = HMXDJKopClient;\n", "hummerx_dj_kop.js");
    }

    @Override
    public String getModuleName() {
        // This is the fully qualified name of this class written as a literal, so it does not
        // follow a rename or a package move.
        return "com.didi.hummer.register.HummerRegister$$hummerx_dj_kop";
    }

    /**
     * Repeats the same two steps as a, in the same order, for callers that have no instance.
     */
    public static void registerModule(HummerContext context) {
        context.registerInvoker(new HMXDJKopClient$$Invoker());
        context.evaluateJavaScript("var HMXDJKopClient = class HMXDJKopClient extends Base {\n    constructor(...args) {\n        super('HMXDJKopClient', ...args);\n    }\n    static post(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJKopClient', 0, 'post', ...args);\n    }\n    static download(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJKopClient', 0, 'download', ...args);\n    }\n    static upload(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJKopClient', 0, 'upload', ...args);\n    }\n}\n__GLOBAL__.HMXDJKopClient = HMXDJKopClient;\n", "hummerx_dj_kop.js");
    }
}
