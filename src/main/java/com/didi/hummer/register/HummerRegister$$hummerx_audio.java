/*
 * Registers the HMXAudio invoker with a Hummer context and runs a script that defines a JavaScript
 * HMXAudio class on __GLOBAL__. Its static play, isPlaying and stop methods forward to invoke;
 * register and a do the same work.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.audio.HMXAudio$$Invoker;

/**
 * Hummer模块注册：注册各组件的Invoker，并执行对应的JS声明代码
 */
public class HummerRegister$$hummerx_audio implements HummerModuleRegister {

    /**
     * play forwards to the native name playVoiceFile, not play. Only isPlaying returns invoke's
     * result.
     */
    public static final String jsSource = "var HMXAudio = class HMXAudio extends Base {\n    constructor(...args) {\n        super('HMXAudio', ...args);\n    }\n    static play(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXAudio', 0, 'playVoiceFile', ...args);\n    }\n    static isPlaying(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXAudio', 0, 'isPlaying', ...args);\n    }\n    static stop(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXAudio', 0, 'stop', ...args);\n    }\n}\n__GLOBAL__.HMXAudio = HMXAudio;\n";

    public static void register(HummerContext context) {
        context.registerInvoker(new HMXAudio$$Invoker());
        context.evaluateJavaScript(jsSource, "hummerx_audio.js");
    }
    
    @Override
    public void a(HummerContext context) {
        context.registerInvoker(new HMXAudio$$Invoker());
        context.evaluateJavaScript(jsSource, "hummerx_audio.js");
    }

    @Override
    public String getModuleName() {
        return "com.didi.hummer.register.HummerRegister$$hummerx_audio";
    }
}
