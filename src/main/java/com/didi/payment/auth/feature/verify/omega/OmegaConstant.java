/*
 * String constants for Omega event tracking: the event ids that are sent, the one parameter key
 * that tags an event's source, and the source values that OmegaUtils.getSourceName picks from a
 * project.
 */
package com.didi.payment.auth.feature.verify.omega;

public class OmegaConstant {

    public static class EventId {

        public static final String FCALL_OPENPAY_SW      = "tone_p_x_fcall_openpay_sw";
        public static final String OPENPAY_OPEN_CK       = "tone_p_x_openpay_open_ck";
        public static final String OPENPAY_SUC_CK        = "tone_p_x_openpay_suc_ck";
        public static final String OPENPAY_CLOSE_CK      = "tone_p_x_openpay_close_ck";

    }

    public static class EventKey {

        public static final String SOURCE = "source";

    }

    public static class EventValue {

        /**
         * getSourceName returns this for DIDI and for any project without its own case.
         */
        public static final String DEFAULT = "didi";
        public static final String SODA = "soda";
        public static final String BLORD = "blord";
        public static final String ENTERPRISE = "diEnterprise";

    }

}
