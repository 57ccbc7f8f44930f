/*
 * Declares an empty utility class with no fields or methods.
 */
package com.didi.hummerx2.device.util;

public class Utils {
}
