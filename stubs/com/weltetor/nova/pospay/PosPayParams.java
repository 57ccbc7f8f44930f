package com.weltetor.nova.pospay;

/**
 * Stand-in for the POS terminal payment SDK's request: which order, how much (in cents) and the
 * QR code to pay.
 */
public class PosPayParams {
    public String outTradeId;
    public String orderId;
    public int payAmount;
    public String qrCode;
}
