/*
 * Routes JavaScript calls on the HMXDJAudio component to the static methods of HMXDJAudio by
 * method name. The first argument is converted to a String or a JSCallback before the call. The
 * component instance passed in is never used, because every target method is static.
 */
package com.didi.hummerx.tts;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXDJAudio$$Invoker extends BaseInvoker<HMXDJAudio> {
    @Override
    public String getName() {
        return "HMXDJAudio";
    }

    @Override
    public HMXDJAudio createInstance(JSValue value, Object[] args) {
        return new HMXDJAudio();
    }

    @Override
    public Object invoke(HMXDJAudio component, String method, Object[] args) {
        switch (method) {
            case "play":
                // A missing or null argument stays null; the guard keeps String.valueOf from
                // turning it into the text "null".
                String filePath = 0 < args.length && args[0] != null ? String.valueOf(args[0]) : null;
                HMXDJAudio.play(filePath);
                break;
            case "setPlayFailedListener":
                // When no callback is given, null is forwarded and overwrites the stored one,
                // which clears it.
                JSCallback failedCallback = 0 < args.length && args[0] != null ? (JSCallback) args[0] : null;
                HMXDJAudio.setPlayFailedListener(failedCallback);
                break;
            case "setPlayStartListener":
                JSCallback startCallback = 0 < args.length && args[0] != null ? (JSCallback) args[0] : null;
                HMXDJAudio.setPlayStartListener(startCallback);
                break;
            case "setPlaySuccessfulListener":
                JSCallback successfulCallback = 0 < args.length && args[0] != null ? (JSCallback) args[0] : null;
                HMXDJAudio.setPlaySuccessfulListener(successfulCallback);
                break;
            case "stopPlay":
                HMXDJAudio.stopPlay();
                break;
        }
        // Unlisted method names fall through the switch without effect, and every call returns
        // null.
        return null;
    }
}
