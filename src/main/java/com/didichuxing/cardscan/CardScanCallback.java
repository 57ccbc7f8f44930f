package com.didichuxing.cardscan;

/**
 * What the card scan tells its caller: the page's buttons and the scan's end.
 */
public interface CardScanCallback {

    void onBottomButtonClicked();

    void onBackClicked();

    void onResult(CardScanResult result);
}
