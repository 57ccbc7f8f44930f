/*
 * Holds one public, reassignable string key and nothing else.
 */
package com.didi.sdk.payment.wallet.omega;

@Deprecated
public class OmegaUtil {

    public static String KEY_WALLET = "tone_p_x_pc_wl_sw";

}
