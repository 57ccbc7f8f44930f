package com.didi.sdk.push;

/**
 * Told each time the push connection is made, fails or drops.
 */
public interface PushConnectionListener {
    void onConnection(PushConnResult result);
}
