package com.didi.security.utils;

import com.didi.security.uuid.newtoken.DeviceTokenManager2;

/**
 * Seals the device token's extra data for the token service: XOR with the API's signing secret,
 * then Base64 ({@link XorUtils}), so the service that holds the secret reads it back.
 */
public final class TokenEncode {

    private TokenEncode() {
    }

    public static String encode(String text) {
        return XorUtils.encode(text, DeviceTokenManager2.signSecret);
    }
}
