package com.didi.hummer.core.engine.napi.jni;

import com.didi.hummer.core.engine.napi.NAPIContext;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Hummer NAPI engine's JNI entry (a native library that can't be had here). It
 * has no compiler: the "bytecode" of a script is its UTF-8 text, which HummerContext.e(byte[])
 * reads back. A released or unknown context compiles nothing.
 */
public class JSEngine {

    public static byte[] compileJavaScript(long context, String script, String scriptName) {
        if (NAPIContext.get(context) == null || script == null) {
            return null;
        }
        return script.getBytes(StandardCharsets.UTF_8);
    }
}
