package com.didi.payment.creditcard.open;

import com.didi.payment.creditcard.china.CreditCardFeatureImpl;
import com.didi.payment.creditcard.global.GlobalCreditCardApiImpl;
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

    /** The global card pages: adding, verifying and removing a card. */
    public static IGlobalCreditCardApi createGlobalCreditCardApi() {
        return new GlobalCreditCardApiImpl();
    }
}
