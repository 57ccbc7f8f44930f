/*
 * Dispatches script calls to the static methods of HMXAudio by method name, first unpacking the
 * positional argument array into typed parameters. getName gives the name the bridge registers.
 * invoke does the per-call switch, and createInstance builds a plain HMXAudio. The instance
 * argument is not used, because all three targets are static.
 */
package com.didi.hummerx.audio;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

@SuppressWarnings("all")
public class HMXAudio$$Invoker extends BaseInvoker<HMXAudio> {

    @Override
    public String getName() {
        return "HMXAudio";
    }

    @Override
    public Object invoke(HMXAudio instance, String method, Object[] args) {
                switch (method) {
            case "isPlaying":
                return HMXAudio.isPlaying();
                case "playVoiceFile":
                    // A missing or null first argument yields a null path, which playVoiceFile
                    // rejects by calling the error callback if one was given.
                    String voicePath;
                    if (args.length > 0 && args[0] != null) {
                        voicePath = String.valueOf(args[0]);
                    } else {
                        voicePath = null;
                    }
                    JSCallback success;
                    // Absent or null callback arguments become null, and playVoiceFile checks for
                    // null before calling either callback.
                    if (args.length > 1 && args[1] != null) {
                        success = (JSCallback) args[1];
                    } else {
                        success = null;
                    }
                    JSCallback error;
                    if (args.length > 2 && args[2] != null) {
                        error = (JSCallback) args[2];
                    } else {
                        error = null;
                    }
                    HMXAudio.playVoiceFile(voicePath, success, error);
                    return null;
                case "stop":
                    HMXAudio.stop();
                    return null;
        }
        // Method names not listed above fall through to here and do nothing.
        return null;
    }

    @Override
    public HMXAudio createInstance(JSValue jsThis, Object[] args) {
        return new HMXAudio();
    }

}
