package com.didi.payment.base.tracker;

/**
 * The payment SDK's one tracker: events and error events go to Omega through
 * {@link PayOmegaTracker}.
 */
public class PayTracker {

    public PayTracker() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static IPayTracker getTracker() {
        return InnerPayTracker.instance;
    }

    public static class InnerPayTracker {
        public static final IPayTracker instance = new PayOmegaTracker();
    }
}
