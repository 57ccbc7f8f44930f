package com.didi.sdk.keyreport.history;

/**
 * What the report history knows of one order: its start and end address, how many reports it
 * has, and the scheme path that opens them.
 */
public class SimpleOrderInfo {

    public final String orderAddressStart;
    public final String orderAddressEnd;
    public final int reportCount;
    public final String schemePath;

    public SimpleOrderInfo(String orderAddressStart, String orderAddressEnd, int reportCount, String schemePath) {
        this.orderAddressStart = orderAddressStart;
        this.orderAddressEnd = orderAddressEnd;
        this.reportCount = reportCount;
        this.schemePath = schemePath;
    }
}
