/*
 * Holds one global mutable flag, which stays false until some caller sets it.
 */
package com.didichuxing.foundation.net.rpc.http;

public class HookConfig {
    public static boolean open;
}
