/*
 * Installs six bridge classes into a Hummer context's JavaScript runtime: MFETracker, MFEApollo,
 * MFERayTracker, MFELogger, MFENetwork and MFEStorage. Unlike the other registers, this class does
 * not implement HummerModuleRegister and has no getModuleName. Its only entry point is the static
 * a, which registers all six invokers and then evaluates one script defining the six JS classes.
 * Every JS method in that script is static and passes 0 as the object id, so no call depends on a
 * constructed instance.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.bridge.hummer.regist.clazz.MFEApollo$$Invoker;
import com.valrelin.bridge.hummer.regist.clazz.MFELogger$$Invoker;
import com.valrelin.bridge.hummer.regist.clazz.MFENetwork$$Invoker;
import com.valrelin.bridge.hummer.regist.clazz.MFERayTracker$$Invoker;
import com.valrelin.bridge.hummer.regist.clazz.MFEStorage$$Invoker;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker$$Invoker;

/**
 * Registers the native invokers of the MFE bridge classes and evaluates their JavaScript bindings.
 */
public class HummerRegister$$mfe_bridge_hummer {

    /**
     * The script is a single string joined from per-line literals. Each class block extends Base,
     * passes its own name to super in the constructor, and ends by assigning the class to
     * __GLOBAL__ so other scripts can reach it. Each wrapper runs its arguments through transArgs
     * and then calls invoke with the class name, 0 and the method name. Whether a wrapper returns
     * a value depends only on whether it returns invoke's result, and that differs per method.
     */
    public static final String a = "var MFETracker = class MFETracker extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('MFETracker', ...args);\n" +
            "    }\n" +
            "    static trackEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFETracker', 0, 'trackEvent', ...args);\n" +
            "    }\n" +
            "    static trackRequest(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFETracker', 0, 'trackRequest', ...args);\n" +
            "    }\n" +
            "    static trackError(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFETracker', 0, 'trackError', ...args);\n" +
            "    }\n" +
            "    static trackRaven(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFETracker', 0, 'trackRaven', ...args);\n" +
            "    }\n" +
            "    static clearPool(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFETracker', 0, 'clearPool', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.MFETracker = MFETracker;\n" +
            "var MFEApollo = class MFEApollo extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('MFEApollo', ...args);\n" +
            "    }\n" +
            "    static getApolloParams(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('MFEApollo', 0, 'getApolloParams', ...args);\n" +
            "    }\n" +
            "    static isAllow(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('MFEApollo', 0, 'isAllow', ...args);\n" +
            "    }\n" +
            "    static getParam(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('MFEApollo', 0, 'getParam', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.MFEApollo = MFEApollo;\n" +
            "var MFERayTracker = class MFERayTracker extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('MFERayTracker', ...args);\n" +
            "    }\n" +
            "    static trackEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFERayTracker', 0, 'trackEvent', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.MFERayTracker = MFERayTracker;\n" +
            "var MFELogger = class MFELogger extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('MFELogger', ...args);\n" +
            "    }\n" +
            "    static traceEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFELogger', 0, 'traceEvent', ...args);\n" +
            "    }\n" +
            "    static debugEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFELogger', 0, 'debugEvent', ...args);\n" +
            "    }\n" +
            "    static infoEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFELogger', 0, 'infoEvent', ...args);\n" +
            "    }\n" +
            "    static warnEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFELogger', 0, 'warnEvent', ...args);\n" +
            "    }\n" +
            "    static errorEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFELogger', 0, 'errorEvent', ...args);\n" +
            "    }\n" +
            "    static setLogType(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFELogger', 0, 'setLogType', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.MFELogger = MFELogger;\n" +
            "var MFENetwork = class MFENetwork extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('MFENetwork', ...args);\n" +
            "    }\n" +
            "    static get(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFENetwork', 0, 'get', ...args);\n" +
            "    }\n" +
            "    static post(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFENetwork', 0, 'post', ...args);\n" +
            "    }\n" +
            "    static postJson(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFENetwork', 0, 'postJson', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.MFENetwork = MFENetwork;\n" +
            "var MFEStorage = class MFEStorage extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('MFEStorage', ...args);\n" +
            "    }\n" +
            "    static exist(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('MFEStorage', 0, 'exist', ...args);\n" +
            "    }\n" +
            "    static setData(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFEStorage', 0, 'setData', ...args);\n" +
            "    }\n" +
            "    static getData(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('MFEStorage', 0, 'getData', ...args);\n" +
            "    }\n" +
            "    static remove(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFEStorage', 0, 'remove', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.MFEStorage = MFEStorage;\n";

    /**
     * The six invokers are registered before the script is evaluated, so every class the script
     * publishes already has its native side on the context.
     */
    public static void a(HummerContext context) {
        // All five MFETracker methods (trackEvent, trackRequest, trackError, trackRaven,
        // clearPool) drop invoke's result, so in JS they return undefined.
        context.registerInvoker(new MFETracker$$Invoker());
        // MFEApollo is the only class here whose every method returns invoke's result, so
        // getApolloParams, isAllow and getParam each hand the native value back to the caller.
        context.registerInvoker(new MFEApollo$$Invoker());
        // MFERayTracker also defines a trackEvent, but invoke receives 'MFERayTracker' as the
        // class name, so that call is routed here and not to MFETracker's method of the same name.
        context.registerInvoker(new MFERayTracker$$Invoker());
        // None of MFELogger's six methods, from traceEvent through errorEvent and setLogType,
        // returns invoke's result.
        context.registerInvoker(new MFELogger$$Invoker());
        // MFENetwork's get, post and postJson all discard invoke's result, so a JS caller gets
        // undefined back from each request call.
        context.registerInvoker(new MFENetwork$$Invoker());
        // MFEStorage mixes both kinds of method: exist and getData return the native value, while
        // setData and remove return undefined.
        context.registerInvoker(new MFEStorage$$Invoker());
        // Evaluated last, under the name mfe_bridge_hummer.js. Each class is bound with var and
        // then copied to __GLOBAL__, so running the script again would rebind those names to newly
        // created classes.
        context.evaluateJavaScript(a, "mfe_bridge_hummer.js");
    }
}
