package com.didi.payment.creditcard.open;

import com.didi.payment.creditcard.china.CreditCardFeatureImpl;
import com.didi.payment.creditcard.open.feature.ICreditCardFeature;

/**
 * Hands the card module's entry points to its callers.
 */
public final class DidiCreditCardFactory {

    private DidiCreditCardFactory() {
    }

    /** Adding a card through the china card pages. */
    public static ICreditCardFeature createCreditCardApi() {
        return new CreditCardFeatureImpl();
    }
}
