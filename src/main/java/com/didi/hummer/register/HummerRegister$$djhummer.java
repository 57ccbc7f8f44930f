/*
 * Makes four native components available to Hummer JavaScript in one context. register adds an
 * invoker for each of HMNumberSecurity, HMRecord, HMTcpClient and HMFaceDetect, then evaluates
 * bridgeScript. That script defines the global JS classes NumberSecurity, Recorder, TcpClient and
 * FaceDetect, whose methods forward to those invokers through invoke. a is a second entry point
 * that does nothing but run register.
 */
package com.didi.hummer.register;

import com.didi.alvilix.hummer.component.HMFaceDetect$$Invoker;
import com.didi.alvilix.hummer.component.HMNumberSecurity$$Invoker;
import com.didi.alvilix.hummer.component.HMRecord$$Invoker;
import com.didi.alvilix.hummer.component.HMTcpClient$$Invoker;
import com.didi.hummer.context.HummerContext;

public class HummerRegister$$djhummer {

    /**
     * Methods of NumberSecurity, Recorder and TcpClient pass this.objID, so each call is tied to
     * the JS instance built through the Base constructor with the native name.
     * FaceDetect.faceDetect is static and passes 0 instead. Every method runs its arguments
     * through transArgs first. Only isRecording, sendMessage and getConnectState hand invoke's
     * result back to the caller; the rest return undefined.
     */
    public static final String bridgeScript = "var NumberSecurity = class NumberSecurity extends Base {\n    constructor(...args) {\n        super('HMNumberSecurity', ...args);\n    }\n    init(...args) {\n        args = transArgs(...args);\n        invoke('HMNumberSecurity', this.objID, 'init', ...args);\n    }\n    preCall(...args) {\n        args = transArgs(...args);\n        invoke('HMNumberSecurity', this.objID, 'preCall', ...args);\n    }\n    makeCall(...args) {\n        args = transArgs(...args);\n        invoke('HMNumberSecurity', this.objID, 'makeCall', ...args);\n    }\n}\n__GLOBAL__.NumberSecurity = NumberSecurity;\nvar Recorder = class Recorder extends Base {\n    constructor(...args) {\n        super('HMRecord', ...args);\n    }\n    initRecord(...args) {\n        args = transArgs(...args);\n        invoke('HMRecord', this.objID, 'initRecord', ...args);\n    }\n    startRecord(...args) {\n        args = transArgs(...args);\n        invoke('HMRecord', this.objID, 'startRecord', ...args);\n    }\n    resumeRecord(...args) {\n        args = transArgs(...args);\n        invoke('HMRecord', this.objID, 'resumeRecord', ...args);\n    }\n    pauseRecord(...args) {\n        args = transArgs(...args);\n        invoke('HMRecord', this.objID, 'pauseRecord', ...args);\n    }\n    stopRecord(...args) {\n        args = transArgs(...args);\n        invoke('HMRecord', this.objID, 'stopRecord', ...args);\n    }\n    isRecording(...args) {\n        args = transArgs(...args);\n        return invoke('HMRecord', this.objID, 'isRecording', ...args);\n    }\n    uploadAllRecord(...args) {\n        args = transArgs(...args);\n        invoke('HMRecord', this.objID, 'uploadAllRecord', ...args);\n    }\n    stopRecordDelay(...args) {\n        args = transArgs(...args);\n        invoke('HMRecord', this.objID, 'stopRecordDelay', ...args);\n    }\n}\n__GLOBAL__.Recorder = Recorder;\nvar TcpClient = class TcpClient extends Base {\n    constructor(...args) {\n        super('HMTcpClient', ...args);\n    }\n    sendMessage(...args) {\n        args = transArgs(...args);\n        return invoke('HMTcpClient', this.objID, 'sendMessage', ...args);\n    }\n    connect(...args) {\n        args = transArgs(...args);\n        invoke('HMTcpClient', this.objID, 'connect', ...args);\n    }\n    reConnect(...args) {\n        args = transArgs(...args);\n        invoke('HMTcpClient', this.objID, 'reConnect', ...args);\n    }\n    close(...args) {\n        args = transArgs(...args);\n        invoke('HMTcpClient', this.objID, 'close', ...args);\n    }\n    getConnectState(...args) {\n        args = transArgs(...args);\n        return invoke('HMTcpClient', this.objID, 'getConnectState', ...args);\n    }\n    registerConnectListener(...args) {\n        args = transArgs(...args);\n        invoke('HMTcpClient', this.objID, 'registerConnectListener', ...args);\n    }\n    unregisterConnectListener(...args) {\n        args = transArgs(...args);\n        invoke('HMTcpClient', this.objID, 'unregisterConnectListener', ...args);\n    }\n    registerMessageListener(...args) {\n        args = transArgs(...args);\n        invoke('HMTcpClient', this.objID, 'registerMessageListener', ...args);\n    }\n    unregisterMessageListener(...args) {\n        args = transArgs(...args);\n        invoke('HMTcpClient', this.objID, 'unregisterMessageListener', ...args);\n    }\n}\n__GLOBAL__.TcpClient = TcpClient;\nvar FaceDetect = class FaceDetect extends Base {\n    constructor(...args) {\n        super('HMFaceDetect', ...args);\n    }\n    static faceDetect(...args) {\n        args = transArgs(...args);\n        invoke('HMFaceDetect', 0, 'faceDetect', ...args);\n    }\n}\n__GLOBAL__.FaceDetect = FaceDetect;\n";

    // Registers the native invokers, then evaluates the JS bridge script in the context.
    public static void a(HummerContext context) {
        // Adds nothing beyond register, so calling both a and register on the same context runs
        // the whole registration twice.
        register(context);
    }

    public static void register(HummerContext context) {
        // The invoker class names mirror the names the script passes to Base and invoke, for
        // example HMRecord$$Invoker for Recorder's 'HMRecord'.
        context.registerInvoker(new HMNumberSecurity$$Invoker());
        context.registerInvoker(new HMRecord$$Invoker());
        context.registerInvoker(new HMTcpClient$$Invoker());
        context.registerInvoker(new HMFaceDetect$$Invoker());
        // Evaluated last, after all four invokers are registered, so the global classes it
        // installs have native targets from their first call. djhummer.js names the evaluated
        // source.
        context.evaluateJavaScript(bridgeScript, "djhummer.js");
    }
}
