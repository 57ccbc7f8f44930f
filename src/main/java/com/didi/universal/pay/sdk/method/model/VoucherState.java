package com.didi.universal.pay.sdk.method.model;

import androidx.annotation.Keep;

/**
 * @desc 优惠券状态模型
 */
@Keep
public class VoucherState {
    /**
     * 拥有可用代金券
     */
    public static final int HAVE_VOUCHER = 1;

    /**
     * 未使用代金券
     */
    public static final int NOT_USE_VOUCHER = 2;

    /**
     * 没有可用代金券
     */
    public static final int NO_VOUCHER = 3;

    /**
     * 不支持代金券
     */
    public static final int NOT_SUPPORT_VOUCHER = 4;

    /**
     * 锁定代金券
     */
    public static final int LOCKED_VOUCHER = 5;
}
