package com.mobile.auth.gatewayauth;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): the
 * answer to a sign-in token request, as the SDK's result JSON.
 */
public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
