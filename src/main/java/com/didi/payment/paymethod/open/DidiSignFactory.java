package com.didi.payment.paymethod.open;

import com.didi.payment.paymethod.impl.SignApiImpl;

/**
 * Hands out the sign API of the pay methods.
 */
public class DidiSignFactory {

    public DidiSignFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static ISignApi createSignApi() {
        return new SignApiImpl();
    }
}
