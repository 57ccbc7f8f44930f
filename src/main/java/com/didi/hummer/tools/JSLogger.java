package com.didi.hummer.tools;

/**
 * Where script's console output goes: the Logger that the app sets in HummerConfig.
 */
public class JSLogger {

    public interface Logger {
        void a(int level, String message);
    }
}
