/*
 * Numeric result codes for network responses: 0 success, 101 failure, 10006 expired.
 */
package com.didi.payment.wallet.china.wallet_old.cons;

public class Constant {

    public static class Net {
        public static final int CODE_SUCCESS = 0;
        public static final int CODE_FAILURE = 101;
        public static final int CODE_EXPIRED = 10006;
    }
}
