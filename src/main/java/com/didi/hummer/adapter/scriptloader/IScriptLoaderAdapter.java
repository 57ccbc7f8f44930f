package com.didi.hummer.adapter.scriptloader;

/**
 * Loads the script of a page by its url.
 */
public interface IScriptLoaderAdapter {
    void a(String url, ScriptLoadCallback callback);
}
