package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.hummer.view.MFELottieView$$Invoker;

/**
 * Registers the MFE view module with a HummerContext: the Lottie view's invoker and its script
 * class (each setX the invoker answers is script's property x; play, pause, resume and reset are
 * calls).
 */
public class HummerRegister$$mfe_hummer {

    public static final String a = "var MFELottieView = class MFELottieView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('MFELottieView', ...args);\n" +
            "    }\n" +
            "    set source(arg) {\n" +
            "        this._source = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('MFELottieView', this.objID, 'setSource', arg);\n" +
            "    }\n" +
            "    get source() {\n" +
            "        return this._source;\n" +
            "    }\n" +
            "    set imageAssetsFolder(arg) {\n" +
            "        this._imageAssetsFolder = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('MFELottieView', this.objID, 'setImageAssetsFolder', arg);\n" +
            "    }\n" +
            "    get imageAssetsFolder() {\n" +
            "        return this._imageAssetsFolder;\n" +
            "    }\n" +
            "    set autoPlay(arg) {\n" +
            "        this._autoPlay = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('MFELottieView', this.objID, 'setAutoPlay', arg);\n" +
            "    }\n" +
            "    get autoPlay() {\n" +
            "        return this._autoPlay;\n" +
            "    }\n" +
            "    set loop(arg) {\n" +
            "        this._loop = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('MFELottieView', this.objID, 'setLoop', arg);\n" +
            "    }\n" +
            "    get loop() {\n" +
            "        return this._loop;\n" +
            "    }\n" +
            "    play(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFELottieView', this.objID, 'play', ...args);\n" +
            "    }\n" +
            "    pause(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFELottieView', this.objID, 'pause', ...args);\n" +
            "    }\n" +
            "    resume(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFELottieView', this.objID, 'resume', ...args);\n" +
            "    }\n" +
            "    reset(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('MFELottieView', this.objID, 'reset', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.MFELottieView = MFELottieView;\n";

    /** Hands the context the invoker first, then evaluates its script as "mfe_hummer.js". */
    public static void a(HummerContext context) {
        context.registerInvoker(new MFELottieView$$Invoker());
        context.evaluateJavaScript(a, "mfe_hummer.js");
    }
}
