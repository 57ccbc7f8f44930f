/*
 * Groups bind-type, sign-type and cancel-sign-type codes as nested classes of int constants, each
 * numbered from its own small set.
 */
package com.didi.payment.paymethod.open.cons;

/**
 * Constant values for bind, sign and cancel-sign parameters.
 */
public class Param {
    public static class BindType {
        public final static int bindOne = 1;
        public final static int bindFour = 4;
        public final static int bindFive = 5;
        public final static int bindEight = 8;
        public final static int bindThirteen = 13;
        public final static int bindFourteen = 14;
        /**
         * The default bind type is 8, the same value as bindEight, so the two cannot be told apart
         * at runtime.
         */
        public final static int bindDefault = bindEight;
    }

    public static class SignType {
        public final static int signNew = 1;
        public final static int signRenew = 2;
    }

    public static class CancelSignType {
        public final static int typeUnbind = 1;
        public final static int typeCancel = 2;
    }

}
