package com.didi.payment.creditcard.open.feature;

import java.io.Serializable;

/**
 * Input of the add-card entry (ICreditCardFeature.addCard, the sign channels): which channel and
 * bind type, the order and product line it is for, the server domain, and how the flow ends.
 */
public class DidiAddCardData {

    public static class Param implements Serializable {
        public int channelId;
        public int bindType;
        public String orderId;
        public String productLine;
        public int domain;
        public String protocolUrl;
        /** The card is signed while placing an order. */
        public boolean isSignAfterOrder;
        /** Poll the sign result before returning. */
        public boolean isNeedQueryResult;
        /** Open the card manager page instead of querying the bound card first. */
        public boolean isShowManagerCardPage;
    }
}
