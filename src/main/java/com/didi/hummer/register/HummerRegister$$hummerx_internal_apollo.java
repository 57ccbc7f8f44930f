/*
 * Makes the HummerxSwitch and HMXIApollo native invokers and their JavaScript wrapper classes
 * available in a HummerContext. The static registerModules and the instance method a both do the
 * same two steps in the same order. First they register the two invokers on the context. Then they
 * evaluate a script that defines the JS classes and publishes them on __GLOBAL__. Each static JS
 * method passes its arguments through transArgs and forwards them to invoke with the class name, 0
 * and the method name.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.internal.apollo.HMXIApollo$$Invoker;
import com.didi.hummerx.internal.apollo.HummerxSwitch$$Invoker;

public class HummerRegister$$hummerx_internal_apollo implements HummerModuleRegister {
    // JS bindings that forward the static calls to the native invokers
    public static final String hummerxApolloScript = "var HummerxSwitch = class HummerxSwitch extends Base {\n    constructor(...args) {\n        super('HummerxSwitch', ...args);\n    }\n    static isNew(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HummerxSwitch', 0, 'isNew', ...args);\n    }\n}\n__GLOBAL__.HummerxSwitch = HummerxSwitch;\nvar HMXIApollo = class HMXIApollo extends Base {\n    constructor(...args) {\n        super('HMXIApollo', ...args);\n    }\n    static isApolloAllowed(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXIApollo', 0, 'isApolloAllowed', ...args);\n    }\n    static readApolloParam(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXIApollo', 0, 'readApolloParam', ...args);\n    }\n    static getHitGroup(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXIApollo', 0, 'getHitGroup', ...args);\n    }\n    static getSyncToggle(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('HMXIApollo', 0, 'getSyncToggle', ...args);\n    }\n    static getAsyncToggle(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXIApollo', 0, 'getAsyncToggle', ...args);\n    }\n}\n__GLOBAL__.HMXIApollo = HMXIApollo;\n";

    /**
     * Static entry point that does the same work as a, for callers that have no register instance,
     * so the two bodies must be changed together.
     */
    public static void registerModules(HummerContext hummerContext) {
        hummerContext.registerInvoker(new HummerxSwitch$$Invoker());
        hummerContext.registerInvoker(new HMXIApollo$$Invoker());
        // Runs after both invokers are registered, under the name hummerx_internal_apollo.js. Its
        // invoke calls use 'HummerxSwitch' and 'HMXIApollo', the same names as the two invoker
        // types registered just above.
        hummerContext.evaluateJavaScript(hummerxApolloScript, "hummerx_internal_apollo.js");
    }

    @Override
    public void a(HummerContext hummerContext) {
        hummerContext.registerInvoker(new HummerxSwitch$$Invoker());
        hummerContext.registerInvoker(new HMXIApollo$$Invoker());
        hummerContext.evaluateJavaScript(hummerxApolloScript, "hummerx_internal_apollo.js");
    }

    @Override
    public String getModuleName() {
        // Returns this class's own fully qualified name as a literal, so renaming the class means
        // editing this string too.
        return "com.didi.hummer.register.HummerRegister$$hummerx_internal_apollo";
    }
}
