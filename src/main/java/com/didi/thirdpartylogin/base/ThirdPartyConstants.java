/*
 * String names for three one-key login variants, kept as compile-time constants.
 */
package com.didi.thirdpartylogin.base;

public class ThirdPartyConstants {
    final public static String ONE_KEY_CL = "oneKeyCL";
    final public static String ONE_KEY_ALI = "oneKeyAli";
    final public static String ONE_KEY_MOB = "oneKeyMob";
}
