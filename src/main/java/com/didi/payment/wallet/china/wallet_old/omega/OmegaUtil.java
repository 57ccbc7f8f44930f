/*
 * Holds the Omega event id that WalletActivity tracks on each fresh load.
 */
package com.didi.payment.wallet.china.wallet_old.omega;

public class OmegaUtil {
    public static String walletEventId = "tone_p_x_pc_wl_sw"; //钱包打开
}
