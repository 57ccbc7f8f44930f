package com.didi.dr.aiot_authentication.http;

import java.io.Serializable;

/**
 * Request body of the token registration: SignRequest's fields plus the sign it was answered with.
 */
public class TokenRequest implements Serializable {
    private String productId;
    private String deviceId;
    private String sign;
    private long timestamp;

    public TokenRequest(String productId, String deviceId, String sign, long timestamp) {
        this.productId = productId;
        this.deviceId = deviceId;
        this.sign = sign;
        this.timestamp = timestamp;
    }
}
