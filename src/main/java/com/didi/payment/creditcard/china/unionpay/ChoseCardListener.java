/*
 * Callbacks from the card-choice popup: the chosen type string, or a close without choosing.
 */
package com.didi.payment.creditcard.china.unionpay;

public interface ChoseCardListener {

    void onCardSelected(String cardType);

    void onClose();
}
