package com.didi.onehybrid.jsbridge;

/**
 * The answer channel of one bridge call: a module method receives it with the page's arguments
 * and calls it with the values to hand back to the page's JS callback.
 */
public interface CallbackFunction {
    void call(Object... args);

    /** Called so by the payment, safety and RTC modules: call. */
    default void a(Object... args) {
        call(args);
    }
}
