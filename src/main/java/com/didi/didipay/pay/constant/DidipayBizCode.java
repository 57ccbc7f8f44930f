/*
 * Integer business codes; the three numbered codes are consecutive, 12291 to 12293.
 */
package com.didi.didipay.pay.constant;

public class DidipayBizCode {

    public static final  int BIZ_CODE_BASE = 0x1103;

    public static final  int BIZ_CODE_FIRST = 12291;

    public static final  int BIZ_CODE_SECOND = 12292;

    public static final  int BIZ_CODE_THIRD = 12293;

}
