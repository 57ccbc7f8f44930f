/*
 * Tells whether a value is a String or a Number; null gives false.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.utils;

public class SocketUtil {

    public static boolean isStringOrNumber(Object object) {
        return object instanceof String || object instanceof Number;
    }
}
