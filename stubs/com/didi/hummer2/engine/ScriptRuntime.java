package com.didi.hummer2.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Hummer2 engine's script runtime of one page (the engine is a native library
 * that can't be had here). It has no interpreter: each script handed to it is kept under its url
 * and none is run, so no script renders a page.
 */
public class ScriptRuntime {

    private final List<String> scriptUrls = new ArrayList<>();

    /** Runs the script; true when it rendered a page. */
    public boolean evaluate(String script, String url) {
        if (script != null) {
            scriptUrls.add(url);
        }
        return false;
    }

    /** The urls of the scripts handed to this runtime, in order. */
    public List<String> getScriptUrls() {
        return Collections.unmodifiableList(scriptUrls);
    }
}
