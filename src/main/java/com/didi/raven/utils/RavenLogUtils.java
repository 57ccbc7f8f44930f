/*
 * log takes a module and text and discards both, producing no output.
 */
package com.didi.raven.utils;

public class RavenLogUtils {
    public static void log(String module, String text) {
    }
}
