/*
 * Exposes eight native invoker types to JavaScript in a given context. registerModules first
 * registers one invoker instance per type, then evaluates jsBridgeScript, which defines a JS class
 * for each type on __GLOBAL__. Every JS method converts its arguments with transArgs (or
 * transSingleArg for a setter) and calls invoke with the class name, an object ID and a method
 * name. The context therefore holds both halves, and a JS call reaches native code only through
 * the class-name and method-name strings in the script.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.payment.hummer.config.UPContext$$Invoker;
import com.didi.payment.hummer.logger.UPLogger$$Invoker;
import com.didi.payment.hummer.net.UPApollo$$Invoker;
import com.didi.payment.hummer.net.UPBusinessInfo$$Invoker;
import com.didi.payment.hummer.net.UPNetwork$$Invoker;
import com.didi.payment.hummer.push.UPPush$$Invoker;
import com.didi.payment.hummer.storage.UPStorage$$Invoker;
import com.didi.payment.hummer.tracker.UPTracker$$Invoker;

/**
 * Has only static members, so it is never instantiated. A caller passes in the context to
 * populate, and each call to registerModules adds a fresh set of invoker instances to that
 * context.
 */
public class HummerRegister$$hummerbase {

    // JS class wrappers that forward calls to the native invokers registered below
    public static final String jsBridgeScript = "var UPApollo = class UPApollo extends Base {\n    constructor(...args) {\n        super('UPApollo', ...args);\n    }\n    static getValue(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPApollo', 0, 'getApolloValue', ...args);\n    }\n}\n__GLOBAL__.UPApollo = UPApollo;\nvar UPBusinessInfo = class UPBusinessInfo extends Base {\n    constructor(...args) {\n        super('UPBusinessInfo', ...args);\n    }\n    static getChannelIdByAppId(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPBusinessInfo', 0, 'getChannelIdByAppId', ...args);\n    }\n}\n__GLOBAL__.UPBusinessInfo = UPBusinessInfo;\nvar UPNetwork = class UPNetwork extends Base {\n    constructor(...args) {\n        super('UPNetwork', ...args);\n    }\n    static get(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPNetwork', 0, 'get', ...args);\n    }\n    static post(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPNetwork', 0, 'post', ...args);\n    }\n    static download(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPNetwork', 0, 'download', ...args);\n    }\n}\n__GLOBAL__.UPNetwork = UPNetwork;\nvar UPLogger = class UPLogger extends Base {\n    constructor(...args) {\n        super('UPLogger', ...args);\n    }\n    static traceEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'traceEvent', ...args);\n    }\n    static debugEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'debugEvent', ...args);\n    }\n    static infoEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'infoEvent', ...args);\n    }\n    static warnEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'warnEvent', ...args);\n    }\n    static errorEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'errorEvent', ...args);\n    }\n    static setLogType(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'setLogType', ...args);\n    }\n}\n__GLOBAL__.UPLogger = UPLogger;\nvar UPContext = class UPContext extends Base {\n    constructor(...args) {\n        super('UPContext', ...args);\n    }\n    static getAssets(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'getAssets', ...args);\n    }\n    static deviceInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'deviceInfo', ...args);\n    }\n    static appInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'appInfo', ...args);\n    }\n    static mapInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'mapInfo', ...args);\n    }\n    static location(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'location', ...args);\n    }\n    static userInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'userInfo', ...args);\n    }\n    static baseURL(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'baseURL', ...args);\n    }\n    static remoteConfigData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'remoteConfigData', ...args);\n    }\n    static setData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPContext', 0, 'setData', ...args);\n    }\n    static getData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'getData', ...args);\n    }\n}\n__GLOBAL__.UPContext = UPContext;\nvar UPTracker = class UPTracker extends Base {\n    constructor(...args) {\n        super('UPTracker', ...args);\n    }\n    static trackEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPTracker', 0, 'trackEvent', ...args);\n    }\n}\n__GLOBAL__.UPTracker = UPTracker;\nvar UPStorage = class UPStorage extends Base {\n    constructor(...args) {\n        super('UPStorage', ...args);\n    }\n    static exist(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPStorage', 0, 'exist', ...args);\n    }\n    static setData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPStorage', 0, 'setData', ...args);\n    }\n    static getData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPStorage', 0, 'getData', ...args);\n    }\n    static remove(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPStorage', 0, 'remove', ...args);\n    }\n}\n__GLOBAL__.UPStorage = UPStorage;\nvar UPPush = class UPPush extends Base {\n    constructor(...args) {\n        super('UPPush', ...args);\n    }\n    set topic(arg) {\n        this._topic = arg;\n        arg = transSingleArg(arg);\n        invoke('UPPush', this.objID, 'setTopic', arg);\n    }\n    get topic() {\n        return this._topic;\n    }\n    startListen(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPPush', this.objID, 'startListen', ...args);\n    }\n    stopListen(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPPush', this.objID, 'stopListen', ...args);\n    }\n}\n__GLOBAL__.UPPush = UPPush;\n";

    // Registers the native invokers, then evaluates the JS wrappers for them
    public static void registerModules(HummerContext context) {
        // The script's invoke calls name their target by the first string argument, such as
        // 'UPApollo'. These strings match the invoker class names without their suffix. The JS
        // method name can differ from the native one: UPApollo.getValue sends 'getApolloValue', so
        // renaming either side alone breaks that call.
        context.registerInvoker(new UPApollo$$Invoker());
        context.registerInvoker(new UPBusinessInfo$$Invoker());
        // The get, post and download wrappers for this type do not return invoke's result, so JS
        // callers always receive undefined from them. The other types' getters, such as
        // UPContext.deviceInfo or UPStorage.exist, return it.
        context.registerInvoker(new UPNetwork$$Invoker());
        context.registerInvoker(new UPLogger$$Invoker());
        context.registerInvoker(new UPContext$$Invoker());
        context.registerInvoker(new UPTracker$$Invoker());
        context.registerInvoker(new UPStorage$$Invoker());
        // UPPush is the only wrapper built from instance members. Its methods pass this.objID
        // instead of 0 as the object ID. Its topic setter stores the raw value in _topic before
        // forwarding the converted value as 'setTopic'. The getter reads only that cached copy and
        // never calls into native code.
        context.registerInvoker(new UPPush$$Invoker());
        // Runs after all eight registerInvoker calls, so every class name the script names already
        // has a registered invoker by the time JS code can use the wrappers. The second argument
        // gives the evaluated source the name "hummerbase.js".
        context.evaluateJavaScript(jsBridgeScript,"hummerbase.js");
    }
}
