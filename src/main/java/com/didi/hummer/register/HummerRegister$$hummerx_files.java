/*
 * Makes three native file classes callable from script in a HummerContext: HMXFileReader,
 * HMXFileWriter and HMXFileManager. Registration gives the context one new invoker for each class
 * and then evaluates one script that defines all three classes and publishes them on __GLOBAL__.
 * Every static method in the script converts its arguments with transArgs and calls invoke with
 * its class name, 0 and its method name, and none of them returns invoke's result. b forwards to
 * registerModule, while a holds a separate copy of the same steps.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.files.HMXFileManager$$Invoker;
import com.didi.hummerx.files.HMXFileReader$$Invoker;
import com.didi.hummerx.files.HMXFileWriter$$Invoker;

public class HummerRegister$$hummerx_files implements HummerModuleRegister {
    /**
     * This constant is not read by a, b or registerModule, which pass their own identical literal,
     * so a script change must be made in all three places. For example,
     * HMXFileManager.deleteFile(p) becomes invoke('HMXFileManager', 0, 'deleteFile',
     * ...transArgs(p)), and the string 'HMXFileManager' selects the target.
     */
    public static final String JS_CODE = "var HMXFileReader = class HMXFileReader extends Base {\n    constructor(...args) {\n        super('HMXFileReader', ...args);\n    }\n    static readString(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileReader', 0, 'readString', ...args);\n    }\n}\n__GLOBAL__.HMXFileReader = HMXFileReader;\nvar HMXFileWriter = class HMXFileWriter extends Base {\n    constructor(...args) {\n        super('HMXFileWriter', ...args);\n    }\n    static writeString(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileWriter', 0, 'writeString', ...args);\n    }\n}\n__GLOBAL__.HMXFileWriter = HMXFileWriter;\nvar HMXFileManager = class HMXFileManager extends Base {\n    constructor(...args) {\n        super('HMXFileManager', ...args);\n    }\n    static mkdir(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'mkdir', ...args);\n    }\n    static getFileInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'getFileInfo', ...args);\n    }\n    static getFileList(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'getFileList', ...args);\n    }\n    static deleteFile(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'deleteFile', ...args);\n    }\n    static deleteExpiresFiles(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'deleteExpiresFiles', ...args);\n    }\n}\n__GLOBAL__.HMXFileManager = HMXFileManager;\n";

    @Override
    public void a(HummerContext context) {
        // The invokers are registered in the same order in which the script defines the classes:
        // reader, writer, then manager.
        context.registerInvoker(new HMXFileReader$$Invoker());
        context.registerInvoker(new HMXFileWriter$$Invoker());
        context.registerInvoker(new HMXFileManager$$Invoker());
        // This runs after all three invokers are registered. The script needs Base, transArgs,
        // invoke and __GLOBAL__ to exist already. A repeat evaluation re-declares the three vars
        // and overwrites the three globals.
        context.evaluateJavaScript("var HMXFileReader = class HMXFileReader extends Base {\n    constructor(...args) {\n        super('HMXFileReader', ...args);\n    }\n    static readString(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileReader', 0, 'readString', ...args);\n    }\n}\n__GLOBAL__.HMXFileReader = HMXFileReader;\nvar HMXFileWriter = class HMXFileWriter extends Base {\n    constructor(...args) {\n        super('HMXFileWriter', ...args);\n    }\n    static writeString(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileWriter', 0, 'writeString', ...args);\n    }\n}\n__GLOBAL__.HMXFileWriter = HMXFileWriter;\nvar HMXFileManager = class HMXFileManager extends Base {\n    constructor(...args) {\n        super('HMXFileManager', ...args);\n    }\n    static mkdir(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'mkdir', ...args);\n    }\n    static getFileInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'getFileInfo', ...args);\n    }\n    static getFileList(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'getFileList', ...args);\n    }\n    static deleteFile(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'deleteFile', ...args);\n    }\n    static deleteExpiresFiles(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'deleteExpiresFiles', ...args);\n    }\n}\n__GLOBAL__.HMXFileManager = HMXFileManager;\n", "hummerx_files.js");
    }

    @Override
    public String getModuleName() {
        // This is the fully qualified name of this class written as a literal, so it does not
        // follow a rename or a package move.
        return "com.didi.hummer.register.HummerRegister$$hummerx_files";
    }

    /**
     * Only delegates, so b and registerModule always perform the same steps, while a must be kept
     * in step with them by hand.
     */
    public static void b(HummerContext context) {
        registerModule(context);
    }

    /**
     * Static form of the same registration, which b also reaches.
     */
    public static void registerModule(HummerContext context) {
        context.registerInvoker(new HMXFileReader$$Invoker());
        context.registerInvoker(new HMXFileWriter$$Invoker());
        context.registerInvoker(new HMXFileManager$$Invoker());
        // The order matches a: the three invokers come first, then the script that calls into
        // them.
        context.evaluateJavaScript("var HMXFileReader = class HMXFileReader extends Base {\n    constructor(...args) {\n        super('HMXFileReader', ...args);\n    }\n    static readString(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileReader', 0, 'readString', ...args);\n    }\n}\n__GLOBAL__.HMXFileReader = HMXFileReader;\nvar HMXFileWriter = class HMXFileWriter extends Base {\n    constructor(...args) {\n        super('HMXFileWriter', ...args);\n    }\n    static writeString(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileWriter', 0, 'writeString', ...args);\n    }\n}\n__GLOBAL__.HMXFileWriter = HMXFileWriter;\nvar HMXFileManager = class HMXFileManager extends Base {\n    constructor(...args) {\n        super('HMXFileManager', ...args);\n    }\n    static mkdir(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'mkdir', ...args);\n    }\n    static getFileInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'getFileInfo', ...args);\n    }\n    static getFileList(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'getFileList', ...args);\n    }\n    static deleteFile(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'deleteFile', ...args);\n    }\n    static deleteExpiresFiles(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXFileManager', 0, 'deleteExpiresFiles', ...args);\n    }\n}\n__GLOBAL__.HMXFileManager = HMXFileManager;\n", "hummerx_files.js");
    }
}
