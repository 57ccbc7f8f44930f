package com.didi.cardscan;

/**
 * Hears how a card scan ended.
 */
public interface ScanCallback {
    void onScanResult(CardScanResult cardScanResult);
}
