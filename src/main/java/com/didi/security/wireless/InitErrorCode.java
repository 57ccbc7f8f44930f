/*
 * Integer result codes for SDK initialization, where CODE_NONE is zero and each other field holds
 * the number in its name.
 */
package com.didi.security.wireless;

/**
 * Error codes reported by SDK initialization.
 */
public class InitErrorCode {

    public static int CODE_NONE = 0;

    public static int CODE_101 = 101;

    public static int CODE_121 = 121;

    public static int CODE_122 = 122;

    public static int CODE_123 = 123;

    public static int CODE_198 = 198;
}
