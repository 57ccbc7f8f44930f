package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * Input of the credit card entry of the old pay API (IDidiPayApi.creditCard).
 */
@Deprecated
public class DidiCreditCardData {

    public static class Param implements Serializable {
    }
}
