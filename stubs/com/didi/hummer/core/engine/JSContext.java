package com.didi.hummer.core.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Hummer JS engine's context (the engine is a native library that can't be had
 * here). It is the global object: native code sets and reads its members and registers functions
 * on it, which callFunction runs. It has no interpreter: evaluateJavaScript keeps each script
 * with its name, runs none of it and returns null, as the engine does for a script that returns
 * nothing.
 */
public class JSContext extends LocalJSValue {

    private final List<String> scriptNames = new ArrayList<>();

    public static JSContext create() {
        return new JSContext();
    }

    public Object evaluateJavaScript(String script, String scriptName) {
        if (isValid() && script != null) {
            scriptNames.add(scriptName);
        }
        return null;
    }

    /** The names of the scripts handed to this context, in order. */
    public List<String> getScriptNames() {
        return Collections.unmodifiableList(scriptNames);
    }
}
