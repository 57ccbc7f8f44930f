package com.didi.payment.creditcard.open;

import java.io.Serializable;

/**
 * Input for starting the verify-card flow: which card, and the product it is verified for.
 */
public class DidiGlobalVerifyCardData {
    public static class VerifyCardParam implements Serializable {
        /** 卡片索引 */
        public String cardIndex;
        /** 卡号 */
        public String cardNo;
        public String productId;
    }
}
