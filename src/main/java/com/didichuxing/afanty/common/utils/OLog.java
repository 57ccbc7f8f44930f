/*
 * Both logging methods have empty bodies, so every call discards its message.
 */
package com.didichuxing.afanty.common.utils;

public class OLog {
    public static void i(String msg) {
    }

    public static void d(String msg) {
    }
}
