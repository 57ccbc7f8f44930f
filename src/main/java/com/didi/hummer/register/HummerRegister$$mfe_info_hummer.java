package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.info.MFEContext$$Invoker;

/**
 * Registers the MFE info module with a HummerContext: MFEContext's invoker and its script class,
 * whose static methods (0 for the object id) return what the invoker answers.
 */
public class HummerRegister$$mfe_info_hummer {

    public static final String a = "var MFEContext = class MFEContext extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('MFEContext', ...args);\n" +
            "    }\n" +
            "    static appInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('MFEContext', 0, 'appInfo', ...args);\n" +
            "    }\n" +
            "    static deviceInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('MFEContext', 0, 'deviceInfo', ...args);\n" +
            "    }\n" +
            "    static location(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('MFEContext', 0, 'location', ...args);\n" +
            "    }\n" +
            "    static userInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('MFEContext', 0, 'userInfo', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.MFEContext = MFEContext;\n";

    /** Hands the context the invoker first, then evaluates its script as "mfe_info_hummer.js". */
    public static void a(HummerContext context) {
        context.registerInvoker(new MFEContext$$Invoker());
        context.evaluateJavaScript(a, "mfe_info_hummer.js");
    }
}
