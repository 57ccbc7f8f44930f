package com.didi.cardscan;

/**
 * How a card scan ended: resultCode 0 with the card number read, 1 when the user left the scan,
 * any other code when the scan could not be made; cardNumber is set only on 0.
 */
public class CardScanResult {
    public int resultCode;
    public String cardNumber;

    public CardScanResult(int resultCode, String cardNumber) {
        this.resultCode = resultCode;
        this.cardNumber = cardNumber;
    }
}
