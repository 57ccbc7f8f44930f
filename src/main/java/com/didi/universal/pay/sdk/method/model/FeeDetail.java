package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;
import java.util.List;

/**
 * One line of the bill: its label, its amount, an explanation shown on request, and the lines it
 * is made of.
 */
public class FeeDetail implements Serializable {
    public String feeLabel;
    public String feeValue;
    public String feeInfo;
    public List<FeeDetail> childList;
}
