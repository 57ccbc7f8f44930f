/*
 * Declares an empty utility class with no constants or methods.
 */
package com.didi.hummerx.utils;

public class ConstantsUtils {

}
