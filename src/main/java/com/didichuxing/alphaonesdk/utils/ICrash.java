package com.didichuxing.alphaonesdk.utils;

/**
 * Told of what the face SDK's native calls threw, so the host can report it.
 */
public interface ICrash {

    void onCrash(Throwable throwable);
}
