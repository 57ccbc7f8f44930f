/*
 * Holds the numeric result codes that the credit pay presenter and activity compare server errNo
 * values against.
 */
package com.didi.payment.paymethod.cons;

public class Constant {

    public static class Net {
        public static final int SUCCESS = 0;
        public static final int ALREADY_SIGNED = 10608;
        public static final int RISK_ALERT = 101;
        public static final int ERROR_MESSAGE = 10006;
    }
}
