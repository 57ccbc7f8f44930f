/*
 * Receives log messages as an integer type code and text.
 */
package com.didi.bike.bluetooth.easyble.util;

public interface LogCallback {
    void log(int type, String msg);
}
