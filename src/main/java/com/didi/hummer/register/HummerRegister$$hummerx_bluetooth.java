/*
 * Registers the HMXBluetooth invoker with a Hummer context and runs a script that defines a
 * JavaScript HMXBluetooth class on __GLOBAL__. Its static isBleOpen and startScan methods forward
 * to invoke.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.bluetooth.HMXBluetooth$$Invoker;

/**
 * Hummer模块注册：注册各组件的Invoker，并执行对应的JS声明代码
 */
public class HummerRegister$$hummerx_bluetooth implements HummerModuleRegister {

    /**
     * Neither isBleOpen nor startScan returns invoke's result, so JavaScript receives undefined
     * from both.
     */
    public static final String jsSource = "var HMXBluetooth = class HMXBluetooth extends Base {\n    constructor(...args) {\n        super('HMXBluetooth', ...args);\n    }\n    static isBleOpen(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXBluetooth', 0, 'isBleOpen', ...args);\n    }\n    static startScan(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXBluetooth', 0, 'startScan', ...args);\n    }\n}\n__GLOBAL__.HMXBluetooth = HMXBluetooth;\n";

    public static void register(HummerContext context) {
        context.registerInvoker(new HMXBluetooth$$Invoker());
        context.evaluateJavaScript(jsSource, "hummerx_bluetooth.js");
    }
    
    @Override
    public void a(HummerContext context) {
        context.registerInvoker(new HMXBluetooth$$Invoker());
        context.evaluateJavaScript(jsSource, "hummerx_bluetooth.js");
    }

    @Override
    public String getModuleName() {
        return "com.didi.hummer.register.HummerRegister$$hummerx_bluetooth";
    }
}
