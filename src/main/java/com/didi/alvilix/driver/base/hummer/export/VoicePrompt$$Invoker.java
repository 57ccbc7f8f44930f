/*
 * Maps script method names onto the static playback, queue, pause, resume, stop and query methods
 * of HMVoicePrompt. Arguments are unpacked by position, and missing ones default to null, 0 or
 * false. The instance created here is never read, since every target is static.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import com.didi.daijia.driver.base.hummer.export.HMVoicePrompt;

public class VoicePrompt$$Invoker extends BaseInvoker<HMVoicePrompt> {
    @Override
    public String getName() {
        return "VoicePrompt";
    }

    @Override
    public HMVoicePrompt createInstance(JSValue jsValue, Object[] args) {
        return new HMVoicePrompt();
    }

    @Override
    public Object invoke(HMVoicePrompt instance, String method, Object[] args) {
        switch (method) {
            case "playVoice":
                // Any value is stringified with String.valueOf, so a number 5 becomes "5". Absent
                // or null stays null.
                final String p0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                final JSCallback p1 = args.length > 1 ? (JSCallback) args[1] : null;
                HMVoicePrompt.playVoice(p0, p1);
                break;
            case "stopAndRemoveTtsQueue":
                HMVoicePrompt.stopAndRemoveTtsQueue();
                break;
            case "playTtsByPriority":
                final String p2 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // A missing or null priority becomes 0, which the callee cannot tell apart from an
                // explicit 0.
                final int p3 = args.length > 1 && args[1] != null ? ((Number) args[1]).intValue() : 0;
                final JSCallback p4 = args.length > 2 ? (JSCallback) args[2] : null;
                HMVoicePrompt.playTtsByPriority(p2, p3, p4);
                break;
            case "playTtsByPriorityWithParams":
                final String p5 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                final int p6 = args.length > 1 && args[1] != null ? ((Number) args[1]).intValue() : 0;
                // The params argument is cast to String and parsed with Gson into a map with
                // String keys. Gson reads numbers into Object as Double, so {"speed":1} gives key
                // speed with value 1.0. Absent or null gives null.
                final Map p7 = args.length > 2 && args[2] != null ? (Map) HMGsonUtil.fromJson((String) args[2], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                final JSCallback p8 = args.length > 3 ? (JSCallback) args[3] : null;
                HMVoicePrompt.playTtsByPriorityWithParams(p5, p6, p7, p8);
                break;
            case "insetTtsAtFirst":
                final String p9 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // Only a true Boolean gives true. Absent or null gives false, and a non-Boolean
                // throws ClassCastException.
                final boolean p10 = args.length > 1 && args[1] != null && ((Boolean) args[1]).booleanValue();
                final JSCallback p11 = args.length > 2 ? (JSCallback) args[2] : null;
                HMVoicePrompt.insetTtsAtFirst(p9, p10, p11);
                break;
            case "pauseTts":
                HMVoicePrompt.pauseTts();
                break;
            case "resumeTts":
                HMVoicePrompt.resumeTts();
                break;
            case "stopVoice":
                HMVoicePrompt.stopVoice();
                break;
            case "stopTts":
                HMVoicePrompt.stopTts();
                break;
            case "isPlaying":
                // These three cases are the only ones that return a value to script. Every other
                // method, and any unknown name, returns null.
                return HMVoicePrompt.isPlaying();
            case "isVoicePlaying":
                return HMVoicePrompt.isVoicePlaying();
            case "isTtsPlaying":
                return HMVoicePrompt.isTtsPlaying();
        }
        return null;
    }
}
