package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;
import java.util.List;

/**
 * The bill shown above the pay methods: a note at its top, its lines, and the pay channels
 * outside the cashier that it names.
 */
public class PayBillDetail implements Serializable {
    public String topExplain;
    public List<FeeDetail> feeDetailList;
    public UniversalPayChannelResponse[] externalChannels;
}
