package com.didi.sdk.push.manager;

/**
 * Told each time a push channel connects, fails or drops.
 */
public interface ConnectionListener {
    void onConnection(Result result);
}
