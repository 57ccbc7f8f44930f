/*
 * Mutable, Serializable value holder for a package name, device id and long timestamp. The
 * constructor sets all three, and each field has a plain getter and setter. Nothing is validated,
 * so null strings and any timestamp value are kept as given.
 */
package com.didi.dr.aiot_authentication.http;

import java.io.Serializable;

public class AuthRequest implements Serializable {
    private String packageName;
    private String deviceId;
    private long timestamp;

    public AuthRequest(String packageName, String deviceId, long timestamp) {
        this.packageName = packageName;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
