/*
 * Dispatches JavaScript calls on the HMXDJTTS component by method name to the static methods of
 * HMXDJTTS, passing the first argument as a String or JSCallback. Play and stop also need an
 * Android Context. That Context comes from the Hummer context held by the base invoker, not from
 * the script's arguments.
 */
package com.didi.hummerx.tts;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXDJTTS$$Invoker extends BaseInvoker<HMXDJTTS> {
    @Override
    public String getName() {
        return "HMXDJTTS";
    }

    @Override
    public HMXDJTTS createInstance(JSValue value, Object[] args) {
        return new HMXDJTTS();
    }

    @Override
    public Object invoke(HMXDJTTS component, String method, Object[] args) {
        switch (method) {
            case "play":
                // A missing or null argument is passed as null rather than being turned into the
                // text "null".
                String outline = 0 < args.length && args[0] != null ? String.valueOf(args[0]) : null;
                HMXDJTTS.play(mHummerContext.getContext(), outline);
                break;
            case "setInitFailedListener":
                // Each setter receives null when no callback is supplied, which clears the one
                // stored before.
                JSCallback initFailedCallback = 0 < args.length && args[0] != null ? (JSCallback) args[0] : null;
                HMXDJTTS.setInitFailedListener(initFailedCallback);
                break;
            case "setPlayFailedListener":
                JSCallback failedCallback = 0 < args.length && args[0] != null ? (JSCallback) args[0] : null;
                HMXDJTTS.setPlayFailedListener(failedCallback);
                break;
            case "setPlayProgressChangedListener":
                JSCallback progressChangedCallback = 0 < args.length && args[0] != null ? (JSCallback) args[0] : null;
                HMXDJTTS.setPlayProgressChangedListener(progressChangedCallback);
                break;
            case "setPlayStartListener":
                JSCallback startCallback = 0 < args.length && args[0] != null ? (JSCallback) args[0] : null;
                HMXDJTTS.setPlayStartListener(startCallback);
                break;
            case "setPlaySuccessfulListener":
                JSCallback successfulCallback = 0 < args.length && args[0] != null ? (JSCallback) args[0] : null;
                HMXDJTTS.setPlaySuccessfulListener(successfulCallback);
                break;
            case "stopPlay":
                HMXDJTTS.stopPlay(mHummerContext.getContext());
                break;
        }
        // Names not listed in the switch, including misspelled ones, do nothing, and the result is
        // always null.
        return null;
    }
}
