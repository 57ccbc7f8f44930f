/*
 * Holds the parameters for joining a session together with the time the object was made, so
 * callers can tell stale parameters apart through isExpired.
 */
package com.didi.hummerx2.internal.drtc;

import java.io.Serializable;

public class RTCSessionParams implements Serializable {

    /**
     * Fifty seconds in milliseconds, compared against the object's age since construction.
     */
    public static final int TIMEOUT_MS = 50 * 1000;

    private long sessionId;
    private String password;
    private String key;
    private String displayName;
    /**
     * Set only by the constructors and never by a setter, so updating fields does not restart the
     * expiry window. The field is not transient, so serialization keeps the original time.
     */
    private long createTime;

    public RTCSessionParams() {
        createTime = System.currentTimeMillis();
    }

    public RTCSessionParams(long sessionId, String password, String key, String displayName) {
        this.sessionId = sessionId;
        this.password = password;
        this.key = key;
        this.displayName = displayName;

        createTime = System.currentTimeMillis();
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getKey() {
        return key;
    }

    public String getPassword() {
        return password;
    }

    public long getSessionId() {
        return sessionId;
    }

    public boolean isExpired() {
        // The comparison is strictly greater: made at 1000 ms, the object is still valid at 51000
        // ms and expired from 51001 ms.
        return System.currentTimeMillis() - createTime > TIMEOUT_MS;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "RTCSessionParams{" +
                "sessionId=" + sessionId +
                ", password='" + password + '\'' +
                ", key='" + key + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
