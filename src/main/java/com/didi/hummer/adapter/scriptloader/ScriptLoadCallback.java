package com.didi.hummer.adapter.scriptloader;

/**
 * Gets a loaded page script (source text, or compiled bytes), with code 0 on success, or null
 * with an error code and message.
 */
public interface ScriptLoadCallback {
    void a(Object script, int code, String message);
}
