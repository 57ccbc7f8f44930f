/*
 * Declares one accessor through which a connect request reports its type string.
 */
package com.didi.bike.bluetooth.easyble.connector;

public interface IConnectRequest {
    String getType();
}
