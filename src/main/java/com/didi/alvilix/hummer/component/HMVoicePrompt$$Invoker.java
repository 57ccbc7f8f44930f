/*
 * Dispatches script calls by method name to the static methods of HMVoicePrompt and turns the raw
 * argument array into typed parameters. A missing or null argument falls back to null, 0 or false.
 * Methods that return nothing give null back to the script, and an unknown name also yields null.
 * The component instance passed to invoke goes unused, because every target is static.
 */
package com.didi.alvilix.hummer.component;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMVoicePrompt$$Invoker extends BaseInvoker<HMVoicePrompt> {
    public HMVoicePrompt createInstance(JSValue jsValue, Object[] args) {
        // Each instance is built with no arguments; the JS value and args are ignored.
        return new HMVoicePrompt();
    }

    public String getName() {
        return "HMVoicePrompt";
    }

    public Object invoke(HMVoicePrompt component, String method, Object[] args) {
        switch (method) {
            case "stopTts":
                HMVoicePrompt.stopTts();
                return null;
            case "pauseTts":
                HMVoicePrompt.pauseTts();
                return null;
            case "resumeTts":
                HMVoicePrompt.resumeTts();
                return null;
            case "isTtsPlaying":
                // The boolean is boxed and returned to the script as is.
                return HMVoicePrompt.isTtsPlaying();
            case "playTtsByPriority":
                String priorityText = null;
                if (args.length > 0) {
                    // String.valueOf turns any non-null value into text, so the number 42 becomes
                    // "42".
                    priorityText = args[0] != null ? String.valueOf(args[0]) : null;
                }
                int priority = 0;
                if (args.length > 1 && args[1] != null) {
                    // Script numbers arrive as a Number, so intValue() truncates them, and 2.7
                    // becomes 2; a value of any other type throws ClassCastException.
                    priority = ((Number) args[1]).intValue();
                }
                JSCallback priorityCallback = null;
                if (args.length > 2) {
                    // A third argument that is not a JSCallback throws ClassCastException.
                    priorityCallback = args[2] != null ? (JSCallback) args[2] : null;
                }
                HMVoicePrompt.playTtsByPriority(priorityText, priority, priorityCallback);
                return null;
            case "insetTtsAtFirst":
                String insetText = null;
                if (args.length > 0) {
                    insetText = args[0] != null ? String.valueOf(args[0]) : null;
                }
                boolean userTop = false;
                if (args.length > 1 && args[1] != null) {
                    // A second argument that is not a Boolean throws ClassCastException here.
                    userTop = ((Boolean) args[1]).booleanValue();
                }
                JSCallback insetCallback = null;
                if (args.length > 2) {
                    insetCallback = args[2] != null ? (JSCallback) args[2] : null;
                }
                HMVoicePrompt.insetTtsAtFirst(insetText, userTop, insetCallback);
                return null;
            case "stopAndRemoveTtsQueue":
                HMVoicePrompt.stopAndRemoveTtsQueue();
                return null;
            case "isVoicePlaying":
                return HMVoicePrompt.isVoicePlaying();
            case "isPlaying":
                return HMVoicePrompt.isPlaying();
            case "stopVoice":
                HMVoicePrompt.stopVoice();
                return null;
            case "playVoice":
                String voiceUrl = null;
                if (args.length > 0) {
                    voiceUrl = args[0] != null ? String.valueOf(args[0]) : null;
                }
                JSCallback voiceCallback = null;
                if (args.length > 1) {
                    // For playVoice the callback is the second argument, not the third.
                    voiceCallback = args[1] != null ? (JSCallback) args[1] : null;
                }
                HMVoicePrompt.playVoice(voiceUrl, voiceCallback);
                return null;
        }
        return null;
    }
}
