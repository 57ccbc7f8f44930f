/*
 * Installs two native classes, HMXPhotoAlbum and HMXScreenShot, into the JavaScript runtime of a
 * Hummer context. Both invokers are registered first. A single script, a, then defines both JS
 * classes, each extending Base, and assigns each to __GLOBAL__. The instance method a and the
 * static method b perform identical steps.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.photo.HMXPhotoAlbum$$Invoker;
import com.didi.hummerx.photo.HMXScreenShot$$Invoker;

/**
 * Registers the native invokers of HMXPhotoAlbum and HMXScreenShot and evaluates their JavaScript bindings.
 */
public class HummerRegister$$hummerx_photo implements HummerModuleRegister {

    @Override
    public void a(HummerContext context) {
        context.registerInvoker(new HMXPhotoAlbum$$Invoker());
        context.registerInvoker(new HMXScreenShot$$Invoker());
        // Evaluating once, after both registrations, puts each native invoker in place before
        // either JS class becomes reachable through __GLOBAL__.
        context.evaluateJavaScript(a, "hummerx_photo.js");
    }

    /**
     * Both wrappers convert their arguments with transArgs and call invoke with object id 0,
     * because they are static. Both drop invoke's result, so saveToAlbum and takeScreenShot return
     * undefined to their JS callers.
     */
    public static final String a = "var HMXPhotoAlbum = class HMXPhotoAlbum extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXPhotoAlbum', ...args);\n" +
            "    }\n" +
            "    static saveToAlbum(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXPhotoAlbum', 0, 'saveToAlbum', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXPhotoAlbum = HMXPhotoAlbum;\n" +
            "var HMXScreenShot = class HMXScreenShot extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXScreenShot', ...args);\n" +
            "    }\n" +
            "    static takeScreenShot(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXScreenShot', 0, 'takeScreenShot', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXScreenShot = HMXScreenShot;\n";

    public static void b(HummerContext context) {
        context.registerInvoker(new HMXPhotoAlbum$$Invoker());
        context.registerInvoker(new HMXScreenShot$$Invoker());
        context.evaluateJavaScript(a, "hummerx_photo.js");
    }

    @Override
    public String getModuleName() {
        // Returns the fully qualified name of this class as the module name.
        return HummerRegister$$hummerx_photo.class.getName();
    }
}
