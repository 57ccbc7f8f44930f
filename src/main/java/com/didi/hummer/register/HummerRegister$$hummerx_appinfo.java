/*
 * Registers six native app-info modules with a Hummer context and runs a script that defines a
 * matching JavaScript class for each one, publishing it on __GLOBAL__. Each static method of those
 * classes converts its arguments with transArgs and forwards them to invoke, passing the class
 * name and a native method name. JavaScript calls on these globals therefore reach the invokers
 * registered here. The static register, the static b and the instance method a all do the same
 * registration on the context they are given.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.appinfo.HMXApplication$$Invoker;
import com.didi.hummerx.appinfo.HMXClipboard$$Invoker;
import com.didi.hummerx.appinfo.HMXLocalPush$$Invoker;
import com.didi.hummerx.appinfo.HMXLogger$$Invoker;
import com.didi.hummerx.appinfo.HMXPhone$$Invoker;
import com.didi.hummerx.appinfo.HMXSysSetting$$Invoker;

/**
 * Hummer模块注册：注册各组件的Invoker，并执行对应的JS声明代码
 */
public class HummerRegister$$hummerx_appinfo implements HummerModuleRegister {

    /**
     * Script defining HMXLocalPush, HMXPhone, HMXLogger, HMXClipboard, HMXApplication and
     * HMXSysSetting. Only getClipboardData, state and lastExitTime return invoke's result; the
     * other methods discard it, so JavaScript gets undefined from them. Native method names match
     * the JavaScript names except kill, which forwards to killApplication, so renaming a native
     * method means editing this string as well.
     */
    public static final String jsSource = "var HMXLocalPush = class HMXLocalPush extends Base {\n    constructor(...args) {\n        super('HMXLocalPush', ...args);\n    }\n    static push(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXLocalPush', 0, 'push', ...args);\n    }\n    static remove(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXLocalPush', 0, 'remove', ...args);\n    }\n    static setEventListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXLocalPush', 0, 'setEventListener', ...args);\n    }\n    static removeEventListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXLocalPush', 0, 'removeEventListener', ...args);\n    }\n}\n__GLOBAL__.HMXLocalPush = HMXLocalPush;\nvar HMXPhone = class HMXPhone extends Base {\n    constructor(...args) {\n        super('HMXPhone', ...args);\n    }\n    static call(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXPhone', 0, 'call', ...args);\n    }\n    static hasCall(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXPhone', 0, 'hasCall', ...args);\n    }\n}\n__GLOBAL__.HMXPhone = HMXPhone;\nvar HMXLogger = class HMXLogger extends Base {\n    constructor(...args) {\n        super('HMXLogger', ...args);\n    }\n    static log(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXLogger', 0, 'log', ...args);\n    }\n}\n__GLOBAL__.HMXLogger = HMXLogger;\nvar HMXClipboard = class HMXClipboard extends Base {\n    constructor(...args) {\n        super('HMXClipboard', ...args);\n    }\n    static setClipboardData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXClipboard', 0, 'setClipboardData', ...args);\n    }\n    static getClipboardData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXClipboard', 0, 'getClipboardData', ...args);\n    }\n}\n__GLOBAL__.HMXClipboard = HMXClipboard;\nvar HMXApplication = class HMXApplication extends Base {\n    constructor(...args) {\n        super('HMXApplication', ...args);\n    }\n    static kill(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXApplication', 0, 'killApplication', ...args);\n    }\n    static state(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXApplication', 0, 'state', ...args);\n    }\n    static lastExitTime(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXApplication', 0, 'lastExitTime', ...args);\n    }\n}\n__GLOBAL__.HMXApplication = HMXApplication;\nvar HMXSysSetting = class HMXSysSetting extends Base {\n    constructor(...args) {\n        super('HMXSysSetting', ...args);\n    }\n    static go2DevSettings(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXSysSetting', 0, 'go2DevSettings', ...args);\n    }\n    static go2UninstallApp(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXSysSetting', 0, 'go2UninstallApp', ...args);\n    }\n    static go2PermissionSetting(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXSysSetting', 0, 'go2PermissionSetting', ...args);\n    }\n}\n__GLOBAL__.HMXSysSetting = HMXSysSetting;\n";

    /**
     * Delegates straight to register, so it has exactly the same effect and order of steps.
     */
    public static void b(HummerContext context) {
        register(context);
    }

    /**
     * Registers one invoker for each class the script defines, then evaluates the script. The
     * script only declares classes and assigns globals, so no native call happens until JavaScript
     * calls one of the static methods.
     */
    public static void register(HummerContext context) {
        context.registerInvoker(new HMXLocalPush$$Invoker());
        context.registerInvoker(new HMXPhone$$Invoker());
        context.registerInvoker(new HMXLogger$$Invoker());
        context.registerInvoker(new HMXClipboard$$Invoker());
        context.registerInvoker(new HMXApplication$$Invoker());
        context.registerInvoker(new HMXSysSetting$$Invoker());
        // Running this again on the same context is not a JavaScript error: it redeclares the var
        // bindings and reassigns the globals.
        context.evaluateJavaScript(jsSource, "hummerx_appinfo.js");
    }
    
    @Override
    public void a(HummerContext context) {
        context.registerInvoker(new HMXLocalPush$$Invoker());
        context.registerInvoker(new HMXPhone$$Invoker());
        context.registerInvoker(new HMXLogger$$Invoker());
        context.registerInvoker(new HMXClipboard$$Invoker());
        context.registerInvoker(new HMXApplication$$Invoker());
        context.registerInvoker(new HMXSysSetting$$Invoker());
        context.evaluateJavaScript(jsSource, "hummerx_appinfo.js");
    }

    @Override
    public String getModuleName() {
        return "com.didi.hummer.register.HummerRegister$$hummerx_appinfo";
    }
}
