/*
 * Registers the HMXFlashLight and HMXCamera invokers with a Hummer context, then runs one script
 * that defines both JavaScript classes and publishes them on __GLOBAL__. Their static methods
 * convert arguments with transArgs and forward them to invoke without returning its result.
 * register and a perform identical steps.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.camera.component.HMXCamera$$Invoker;
import com.didi.hummerx.camera.component.HMXFlashLight$$Invoker;

/**
 * Hummer模块注册：注册各组件的Invoker，并执行对应的JS声明代码
 */
public class HummerRegister$$hummerx_camera implements HummerModuleRegister {

    /**
     * takePicture forwards to the native name startTakePicture, while open and close keep their
     * own names.
     */
    public static final String jsSource = "var HMXFlashLight = class HMXFlashLight extends Base {\n    constructor(...args) {\n        super('HMXFlashLight', ...args);\n    }\n    static open(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFlashLight', 0, 'open', ...args);\n    }\n    static close(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFlashLight', 0, 'close', ...args);\n    }\n}\n__GLOBAL__.HMXFlashLight = HMXFlashLight;\nvar HMXCamera = class HMXCamera extends Base {\n    constructor(...args) {\n        super('HMXCamera', ...args);\n    }\n    static takePicture(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXCamera', 0, 'startTakePicture', ...args);\n    }\n}\n__GLOBAL__.HMXCamera = HMXCamera;\n";

    public static void register(HummerContext context) {
        context.registerInvoker(new HMXFlashLight$$Invoker());
        context.registerInvoker(new HMXCamera$$Invoker());
        // Both invokers are registered before the single script runs; the script declares
        // HMXFlashLight first, then HMXCamera.
        context.evaluateJavaScript(jsSource, "hummerx_camera.js");
    }
    
    @Override
    public void a(HummerContext context) {
        context.registerInvoker(new HMXFlashLight$$Invoker());
        context.registerInvoker(new HMXCamera$$Invoker());
        context.evaluateJavaScript(jsSource, "hummerx_camera.js");
    }

    @Override
    public String getModuleName() {
        return "com.didi.hummer.register.HummerRegister$$hummerx_camera";
    }
}
