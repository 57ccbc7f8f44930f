package com.mobile.auth.gatewayauth.manager;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): the
 * answer of a carrier's number or token request, the number's result or the failure's code.
 */
public interface RequestCallback {
    void onSuccess(a_2.e_2 result);

    void onError(String code, String message);
}
