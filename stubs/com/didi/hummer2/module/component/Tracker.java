package com.didi.hummer2.module.component;

/** Stand-in: the Hummer2 engine's tracker module's script error and custom performance infos (the engine can't be had here; their fields are the engine's). */
public class Tracker {

    public static class JSErrorInfo {
    }

    public static class JSPerfCustomInfo {
    }
}
