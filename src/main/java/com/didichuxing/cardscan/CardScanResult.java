package com.didichuxing.cardscan;

/**
 * How a card scan ended: its code (7, left by the page's bottom button), the caller's request
 * code and how long the page was open, in ms.
 */
public class CardScanResult {
    public int resultCode;
    public int requestCode;
    public long duration;
}
