/*
 * Receives pushed traffic bytes for a node and returns a boolean.
 */
package com.didi.navi.outer.navigation;

public interface OnTrafficForPushListener {
    boolean onTrafficPush(long nodeId, byte[] data);
}
