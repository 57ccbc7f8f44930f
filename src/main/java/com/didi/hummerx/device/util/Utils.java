/*
 * Declares an empty utility class with no members.
 */
package com.didi.hummerx.device.util;

public class Utils {
}
