/*
 * A non-instantiable factory whose only method returns a new DidiPayApiImpl on each call, typed as
 * IDidiPayApi.
 */
package com.didi.sdk.payment;

@Deprecated
public class DidiPayApiFactory {

    private DidiPayApiFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * create IDidiPayApi api
     */
    public static IDidiPayApi createDidiPay() {
        return new DidiPayApiImpl();
    }
}
