/*
 * Add-card entry taking its host as an Object plus a request code.
 */
package com.didi.payment.creditcard.open.feature;

public interface ICreditCardFeature {
    void addCard(Object activity, DidiAddCardData.Param param, int reqCode);
}
