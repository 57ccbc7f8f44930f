/*
 * Integer result codes: ERR_OK defaults to 0, and each failure kind has its own negative value
 * from -1 to -7.
 */
package com.didi.share;

public class ErrorCode {
    public static int ERR_OK;
    public static int ERR_COMM = -1;

    public static int ERR_USER_CANCEL = -2;
    public static int ERR_SENT_FAILED = -3;
    public static int ERR_AUTH_DENIED = -4;
    public static int ERR_BAN = -6;
    public static int ERR_UNSUPPORT = -5;

    public static int ERR_UNKNOWN = -7;


}
