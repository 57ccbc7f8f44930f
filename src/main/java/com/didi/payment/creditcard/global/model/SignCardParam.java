package com.didi.payment.creditcard.global.model;

import java.io.Serializable;

/**
 * What the global add-card page is opened with: the caller's bind type, order and product line,
 * the remote config toggles of its BIN and blocked-card rules, whether card scanning and the
 * scan check are offered, the notice to show, and whether the card goes to the server under the
 * channel's public key.
 */
public class SignCardParam implements Serializable {
    public int bindType;
    public String orderId;
    public String productLine;
    public boolean isSignAfterOrder;
    public String apolloName;
    public String blackCardApolloName;
    public boolean isSupportOcr;
    public boolean isSupportOcrVerify;
    public String noticeMsg;
    public String vendorType;
    public boolean publicKeyRequired;

    public boolean isPublicKeyRequired() {
        return publicKeyRequired;
    }
}
