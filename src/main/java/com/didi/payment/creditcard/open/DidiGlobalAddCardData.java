/*
 * Add-card bind-type codes and the result key for the card index, plus the parameter object passed
 * to add-card entry points. Pay, verify, delete, update and query hold different numbers here than
 * in GlobalBindType, so codes from the two classes cannot be mixed.
 */
package com.didi.payment.creditcard.open;

import java.io.Serializable;

public class DidiGlobalAddCardData {
    public static final int TYPE_NONE = 0;
    /**
     * 签约
     */
    public static final int TYPE_SIGN = 1;
    /**
     * 支付
     */
    public static final int TYPE_PAY = 5;
    /**
     * 验证卡
     */
    public static final int TYPE_VERIFY = 4;
    /**
     * 添加
     */
    public static final int TYPE_ADD = 8;

    public static final int TYPE_DELETE = 15;

    public static final int TYPE_UPDATE = 13;

    public static final int TYPE_QUERY = 14;

    /**
     * 回传结果中卡片索引的 key
     */
    public static final String CARD_INDEX = "card_index";

    public static class AddCardParam implements Serializable {
        /** 产品线 */
        public String productLine;
        public String orderId;

        public int bindType;
        public boolean isSignAfterOrder;
        public boolean isShowLoading = true;
    }


}
