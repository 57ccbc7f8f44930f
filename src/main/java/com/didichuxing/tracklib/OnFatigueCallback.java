/*
 * Callback invoked with an integer driving time value.
 */
package com.didichuxing.tracklib;

public interface OnFatigueCallback {
    void onDriving(int time);
}
