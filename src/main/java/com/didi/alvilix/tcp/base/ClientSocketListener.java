/*
 * Callbacks ClientSocket fires when an attempt starts, succeeds and ends.
 */
package com.didi.alvilix.tcp.base;

public interface ClientSocketListener {

    void onConnecting();

    void success();

    void onFailure();
}
