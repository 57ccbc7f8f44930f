/*
 * Holds eight tracking event name strings, each equal to its constant name in lower case. The
 * constants form two parallel sets of four, one with the "mm" prefix before "openpay" and one
 * without.
 */
package com.didi.sdk.pay.sign.util;

@Deprecated
public class OmegaConstant {

    public static final String TONE_P_X_FCALL_MMOPENPAY_SW = "tone_p_x_fcall_mmopenpay_sw";

    public static final String TONE_P_X_FCALL_OPENPAY_SW = "tone_p_x_fcall_openpay_sw";

    public static final String TONE_P_X_MMOPENPAY_CLOSE_CK = "tone_p_x_mmopenpay_close_ck";

    public static final String TONE_P_X_MMOPENPAY_OPEN_CK = "tone_p_x_mmopenpay_open_ck";

    public static final String TONE_P_X_MMOPENPAY_SUC_CK = "tone_p_x_mmopenpay_suc_ck";

    public static final String TONE_P_X_OPENPAY_CLOSE_CK = "tone_p_x_openpay_close_ck";

    public static final String TONE_P_X_OPENPAY_OPEN_CK = "tone_p_x_openpay_open_ck";

    public static final String TONE_P_X_OPENPAY_SUC_CK = "tone_p_x_openpay_suc_ck";

}
