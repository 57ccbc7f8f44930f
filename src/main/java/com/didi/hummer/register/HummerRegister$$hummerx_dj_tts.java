/*
 * Makes two native classes, HMXDJAudio and HMXDJTTS, callable from script in a HummerContext. Both
 * registration paths register one invoker per class and then evaluate a single script that defines
 * both classes and publishes each on __GLOBAL__. Every static method in that script converts its
 * arguments with transArgs and forwards them through invoke as the class name, 0, the method name
 * and the converted arguments. None of these methods returns invoke's result. HMXDJTTS forwards
 * every method name that HMXDJAudio has, plus two more listener setters.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummerx.tts.HMXDJAudio$$Invoker;
import com.didi.hummerx.tts.HMXDJTTS$$Invoker;

public class HummerRegister$$hummerx_dj_tts implements HummerModuleRegister {
    /**
     * Nothing in this file reads this field. The same text is written out again in a and
     * registerModule, so a change to the script has to be copied to all three places. The first
     * argument to invoke is the class name as a string, and it picks the target. For example,
     * HMXDJTTS.play(x) reaches invoke('HMXDJTTS', 0, 'play', ...transArgs(x)), while
     * HMXDJAudio.play(x) reaches invoke('HMXDJAudio', 0, 'play', ...transArgs(x)).
     */
    public static final String JS_CODE = "var HMXDJAudio = class HMXDJAudio extends Base {\n    constructor(...args) {\n        super('HMXDJAudio', ...args);\n    }\n    static play(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'play', ...args);\n    }\n    static stopPlay(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'stopPlay', ...args);\n    }\n    static setPlayStartListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'setPlayStartListener', ...args);\n    }\n    static setPlaySuccessfulListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'setPlaySuccessfulListener', ...args);\n    }\n    static setPlayFailedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'setPlayFailedListener', ...args);\n    }\n}\n__GLOBAL__.HMXDJAudio = HMXDJAudio;\nvar HMXDJTTS = class HMXDJTTS extends Base {\n    constructor(...args) {\n        super('HMXDJTTS', ...args);\n    }\n    static play(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'play', ...args);\n    }\n    static stopPlay(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'stopPlay', ...args);\n    }\n    static setInitFailedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setInitFailedListener', ...args);\n    }\n    static setPlayStartListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlayStartListener', ...args);\n    }\n    static setPlaySuccessfulListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlaySuccessfulListener', ...args);\n    }\n    static setPlayFailedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlayFailedListener', ...args);\n    }\n    static setPlayProgressChangedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlayProgressChangedListener', ...args);\n    }\n}\n__GLOBAL__.HMXDJTTS = HMXDJTTS;\n";

    @Override
    public void a(HummerContext context) {
        // One invoker is registered for each class the script defines. The script does not check
        // for them, so a class without a registered invoker would still be defined in script.
        context.registerInvoker(new HMXDJAudio$$Invoker());
        // Both invokers are registered before the script is evaluated, so they are in place by the
        // time any script method can reach invoke.
        context.registerInvoker(new HMXDJTTS$$Invoker());
        // Evaluation needs Base, transArgs, invoke and __GLOBAL__ to exist in the context
        // beforehand. Each evaluation re-runs both var declarations and overwrites
        // __GLOBAL__.HMXDJAudio and __GLOBAL__.HMXDJTTS.
        context.evaluateJavaScript("var HMXDJAudio = class HMXDJAudio extends Base {\n    constructor(...args) {\n        super('HMXDJAudio', ...args);\n    }\n    static play(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'play', ...args);\n    }\n    static stopPlay(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'stopPlay', ...args);\n    }\n    static setPlayStartListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'setPlayStartListener', ...args);\n    }\n    static setPlaySuccessfulListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'setPlaySuccessfulListener', ...args);\n    }\n    static setPlayFailedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'setPlayFailedListener', ...args);\n    }\n}\n__GLOBAL__.HMXDJAudio = HMXDJAudio;\nvar HMXDJTTS = class HMXDJTTS extends Base {\n    constructor(...args) {\n        super('HMXDJTTS', ...args);\n    }\n    static play(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'play', ...args);\n    }\n    static stopPlay(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'stopPlay', ...args);\n    }\n    static setInitFailedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setInitFailedListener', ...args);\n    }\n    static setPlayStartListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlayStartListener', ...args);\n    }\n    static setPlaySuccessfulListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlaySuccessfulListener', ...args);\n    }\n    static setPlayFailedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlayFailedListener', ...args);\n    }\n    static setPlayProgressChangedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlayProgressChangedListener', ...args);\n    }\n}\n__GLOBAL__.HMXDJTTS = HMXDJTTS;\n", "hummerx_dj_tts.js");
    }

    @Override
    public String getModuleName() {
        // This is the fully qualified name of this class written as a literal, so it does not
        // follow a rename or a package move.
        return "com.didi.hummer.register.HummerRegister$$hummerx_dj_tts";
    }

    /**
     * Static route with the same steps as a, for callers that have no instance. It keeps its own
     * copy of the script literal instead of reading JS_CODE.
     */
    public static void registerModule(HummerContext context) {
        context.registerInvoker(new HMXDJAudio$$Invoker());
        context.registerInvoker(new HMXDJTTS$$Invoker());
        // The order is the same as in a: both invokers are registered first, then the combined
        // script is evaluated.
        context.evaluateJavaScript("var HMXDJAudio = class HMXDJAudio extends Base {\n    constructor(...args) {\n        super('HMXDJAudio', ...args);\n    }\n    static play(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'play', ...args);\n    }\n    static stopPlay(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'stopPlay', ...args);\n    }\n    static setPlayStartListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'setPlayStartListener', ...args);\n    }\n    static setPlaySuccessfulListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'setPlaySuccessfulListener', ...args);\n    }\n    static setPlayFailedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJAudio', 0, 'setPlayFailedListener', ...args);\n    }\n}\n__GLOBAL__.HMXDJAudio = HMXDJAudio;\nvar HMXDJTTS = class HMXDJTTS extends Base {\n    constructor(...args) {\n        super('HMXDJTTS', ...args);\n    }\n    static play(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'play', ...args);\n    }\n    static stopPlay(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'stopPlay', ...args);\n    }\n    static setInitFailedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setInitFailedListener', ...args);\n    }\n    static setPlayStartListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlayStartListener', ...args);\n    }\n    static setPlaySuccessfulListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlaySuccessfulListener', ...args);\n    }\n    static setPlayFailedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlayFailedListener', ...args);\n    }\n    static setPlayProgressChangedListener(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('HMXDJTTS', 0, 'setPlayProgressChangedListener', ...args);\n    }\n}\n__GLOBAL__.HMXDJTTS = HMXDJTTS;\n", "hummerx_dj_tts.js");
    }
}
