/*
 * Installs the native class HMXQRCodeScan into a Hummer context's JavaScript runtime by
 * registering its invoker and then evaluating the script in a. Unlike the other registers here,
 * the script's methods are instance methods, and they pass this.objID instead of 0 to invoke. This
 * ties each call to the JS object it was made on. The methods a and b do the same work.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.qrcode_sacn.HMXQRCodeScan$$Invoker;

/**
 * Registers the native invoker of HMXQRCodeScan and evaluates its JavaScript binding.
 */
public class HummerRegister$$hummerx_qrcode_scan implements HummerModuleRegister {

    @Override
    public void a(HummerContext context) {
        context.registerInvoker(new HMXQRCodeScan$$Invoker());
        context.evaluateJavaScript(a, "hummerx_qrcode_scan.js");
    }

    /**
     * A script must construct an HMXQRCodeScan with new before it can call startScan or stopScan.
     * The constructor forwards the class name and its own arguments to Base. Neither method
     * returns invoke's result.
     */
    public static final String a = "var HMXQRCodeScan = class HMXQRCodeScan extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXQRCodeScan', ...args);\n" +
            "    }\n" +
            "    startScan(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXQRCodeScan', this.objID, 'startScan', ...args);\n" +
            "    }\n" +
            "    stopScan(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXQRCodeScan', this.objID, 'stopScan', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXQRCodeScan = HMXQRCodeScan;\n";

    public static void b(HummerContext context) {
        context.registerInvoker(new HMXQRCodeScan$$Invoker());
        context.evaluateJavaScript(a, "hummerx_qrcode_scan.js");
    }

    @Override
    public String getModuleName() {
        // Returns the fully qualified class name as the module name.
        return HummerRegister$$hummerx_qrcode_scan.class.getName();
    }
}
