/*
 * Registers the HMXMic invoker with a Hummer context and runs a script that publishes a JavaScript
 * HMXMic class on __GLOBAL__. Its only static method, checkRecord, forwards its converted
 * arguments to invoke.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.record.HMXMic$$Invoker;

/**
 * Hummer模块注册：注册各组件的Invoker，并执行对应的JS声明代码
 */
public class HummerRegister$$hummerx_audio_record implements HummerModuleRegister {

    public static final String jsSource = "var HMXMic = class HMXMic extends Base {\n    constructor(...args) {\n        super('HMXMic', ...args);\n    }\n    static checkRecord(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXMic', 0, 'checkRecord', ...args);\n    }\n}\n__GLOBAL__.HMXMic = HMXMic;\n";

    public static void register(HummerContext context) {
        context.registerInvoker(new HMXMic$$Invoker());
        // Runs only after the invoker is registered; evaluating the script declares the class but
        // makes no native call.
        context.evaluateJavaScript(jsSource, "hummerx_audio_record.js");
    }
    
    @Override
    public void a(HummerContext context) {
        // Same two steps as register, kept as a separate copy that must be edited alongside it.
        context.registerInvoker(new HMXMic$$Invoker());
        context.evaluateJavaScript(jsSource, "hummerx_audio_record.js");
    }

    @Override
    public String getModuleName() {
        return "com.didi.hummer.register.HummerRegister$$hummerx_audio_record";
    }
}
