/*
 * Makes two native-backed classes, HMXIFloatPermission and HMXIDrtcService, usable from JavaScript
 * inside a HummerContext. Each entry point registers one invoker object per class with the context
 * and then evaluates a bundled script that declares matching JavaScript classes and publishes them
 * on __GLOBAL__. The script's methods do no work themselves: each one converts its arguments and
 * calls invoke with a class name, an object ID and a method name, so the calls go on to the native
 * side. The only state is the context passed in; the class holds nothing but the constant script
 * text.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx2.internal.drtc.HMXIDrtcService$$Invoker;
import com.didi.hummerx2.internal.drtc.HMXIFloatPermission$$Invoker;

/**
 * Implements HummerModuleRegister through the overrides a and getModuleName, and adds the static
 * b, which does the same registration without needing an instance of this class.
 */
public class HummerRegister$$hummerx_internal_drtc implements HummerModuleRegister {
    // JS bindings that forward calls to the registered native invokers
    public static final String a = "var HMXIFloatPermission = class HMXIFloatPermission extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXIFloatPermission', ...args);\n" +
            "    }\n" +
            "    static requestPermissions(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIFloatPermission', 0, 'requestPermissions', ...args);\n" +
            "    }\n" +
            "    static checkRequiredPermissions(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIFloatPermission', 0, 'checkRequiredPermissions', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXIFloatPermission = HMXIFloatPermission;\n" +
            "var HMXIDrtcService = class HMXIDrtcService extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HMXIDrtcService', ...args);\n" +
            "    }\n" +
            "    set onSDKInitializeResult(arg) {\n" +
            "        this._onSDKInitializeResult = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnSDKInitializeResult', arg);\n" +
            "    }\n" +
            "    get onSDKInitializeResult() {\n" +
            "        return this._onSDKInitializeResult;\n" +
            "    }\n" +
            "    set onSDKLogMessage(arg) {\n" +
            "        this._onSDKLogMessage = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnSDKLogMessage', arg);\n" +
            "    }\n" +
            "    get onSDKLogMessage() {\n" +
            "        return this._onSDKLogMessage;\n" +
            "    }\n" +
            "    set onCameraNoPermission(arg) {\n" +
            "        this._onCameraNoPermission = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnCameraNoPermission', arg);\n" +
            "    }\n" +
            "    get onCameraNoPermission() {\n" +
            "        return this._onCameraNoPermission;\n" +
            "    }\n" +
            "    set onJoinSuccess(arg) {\n" +
            "        this._onJoinSuccess = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnJoinSuccess', arg);\n" +
            "    }\n" +
            "    get onJoinSuccess() {\n" +
            "        return this._onJoinSuccess;\n" +
            "    }\n" +
            "    set onJoinFailed(arg) {\n" +
            "        this._onJoinFailed = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnJoinFailed', arg);\n" +
            "    }\n" +
            "    get onJoinFailed() {\n" +
            "        return this._onJoinFailed;\n" +
            "    }\n" +
            "    set onDisconnectedByError(arg) {\n" +
            "        this._onDisconnectedByError = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnDisconnectedByError', arg);\n" +
            "    }\n" +
            "    get onDisconnectedByError() {\n" +
            "        return this._onDisconnectedByError;\n" +
            "    }\n" +
            "    set onRemoteJoined(arg) {\n" +
            "        this._onRemoteJoined = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnRemoteJoined', arg);\n" +
            "    }\n" +
            "    get onRemoteJoined() {\n" +
            "        return this._onRemoteJoined;\n" +
            "    }\n" +
            "    set onRemoteLeave(arg) {\n" +
            "        this._onRemoteLeave = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnRemoteLeave', arg);\n" +
            "    }\n" +
            "    get onRemoteLeave() {\n" +
            "        return this._onRemoteLeave;\n" +
            "    }\n" +
            "    set onSessionDestroy(arg) {\n" +
            "        this._onSessionDestroy = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnSessionDestroy', arg);\n" +
            "    }\n" +
            "    get onSessionDestroy() {\n" +
            "        return this._onSessionDestroy;\n" +
            "    }\n" +
            "    set onNetworkQuality(arg) {\n" +
            "        this._onNetworkQuality = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnNetworkQuality', arg);\n" +
            "    }\n" +
            "    get onNetworkQuality() {\n" +
            "        return this._onNetworkQuality;\n" +
            "    }\n" +
            "    set onUserAnswer(arg) {\n" +
            "        this._onUserAnswer = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnUserAnswer', arg);\n" +
            "    }\n" +
            "    get onUserAnswer() {\n" +
            "        return this._onUserAnswer;\n" +
            "    }\n" +
            "    set onUserRejectAnswer(arg) {\n" +
            "        this._onUserRejectAnswer = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnUserRejectAnswer', arg);\n" +
            "    }\n" +
            "    get onUserRejectAnswer() {\n" +
            "        return this._onUserRejectAnswer;\n" +
            "    }\n" +
            "    set onUserHangUp(arg) {\n" +
            "        this._onUserHangUp = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'setOnUserHangUp', arg);\n" +
            "    }\n" +
            "    get onUserHangUp() {\n" +
            "        return this._onUserHangUp;\n" +
            "    }\n" +
            "    initializeSDK(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'initializeSDK', ...args);\n" +
            "    }\n" +
            "    releaseSDK(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'releaseSDK', ...args);\n" +
            "    }\n" +
            "    joinRTCSession(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'joinRTCSession', ...args);\n" +
            "    }\n" +
            "    leaveRTCSession(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'leaveRTCSession', ...args);\n" +
            "    }\n" +
            "    onUsing(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXIDrtcService', this.objID, 'onUsing', ...args);\n" +
            "    }\n" +
            "    isInitialized(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXIDrtcService', this.objID, 'isInitialized', ...args);\n" +
            "    }\n" +
            "    getTraceId(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HMXIDrtcService', this.objID, 'getTraceId', ...args);\n" +
            "    }\n" +
            "    switchCamera(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'switchCamera', ...args);\n" +
            "    }\n" +
            "    muteAudio(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'muteAudio', ...args);\n" +
            "    }\n" +
            "    enableSpeaker(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'enableSpeaker', ...args);\n" +
            "    }\n" +
            "    showInComingCallFloatWindow(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'showInComingCallFloatWindow', ...args);\n" +
            "    }\n" +
            "    closeInComingCallFloatWindow(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HMXIDrtcService', this.objID, 'closeInComingCallFloatWindow', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HMXIDrtcService = HMXIDrtcService;\n";

    /**
     * Static twin of a, with the same three steps in the same order. Calling it and a, or either
     * one twice, on the same context repeats both the invoker registration and the script
     * evaluation.
     */
    public static void b(HummerContext hummerContext) {
        // Both invokers are registered before the script is evaluated, so they are already in the
        // context by the time JavaScript code can reach the new classes and call invoke with their
        // names.
        hummerContext.registerInvoker(new HMXIFloatPermission$$Invoker());
        // The registration order follows the script, which declares HMXIFloatPermission before
        // HMXIDrtcService.
        hummerContext.registerInvoker(new HMXIDrtcService$$Invoker());
        // The script declares each class with extends Base, and JavaScript resolves Base when the
        // class statement runs, so Base must already exist in the context when this evaluation
        // happens. By contrast, transArgs, transSingleArg and invoke are looked up only when a
        // method is actually called. The second argument only names the script being evaluated.
        hummerContext.evaluateJavaScript(a, "hummerx_internal_drtc.js");
    }

    /**
     * Interface entry point whose body matches b line for line, so a change to the registered
     * invokers or to the script call has to be made in both methods to keep the two paths equal.
     */
    @Override
    public void a(HummerContext hummerContext) {
        // A new invoker instance is created on every call, so each context that loads this module
        // gets its own pair rather than one shared across contexts.
        hummerContext.registerInvoker(new HMXIFloatPermission$$Invoker());
        hummerContext.registerInvoker(new HMXIDrtcService$$Invoker());
        // Inside the evaluated script, HMXIFloatPermission's static methods pass 0 as the object
        // ID, while HMXIDrtcService members pass this.objID. Each property setter keeps the raw
        // callback in an underscore field, so that its getter returns the original function, and
        // sends the converted value to a native method named with a set prefix: assigning
        // onJoinSuccess calls setOnJoinSuccess. Only onUsing, isInitialized and getTraceId return
        // the result of invoke; every other method returns undefined to JavaScript.
        hummerContext.evaluateJavaScript(a, "hummerx_internal_drtc.js");
    }

    /**
     * Reports the name under which this module is identified, which is the fully qualified name of
     * this class.
     */
    @Override
    public String getModuleName() {
        // The name is a string literal rather than something read from the class, so moving or
        // renaming the class leaves this value unchanged unless the literal is edited as well.
        return "com.didi.hummer.register.HummerRegister$$hummerx_internal_drtc";
    }
}
