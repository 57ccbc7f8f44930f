/*
 * Installs the native class HMXCreateQRCode into a Hummer context's JavaScript runtime. It
 * registers the class's invoker and then evaluates the script in a, which publishes the JS class
 * on __GLOBAL__. The methods a and b run the same steps.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.qrcode.component.HMXCreateQRCode$$Invoker;

/**
 * Registers the native invoker of HMXCreateQRCode and evaluates its JavaScript binding.
 */
public class HummerRegister$$hummerx_qrcode implements HummerModuleRegister {

    @Override
    public void a(HummerContext context) {
        context.registerInvoker(new HMXCreateQRCode$$Invoker());
        context.evaluateJavaScript(a, "hummerx_qrcode.js");
    }

    /**
     * The static createBase64QRCode calls invoke with object id 0 and does not return its result,
     * so the JS call itself evaluates to undefined.
     */
    public static final String a = "var HMXCreateQRCode = class HMXCreateQRCode extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXCreateQRCode', ...args);\n" +
            "    }\n" +
            "    static createBase64QRCode(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXCreateQRCode', 0, 'createBase64QRCode', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXCreateQRCode = HMXCreateQRCode;\n";

    public static void b(HummerContext context) {
        context.registerInvoker(new HMXCreateQRCode$$Invoker());
        context.evaluateJavaScript(a, "hummerx_qrcode.js");
    }

    @Override
    public String getModuleName() {
        // Returns this class's fully qualified name as the module name.
        return HummerRegister$$hummerx_qrcode.class.getName();
    }
}
