/*
 * Mutable, Serializable value holder for a product id, device id and long timestamp. The
 * constructor sets all three, and each field has a plain getter and setter. Nothing is validated,
 * so null strings and any timestamp value are kept as given.
 */
package com.didi.dr.aiot_authentication.http;

import java.io.Serializable;

public class SignRequest implements Serializable {
    private String productId;
    private String deviceId;
    private long timestamp;

    public SignRequest(String productId, String deviceId, long timestamp) {
        this.productId = productId;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public String getProductId() {
        return productId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
