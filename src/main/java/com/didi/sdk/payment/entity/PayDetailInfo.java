/*
 * Describes one priced item of a payment with its channel, account and partner identifiers,
 * printable via toString. The nested PaymentInfo has no members and serves as RpcPayment's
 * payload.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 支付详细信息
 */
@Deprecated
public class PayDetailInfo implements Serializable {
    public String remark;
    public long detailAmount;
    /**
     * Wildcard value type: entries can be read as Object, but nothing except null can be put
     * through this reference.
     */
    public HashMap<String, ?> extraValueMap;
    public long channelID;
    public String channelName;
    public String accountID;
    public String detailPartnerID;

    @Override
    public String toString() {
        return "PayDetailInfo{" +
                "remark='" + remark + '\'' +
                ", detailAmount=" + detailAmount +
                ", extraValueMap=" + extraValueMap +
                ", channelID=" + channelID +
                ", channelName='" + channelName + '\'' +
                ", accountID='" + accountID + '\'' +
                ", detailPartnerID='" + detailPartnerID + '\'' +
                '}';
    }

    /**
     * 支付金额详细信息
     */
    public static class PaymentInfo {
    }
}
