package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * Input of the wallet entry of the old pay API (IDidiPayApi.wallet).
 */
@Deprecated
public class DidiWalletData implements Serializable {
}
