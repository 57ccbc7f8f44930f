/*
 * Integer codes naming card-binding actions: none, sign, pay, verify, add, delete, update and
 * query. The values skip numbers, so compare them only by equality.
 */
package com.didi.payment.creditcard.global.constant;

public class GlobalBindType {
    public static final int TYPE_NONE = 0;

    /**
     * 签约
     */
    public static final int TYPE_SIGN = 1;
    /**
     * 支付
     */
    public static final int TYPE_PAY = 4;
    /**
     * 验证卡
     */
    public static final int TYPE_VERIFY = 5;
    /**
     * 添加
     */
    public static final int TYPE_ADD = 8;

    public static final int TYPE_DELETE = 13;

    public static final int TYPE_UPDATE = 14;

    public static final int TYPE_QUERY = 15;
}
