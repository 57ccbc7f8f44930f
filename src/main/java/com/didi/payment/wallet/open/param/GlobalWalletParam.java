/*
 * Parameter type taken by IGlobalWalletApi.initGlobalWallet; it declares no fields or methods.
 */
package com.didi.payment.wallet.open.param;

public class GlobalWalletParam {
}
