/*
 * Maps script calls on "HMAudioFileManager" to its static methods, so the instance made here is
 * never read. Query methods return their value to the script. The other methods, and unknown
 * names, return null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HMAudioFileManager$$Invoker extends BaseInvoker<HMAudioFileManager> {
    public HMAudioFileManager$$Invoker() {
    }

    public String getName() {
        return "HMAudioFileManager";
    }

    public HMAudioFileManager createInstance(JSValue arg, Object[] args) {
        return new HMAudioFileManager();
    }

    public Object invoke(HMAudioFileManager instance, String methodName, Object[] args) {
        switch (methodName) {
            case "getVoiceURL":
                // A missing or null key becomes null rather than the text "null".
                return HMAudioFileManager.getVoiceURL(((args.length <= 0 || args[0] == null) ? null : String.valueOf(args[0])));
            case "playVoiceFile":
                HMAudioFileManager.playVoiceFile(((args.length <= 0 || args[0] == null) ? null : String.valueOf(args[0])), ((args.length <= 1 || args[1] == null) ? null : (JSCallback) args[1]));
                break;
            case "getVoiceFilePath":
                return HMAudioFileManager.getVoiceFilePath(((args.length <= 0 || args[0] == null) ? null : String.valueOf(args[0])));
            case "stop":
                HMAudioFileManager.stop();
                break;
            case "isPlaying":
                // The boolean result is boxed before it goes back to the script.
                return HMAudioFileManager.isPlaying();
            case "fetchVoiceFiles":
                // The first argument must be a JSON string, which is parsed into a
                // String-to-String map; for example {"a":"u"} gives the map a=u. A non-string
                // argument would fail the String cast.
                HMAudioFileManager.fetchVoiceFiles(((args.length <= 0 || args[0] == null) ? null : (Map) HMGsonUtil.fromJson((String) args[0], (new TypeToken<Map<String, String>>() {
                }).getType())));
                break;
            default:
                break;
        }

        return null;
    }
}
