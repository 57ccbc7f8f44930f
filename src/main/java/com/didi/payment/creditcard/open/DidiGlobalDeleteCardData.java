/*
 * Serializable holder for the card number, expiry date and card index that identify a card to
 * delete.
 */
package com.didi.payment.creditcard.open;

import java.io.Serializable;

public class DidiGlobalDeleteCardData {
    public static class DeleteCardParam implements Serializable {
        /** 卡号 */
        public String cardNo;
        /** 卡号有效期 */
        public String expiryDate;
        /** 卡片索引 */
        public String cardIndex;
    }
}
