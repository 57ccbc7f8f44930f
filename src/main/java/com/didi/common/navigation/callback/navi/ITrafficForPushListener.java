/*
 * Handles pushed traffic bytes together with their length and returns a boolean.
 */
package com.didi.common.navigation.callback.navi;

public interface ITrafficForPushListener {

    boolean onTrafficPush(long length, byte[] bodyContent);

}
