/*
 * Lists the phases a connection can report, from not started through connecting to success or
 * failure.
 */
package com.mivalio.alvilix.driver.bridge.manager.socket.connect;

public enum ConnectState {
    NONE,
    CONNECTING,
    SUCCESS,
    FAIL
}
