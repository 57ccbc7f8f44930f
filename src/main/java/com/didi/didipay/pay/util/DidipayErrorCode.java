/*
 * Integer constants, each named after its own value, so the name adds nothing beyond the number;
 * no grouping or order among them is expressed here.
 */
package com.didi.didipay.pay.util;

public class DidipayErrorCode {
    public static final int ERROR_CODE_444 = 444;
    public static final int ERROR_CODE_200 = 200;
    public static final int ERROR_CODE_916 = 916;
    public static final int ERROR_CODE_917 = 917;
    public static final int ERROR_CODE_201 = 201;
    public static final int ERROR_CODE_511 = 511;
    public static final int ERROR_CODE_607 = 607;
    public static final int ERROR_CODE_700 = 700;
    public static final int ERROR_CODE_800 = 800;
    public static final int ERROR_CODE_70009 = 70009;
    public static final int ERROR_CODE_20002 = 20002;
    public static final int ERROR_CODE_70007 = 70007;
    public static final int ERROR_CODE_14002 = 14002;
    public static final int ERROR_CODE_555 = 555;
    public static final int ERROR_CODE_701 = 701;
    public static final int ERROR_CODE_10003 = 10003;
    /**
     * ERROR_CODE_14002 and ERROR_CODE_140202 differ by a single digit, so choose the constant by
     * its exact number.
     */
    public static final int ERROR_CODE_140202 = 140202;
    public static final int ERROR_CODE_190005 = 190005;
    public static final int ERROR_CODE_503 = 503;
    public static final int ERROR_CODE_504 = 504;
    public static final int ERROR_CODE_505 = 505;
    public static final int ERROR_CODE_507 = 507;
    public static final int ERROR_CODE_508 = 508;
    public static final int ERROR_CODE_509 = 509;

}
