/*
 * Holds a business code, an access token and a session id; bizCode starts at 0 until set, and the
 * two string setters return the instance so calls can be chained, while setBizCode returns
 * nothing.
 */
package com.didi.unifylogin.listener.pojo;

public class FaceParam {
    private int bizCode;
    private String accessToken;
    private String sessionId;


    public String getAccessToken() {
        return accessToken;
    }

    public int getBizCode() {
        return bizCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public FaceParam setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public FaceParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
